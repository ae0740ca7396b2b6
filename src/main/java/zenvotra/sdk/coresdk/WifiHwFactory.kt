package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.wifi.WifiHw

class WifiHwFactory(val module: HardwareModule, private val factoriesProvider: Provider<FactoryRegistry>) :
    Factory<WifiHw> {

    override fun get(): WifiHw {
        // The registry creates by WifiHardware class; the cast fails with ClassCastException
        // if that registration does not produce a WifiHw.
        return Preconditions.checkNotNullFromProvides(
            this.factoriesProvider.get().create(WifiHardware::class.java) as WifiHw
        )
    }
}

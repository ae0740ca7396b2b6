/*
 * Provides SimHw by asking the registry to create a SimNetworkChecker; the cast throws if the
 * created object is null or is not a SimHw.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.sim.SimHw

class SimHwFactory(private val module: HardwareModule, factoriesProvider: Provider<FactoryRegistry>) : Factory<SimHw> {
    override fun get(): SimHw {
        return  Preconditions.checkNotNullFromProvides(
            factoriesProvider.get().create(SimNetworkChecker::class.java) as SimHw)
    }
    private val factoriesProvider: Provider<FactoryRegistry>
    init {
        this.factoriesProvider = factoriesProvider
    }
}

/*
 * A Dagger factory that asks the FactoryRegistry to create an instance for the DeviceVibrator
 * class and casts it to VibrationController. If the registration does not produce one, the cast
 * throws ClassCastException.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ServiceFactoryProvider(val module: HardwareModule, private val factoriesProvider: Provider<FactoryRegistry>) :
    Factory<VibrationController> {

    override fun get(): VibrationController {
        return Preconditions.checkNotNullFromProvides(
            this.factoriesProvider.get().create(DeviceVibrator::class.java) as VibrationController)
    }
}

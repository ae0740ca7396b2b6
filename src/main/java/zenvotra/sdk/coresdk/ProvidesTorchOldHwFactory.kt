/*
 * Dagger factory that obtains the camera torch hardware from a FactoryRegistry.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class ProvidesTorchOldHwFactory(
    private val module: HardwareModule,
    private val factoriesProvider: Provider<FactoryRegistry>
) : Factory<CameraHardware> {
    override fun get(): CameraHardware =
        providesTorchOldHw(
            module,
            factoriesProvider.get()
        )

    companion object {
        // Asks the registry for a CameraTorchController and casts it to CameraHardware; a result
        // of another type fails the cast with ClassCastException.
        @JvmStatic
        fun providesTorchOldHw(instance: HardwareModule, factories: FactoryRegistry): CameraHardware =
            Preconditions.checkNotNullFromProvides(
                factories.create(CameraTorchController::class.java) as CameraHardware
            )
    }
}

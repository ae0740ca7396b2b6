/*
 * Supplies Dagger with the vibration service wrapper, typed to take a VibrationTestModel and
 * VibrationEvent messages. Each get asks the provider anew, a null from creation throws through
 * checkNotNullFromProvides, and get never reads the module.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class VibrationTestServiceFactory(
    private val module: CoreSdkModule,
    private val factories: Provider<DiagnosticServiceFactory>
) :
    Factory<ServiceWrapper<VibrationTestModel, VibrationEvent>> {
    /**
     * This builds the vibration service through the service factory, keyed by
     * VibrationTestController.
     */
    override fun get(): ServiceWrapper<VibrationTestModel, VibrationEvent> {
        val serviceFactories = factories.get()
        return Preconditions.checkNotNullFromProvides(
            serviceFactories.create(
                VibrationTestController::class.java
            )
        )
    }
}

package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * The module field is held but get never reads it.
 */
class TestControllerFactory(private val module: CoreSdkModule, private val provider: Provider<DiagnosticServiceFactory>) :
    Factory<MemoryTestController> {
    override fun get(): MemoryTestController {
        // Throws if the service factory returns null for this class.
        return Preconditions.checkNotNullFromProvides(
            provider.get().create(MemoryTestController::class.java)
        )
    }
}

/*
 * Dagger factory that builds the button test service by passing the provided
 * DiagnosticServiceFactory to CoreSdkModule, throwing if the module returns null.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class TestHandlerFactory(
    private val module: CoreSdkModule,
    private val factoriesProvider: Provider<DiagnosticServiceFactory>
) : Factory<ServiceWrapper<ButtonDiagnosticModel, Any>> {
    override fun get(): ServiceWrapper<ButtonDiagnosticModel, Any> {
        return Preconditions.checkNotNullFromProvides(module.provideButtonTestService(factoriesProvider.get()))
    }
}

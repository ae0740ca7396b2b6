/*
 * Dagger factory that asks the provided DiagnosticServiceFactory for the wrapper created for
 * SimTestController. A null result throws instead of being injected.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class TestFactoryProvider(private val module: CoreSdkModule,
                          private val factories: Provider<DiagnosticServiceFactory>) :
    Factory<ServiceWrapper<ActionCallbackWrapper<TestState>, Any>> {

    /**
     * The factory is built for SimTestController.
     */
    override fun get(): ServiceWrapper<ActionCallbackWrapper<TestState>, Any> =
        Preconditions.checkNotNullFromProvides(factories.get().create(SimTestController::class.java))

}

/*
 * Dagger factory that asks the injected DiagnosticServiceFactory for the service keyed by
 * WifiAvailabilityTest's class. The result is typed as a wrapper of screen-state callbacks taking
 * any message, and a null from creation throws.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class SecondaryTestServiceFactory(
    private val module: CoreSdkModule,
    private val factories: Provider<DiagnosticServiceFactory>
) : Factory<ServiceWrapper<ActionCallbackWrapper<ScreenState>, Any>> {
    override fun get(): ServiceWrapper<ActionCallbackWrapper<ScreenState>, Any> {
        val serviceFactories = factories.get()
        return Preconditions.checkNotNullFromProvides(
            serviceFactories.create(
                WifiAvailabilityTest::class.java
            )
        )
    }
}

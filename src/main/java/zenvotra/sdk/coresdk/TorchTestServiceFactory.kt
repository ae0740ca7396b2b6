/*
 * Supplies the flashlight test's service by asking the DiagnosticServiceFactory for a
 * TorchTestController on every get; Preconditions throws a NullPointerException if that returns
 * null.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class TorchTestServiceFactory(
    private val module: CoreSdkModule,
    private val factories: Provider<DiagnosticServiceFactory>
) : Factory<ServiceWrapper<TorchTestModel, TestMessage>> {
    override fun get(): ServiceWrapper<TorchTestModel, TestMessage> =
        Preconditions.checkNotNullFromProvides(factories.get().create(TorchTestController::class.java))
}

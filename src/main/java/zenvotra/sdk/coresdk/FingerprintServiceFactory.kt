/*
 * Provides the fingerprint service by asking the DiagnosticServiceFactory from the provider for a
 * BiometricTestPresenter; each get call builds a new presenter.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FingerprintServiceFactory(val module: CoreSdkModule, val factoriesProvider: Provider<DiagnosticServiceFactory>):
    Factory<ServiceWrapper<FingerPrintDiagnosticModel, ActionResult>> {
    override fun get(): ServiceWrapper<FingerPrintDiagnosticModel, ActionResult> {
        val factories = factoriesProvider.get()
        return Preconditions.checkNotNullFromProvides(factories.create(BiometricTestPresenter::class.java))
    }
}

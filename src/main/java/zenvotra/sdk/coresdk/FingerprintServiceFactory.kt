package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FingerprintServiceFactory(val module: CoreSdkModule, val factoriesProvider: Provider<DiagnosticServiceFactory>):
    Factory<ServiceWrapper<FingerPrintDiagnosticModel, ActionResult>> {
    override fun get(): ServiceWrapper<FingerPrintDiagnosticModel, ActionResult> {
        val factories = factoriesProvider.get()
        // The cast is unchecked; a mismatched service from the factory fails only when its methods
        // are used.
        val diagnosticService: ServiceWrapper<FingerPrintDiagnosticModel, ActionResult> =
            factories.create(BiometricTestPresenter::class.java) as ServiceWrapper<FingerPrintDiagnosticModel, ActionResult>
        return Preconditions.checkNotNullFromProvides(diagnosticService)
    }
}

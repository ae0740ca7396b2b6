package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class DiagnosticServiceFactory(val module: CoreSdkModule, val factoriesProvider: Provider<DiagnosticViewModelFactory2>):
    Factory<ServiceWrapper<FingerprintRequest, FingerprintResponse>> {
    override fun get(): ServiceWrapper<FingerprintRequest, FingerprintResponse> {
        val factories = factoriesProvider.get()
        // The cast is unchecked; a mismatched service from the factory fails only when its methods
        // are used.
        val diagnosticService: ServiceWrapper<FingerprintRequest, FingerprintResponse> =
            factories.create(BiometricTestPresenter::class.java) as ServiceWrapper<FingerprintRequest, FingerprintResponse>
        return Preconditions.checkNotNullFromProvides(diagnosticService)
    }
}

/*
 * Dagger factory that, on each get, takes one instance from each of four providers and bundles
 * them into a new PlayIntegrityDependencies. A null result would throw through
 * checkNotNullFromProvides, and get never reads the module reference.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.LifecycleOwner
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PlayIntegrityDependenciesFactory(
    private val module: PlayIntegrityModule,
    private val lifecycleOwnerProvider: Provider<LifecycleOwner>,
    private val integrityServicesProvider: Provider<ResultCallback>,
    private val getInfoUseCaseProvider: Provider<PlayIntegrityUseCase>,
    private val sendTokenUseCaseProvider: Provider<PlayIntegrityTokenSender>,
) : Factory<PlayIntegrityDependencies> {

    override fun get(): PlayIntegrityDependencies {
        // The providers are queried in constructor order: lifecycle owner, result callback, info
        // use case, then token sender. Whether an instance is shared depends on its provider's
        // scoping.
        val lifecycleOwner = lifecycleOwnerProvider.get()
        val integrityServices = integrityServicesProvider.get()
        val getInfoUseCase = getInfoUseCaseProvider.get()
        val sendTokenUseCase = sendTokenUseCaseProvider.get()
        return Preconditions.checkNotNullFromProvides(
            PlayIntegrityDependencies(
                lifecycleOwner,
                integrityServices,
                getInfoUseCase,
                sendTokenUseCase
            )
        )
    }
}

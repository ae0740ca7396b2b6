/*
 * Dagger factory that turns the bundled PlayIntegrityDependencies into a PlayIntegrityPresenter.
 * The presenter's simple class name is passed first, followed by the bundle's owner, services and
 * two use cases.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PlayIntegrityPresenterFactory(
    private val module: PlayIntegrityModule,
    private val factoryProvider: Provider<PlayIntegrityDependencies>
) : Factory<PlayIntegrityPresenter> {

    /**
     * Builds a new PlayIntegrityPresenter on each call from the current provider dependencies.
     */
    override fun get(): PlayIntegrityPresenter {
        // A dependencies bundle is fetched on every call, so with an unscoped provider each
        // presenter gets its own bundle.
        val factory = factoryProvider.get()

        if (PlayIntegrityPresenter::class != PlayIntegrityPresenter::class) {
            throw Throwable("Unexpected Diagnostic Class")
        }

        // simpleName is nullable, and toString turns a missing name into the text "null" rather
        // than failing.
        return Preconditions.checkNotNullFromProvides(
            PlayIntegrityPresenter(
                PlayIntegrityPresenter::class.simpleName.toString(),
                factory.owner,
                factory.playIntegrityServices,
                factory.getPlayIntegrityInfoUseCase,
                factory.sendPlayIntegrityTokenUseCase
            )
        )
    }
}

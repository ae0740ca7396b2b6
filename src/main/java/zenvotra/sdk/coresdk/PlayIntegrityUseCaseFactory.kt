/*
 * Dagger-style factory that builds a PlayIntegrityUseCase from the provided API each time get is
 * called.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions

class PlayIntegrityUseCaseFactory(
    private val module: ApiModule,
    private val apiProvider: javax.inject.Provider<PlayIntegrityApi>
):Factory<PlayIntegrityUseCase>{
    override fun get(): PlayIntegrityUseCase = providesPlayIntegrityUseCase(module,apiProvider.get())

    companion object{
        // Wraps the api in a new PlayIntegrityUseCase and passes it through
        // checkNotNullFromProvides.
        @JvmStatic
        fun providesPlayIntegrityUseCase (
            instance: ApiModule, api: PlayIntegrityApi
        ): PlayIntegrityUseCase =
            Preconditions.checkNotNullFromProvides(PlayIntegrityUseCase(api))
    }

}

package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.CoreSDKConfig

/**
 * Provides PlayIntegrityApi with the base URL of the configured environment rather than the one on the
 * injected Retrofit.
 */
class ApiServiceFactory(
    private val appModule: AppContextModule,
    private val retrofitHolderProvider: Provider<RetrofitHolder>
) : Factory<PlayIntegrityApi> {

    override fun get(): PlayIntegrityApi {
        val retrofitHolder = retrofitHolderProvider.get()

        // The config is read on each get(), so a later environment change applies to newly
        // provided instances.
        val baseUrl = CoreSDKConfig.getInstance(appModule.context).env.baseUrl
        // Rebuild the shared Retrofit instance against the configured environment URL
        val service = retrofitHolder.retrofit
            .newBuilder()
            .baseUrl(baseUrl)
            .build()
            .create(PlayIntegrityApiService::class.java)

        // Throws NullPointerException if the provided value is null, following Dagger's @Provides
        // contract.
        return Preconditions.checkNotNullFromProvides(PlayIntegrityApiRepository(service))
    }

}

/*
 * Dagger factory for the connectivity API. It derives a copy of the provided Retrofit with the
 * configured environment's base URL, leaving the shared instance unchanged. It then creates a
 * BmCheckApi from that copy and wraps it in SuspendRetrofitCall.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.CoreSDKConfig

class TestApiServiceFactory(
    private val apiModule: ApiModule,
    private val provider: Provider<RetrofitHolder>
) : Factory<ConnectivityApi> {
    override fun get(): ConnectivityApi {
        val retrofit = provider.get()
        val baseUrl = CoreSDKConfig.get(this.apiModule.config).env.baseUrl
        val api = retrofit.retrofit.newBuilder().baseUrl(baseUrl).build().create(BmCheckApi::class.java)
        return Preconditions.checkNotNullFromProvides(SuspendRetrofitCall(api))
    }
}

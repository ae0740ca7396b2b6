/*
 * Dagger factory that builds a new Retrofit instance on every get call, using a client built from
 * the injected OkHttpClient.Builder, Gson for body conversion, and the base URL of the current
 * CoreSDKConfig environment read at that moment; Retrofit rejects a base URL it cannot parse, so a
 * malformed environment URL fails here.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.CoreSDKConfig

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

public class RetrofitFactory(
    private val module: AppContextModule,
    private val builderProvider: Provider<OkHttpClient.Builder>,
) : Factory<Retrofit> {

    public override fun `get`(): Retrofit {
        val builder = builderProvider.get()
        val retrofit = Retrofit.Builder()
            .baseUrl(CoreSDKConfig.getInstance(module.context).env.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(builder.build())
            .build()
        return Preconditions.checkNotNullFromProvides(retrofit)
    }
}

/*
 * Wraps the Retrofit from its provider in a new RetrofitHolder for injection.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class RetrofitServiceFactory(
    private val appModule: AppContextModule,
    private val retrofitProvider: Provider<Retrofit>
) : Factory<RetrofitHolder> {

    override fun get(): RetrofitHolder {
        val retrofit = retrofitProvider.get()

        // Each get() builds a new holder; sharing one depends on how the graph scopes this
        // factory.
        return Preconditions.checkNotNullFromProvides(RetrofitHolder(retrofit))
    }

}

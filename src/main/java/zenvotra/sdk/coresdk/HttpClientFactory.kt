/*
 * Dagger factory that builds an OkHttpClient.Builder through AppContextModule.provideHttpClient.
 * Each get() fetches the logging interceptor from its provider and throws if the module returns
 * null.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class HttpClientFactory(
  private val module: AppContextModule,
  private val loggingInterceptor: Provider<HttpLoggingInterceptor>
) : Factory<OkHttpClient.Builder> {
  override fun get(): OkHttpClient.Builder {
    return Preconditions.checkNotNullFromProvides(module.provideHttpClient(loggingInterceptor.get()))
  }
}

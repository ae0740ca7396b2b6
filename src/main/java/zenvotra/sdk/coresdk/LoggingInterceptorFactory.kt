/*
 * Dagger factory that gets the HttpLoggingInterceptor from
 * AppContextModule.provideLoggingInterceptor; a null result makes Preconditions throw.
 */
package zenvotra.sdk.coresdk

import dagger.internal.Factory
import dagger.internal.Preconditions

import okhttp3.logging.HttpLoggingInterceptor

class LoggingInterceptorFactory(
  private val module: AppContextModule
) : Factory<HttpLoggingInterceptor> {
  override fun get(): HttpLoggingInterceptor {
    return Preconditions.checkNotNullFromProvides(module.provideLoggingInterceptor())
  }
}

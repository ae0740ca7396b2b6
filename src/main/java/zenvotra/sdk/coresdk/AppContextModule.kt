/*
 * Holds the given Context and builds networking parts: a logging interceptor at BODY level, which
 * logs headers and bodies, and an OkHttp builder with that interceptor added.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import dagger.Module
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Module untuk provide Context
 */

@Module
class AppContextModule(
    private val owner: Context
) {
    val context: Context get() = owner

    fun provideLoggingInterceptor() = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

    fun provideHttpClient(interceptor: HttpLoggingInterceptor): OkHttpClient.Builder =
        OkHttpClient.Builder().addInterceptor(interceptor)
}

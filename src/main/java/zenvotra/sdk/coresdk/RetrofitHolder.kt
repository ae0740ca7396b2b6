package zenvotra.sdk.coresdk

import retrofit2.Retrofit

/**
 * Holds the shared Retrofit, from which each API is built with its own base URL.
 */
class RetrofitHolder(val retrofit: Retrofit)

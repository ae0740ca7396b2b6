/*
 * Retrofit service with one suspending GET to the relative path bm.check, with no declared return
 * value.
 */
package zenvotra.sdk.coresdk

import retrofit2.http.GET

interface BmCheckApi {

    @GET("bm.check")
    suspend fun checkBm()

}

/*
 * A checkBm call that returns counts as online, and any thrown Exception counts as offline. The
 * response is ignored.
 */
package zenvotra.sdk.coresdk

class SuspendRetrofitCall(private val retrofit: BmCheckApi) : ConnectivityApi {
    override suspend fun isOnline(): Boolean {
        return try {
            retrofit.checkBm()
            true
        } catch (e: Exception) {
            false
        }
    }
}

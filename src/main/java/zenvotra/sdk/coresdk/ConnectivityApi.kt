/*
 * Reports, by suspending, whether the device is currently online.
 */
package zenvotra.sdk.coresdk

interface ConnectivityApi {
	suspend fun isOnline(): Boolean
}

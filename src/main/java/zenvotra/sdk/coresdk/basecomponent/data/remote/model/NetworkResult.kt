/*
 * One network call outcome: a body, an HTTP error code and message, or a throwable.
 */
package zenvotra.sdk.coresdk.basecomponent.data.remote.model

sealed class NetworkResult<T> {
    class Success<T : Any>(val body: T) : NetworkResult<T>()
    class Error<T>(val code: Int, val message: String?) : NetworkResult<T>()
    class Exception<T>(val e: Throwable) : NetworkResult<T>()
}

/*
 * Success carries state; failure carries an error and, optionally, a state.
 */
package zenvotra.sdk.coresdk

sealed class UiResult<out T> {
    data class Success<out T>(val state: T) : UiResult<T>()
    data class Failure<T>(val state: T? = null, val error: Throwable) : UiResult<T>()
}

/*
 * Wraps an asynchronous result as Success holding a state, or as Failure holding both a state and
 * the Throwable raised.
 */
package zenvotra.sdk.coresdk

sealed class AsyncOutcome<T> {
    data class Success<T>(val state: T) : AsyncOutcome<T>() {
        override fun toString(): String = "SUCCESS(state=$state)"
    }

    data class Failure<T>(val state: T, val error: Throwable) : AsyncOutcome<T>() {
        override fun toString(): String = "FAILURE(state=$state, error=$error)"
    }
}

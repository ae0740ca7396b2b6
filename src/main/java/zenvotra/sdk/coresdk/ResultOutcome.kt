/*
 * Success or failure result like AsyncOutcome, except that ResponseFailure's state is optional and
 * defaults to null, so a failure can carry only its Throwable.
 */
package zenvotra.sdk.coresdk

sealed class ResultOutcome<T> {
    data class ResponseSuccess<T>(val state: T) : ResultOutcome<T>() {
        override fun toString(): String = "SUCCESS(state=$state)"
    }

    data class ResponseFailure<T>(val state: T? = null, val error: Throwable) : ResultOutcome<T>() {
        override fun toString(): String = "FAILURE(state=$state, error=$error)"
    }
}

/*
 * Idle, pending, failed with its exception, or succeeded with a Long value.
 */
package zenvotra.sdk.coresdk

sealed class ResultState {
    object Idle : ResultState()
    object Pending : ResultState()
    data class Failure(val exception: Throwable) : ResultState()
    data class Success(val value: Long) : ResultState()
}

/*
 * Four states: Loading, Empty and Ready singletons, and Failure carrying the thrown exception.
 */
package zenvotra.sdk.coresdk

sealed class OperationState {
    object Loading : OperationState()
    object Empty : OperationState()
    object Ready : OperationState()
    data class Failure(val exception: Throwable) : OperationState()
}

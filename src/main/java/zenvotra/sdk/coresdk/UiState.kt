/*
 * A closed set of singleton screen states, so a when expression over UiState can be exhaustive
 * without an else branch.
 */
package zenvotra.sdk.coresdk

sealed class UiState {
    object Loading : UiState()

    object Success : UiState()

    object Empty : UiState()
    object Error : UiState()

    object Retry : UiState()

    object Cancelled : UiState()

    object Initial : UiState()

    object Done : UiState()

}

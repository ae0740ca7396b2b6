/*
 * Publishes each OperationState by assigning it to the view model's mutableState.
 */
package zenvotra.sdk.coresdk

class StateSetterLambda(private val viewModel: CameraTestViewModel) : (OperationState) -> Unit {
    override fun invoke(newState: OperationState) {
        viewModel.mutableState.value = newState
    }
}

/*
 * Forwards each button state it receives into the view model's LiveData.
 */
package zenvotra.sdk.coresdk

class ButtonStateObserver(private val viewModel: ButtonTestViewModel) : (ButtonState) -> Unit {
    override fun invoke(state: ButtonState) {
        viewModel.mutableState.value = state
    }
}

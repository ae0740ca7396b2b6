/*
 * Keeps the button test's state for the screen: the current button state as LiveData, starting at
 * Released, an attempt counter, and a key listener that ignores keys until it is set inside the
 * module. Clearing the view model resets the wrapped button test.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.ButtonTestParams

class ButtonTestViewModel(
    private val buttonTest: ServiceWrapper<ButtonDiagnosticModel, Any>,
) :
    BaseTestViewModel<ButtonTestParams>() {
    object NoOpIntHandler : (Int) -> Unit {
        override fun invoke(keyCode: Int) {
            // Do Nothing
        }
    }
    val mutableState = MutableLiveData<ButtonState>(ButtonState.Released)
    val state: LiveData<ButtonState>
        get() = mutableState
    var attemptCount = 0
    var hardwareKeyListener: (Int) -> Unit = NoOpIntHandler
        internal set

    val buttonDetector get() = buttonTest

    override fun onCleared() {
        super.onCleared()
        buttonTest.reset()
    }
}

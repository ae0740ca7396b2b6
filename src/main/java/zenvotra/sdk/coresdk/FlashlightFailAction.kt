/*
 * Switches a CommonTestingBinding to the flashlight failure view. It hides the action button and
 * success marker, shows the fail marker, sets the failure text from host resources, and toasts the
 * error message for a long duration.
 */
package zenvotra.sdk.coresdk

import android.widget.Toast
import zenvotra.sdk.coresdk.basecomponent.setVisible

class FlashlightFailAction(
    private val host: TorchWaitController, private val failureResult: TestResult.Failure
) : (CommonTestingBinding) -> Unit {
    override fun invoke(binding: CommonTestingBinding) {
        binding.actionButton.setVisible(false)
        binding.buttonDetectInfoTestSuccess.infoTestSuccess.setVisible(false)
        binding.buttonDetectInfoTestSuccess.infoTestFail.setVisible(true)
        binding.instructionText.text = host.getString(R.string.flashlight_fail_msg)
        Toast.makeText(host.context, failureResult.err.message, Toast.LENGTH_LONG).show()
    }
}

package zenvotra.sdk.coresdk

import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.basecomponent.setVisible

/**
 * Runs the caller's action first, then the completion step on the controller's lifecycle scope.
 */
internal class ActionCompleteCallback(
    private val onComplete: () -> Unit,
    private val controller: BleBindingHandler
) : Function1<CustomAlertDialog, Unit> {
    override fun invoke(it: CustomAlertDialog) {
        onComplete()
        // Launched in lifecycleScope, so it is cancelled if that lifecycle is destroyed.
        controller.lifecycleScope.launch { runCompletion(controller) }
    }
}

/**
 * The completion step after a scan starts: the screen shows the searching label and the progress
 * bar while the scan runs; the result binders hide the bar again.
 */
internal fun runCompletion(controller: BleBindingHandler) {
    controller.viewBinding.instructionText.text = controller.getOwnerString(R.string.searching_msg)
    controller.viewBinding.progressBar.setVisible(true)
}

/*
 * Shows the prompts for the flashlight test on the shared test layout: a short wait overlay plus
 * dialogs for clearing other apps, a yes/no question and manual checks. Three of the dialog
 * methods dismiss the dialog held in waitDialog before storing their new one, so only the latest
 * of those stays tracked and open.
 */
package zenvotra.sdk.coresdk

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TorchWaitController(
    vb: CommonTestingBinding,
    dialogController: DialogFactory,
    owner: AppCompatActivity
) : BaseViewBindingHandler<CommonTestingBinding>(vb, dialogController, owner) {

    /**
     * Latest dialog from the clear-app, manual-check and confirm-manual methods; null until one is
     * shown.
     */
    var waitDialog: Dialog? = null
    suspend fun showWaitLabelThenHide() {
        viewBinding.overlayBinding.root.visibility = View.VISIBLE
        viewBinding.overlayBinding.label.text = getOwnerString(R.string.wait_label_torch)
        // Keeps the overlay visible for one second; cancelling the coroutine during the delay
        // skips hiding it.
        delay(1000)
        viewBinding.overlayBinding.root.visibility = View.GONE
    }

    /**
     * Asks the user to leave any other app that holds the camera; continuing shows the wait label
     * and then runs onContinue.
     */
    fun showClearOtherAppDialog(onContinue: () -> Unit) {
        waitDialog?.dismiss()
        waitDialog = dialogController.showNormalPositiveDialog(
            getOwnerString(R.string.flashlight_auto_fail_title),
            getOwnerString(R.string.exit_other_app_msg),
            getOwnerString(R.string.core_continue_label),
            LifecycleLaunchAction(this, onContinue)
        )
    }

    /**
     * Launched in the owner's lifecycleScope, so the dialog action runs as a coroutine that is
     * cancelled when the owner is destroyed.
     */
    fun showQuestionDialog(onYes: () -> Unit, onNo: () -> Unit) {
        owner.lifecycleScope.launch { ShowFlashlightDialogAction(this@TorchWaitController, onYes, onNo).show() }
    }

    fun showManualCheckDialog(onYes: () -> Unit, onNo: () -> Unit) {
        waitDialog?.dismiss()
        waitDialog = dialogController.showPositiveNegativeDialog(
            getOwnerString(R.string.manual_check_torch_title),
            getOwnerString(R.string.manual_torch_check_msg),
            getOwnerString(R.string.yes_label),
            getOwnerString(R.string.no_label),
            { onYes() },
            { onNo() }
        )
    }

    fun showConfirmManualDialog(onYes: () -> Unit, onNo: () -> Unit) {
        waitDialog?.dismiss()
        waitDialog = dialogController.showPositiveNegativeDialog(
            getOwnerString(R.string.confirm_manual_title),
            getOwnerString(R.string.confirm_manual_msg),
            getOwnerString(R.string.yes_label),
            getOwnerString(R.string.no_label),
            { onYes() },
            { onNo() }
        )
    }
}

package zenvotra.sdk.coresdk

import kotlinx.coroutines.launch

/**
 * Runs the caller's action first, then the completion step on the controller's lifecycle scope.
 */
internal class ActionCompleteCallback(
    private val onComplete: () -> Unit,
    private val viewModel: ViewBindingDialogController2
) : Function1<CustomAlertDialog, Unit> {
    override fun invoke(it: CustomAlertDialog) {
        onComplete()
        // Launched in lifecycleScope, so it is cancelled if that lifecycle is destroyed.
        viewModel.lifecycleScope.launch { runCompletion(viewModel) }
    }
}

/**
 * The completion step after a scan starts: the progress overlay shows the searching label while
 * the scan runs; the next state's screen replaces it.
 */
internal fun runCompletion(controller: ViewBindingDialogController2) {
    controller.viewBinding.overlayBinding.label.text = controller.getOwnerString(R.string.searching_msg)
    controller.viewBinding.overlayBinding.root.visibility = android.view.View.VISIBLE
}

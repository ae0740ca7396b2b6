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

/*
 * Starts the torch test on the activity's view model, with a model that reports state changes back
 * to it.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TorchActivity

class TorchToggleAction(private val activity: TorchActivity) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.torchVm
        viewModel.torchService.beginTest(TorchTestModel(viewModel.onStateChanged))
    }
}

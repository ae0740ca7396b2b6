/*
 * Starts the vibration test through the activity's view model, sending results to a ResultObserver
 * built on that view model.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.VibrationActivity

class VibrationStartAction(val activity: VibrationActivity):  () -> Unit {
    override fun invoke() {
        val viewModel = activity.vibrateVm
        viewModel.vibrationService.beginTest(VibrationTestModel(ResultObserver(viewModel)))
    }
}

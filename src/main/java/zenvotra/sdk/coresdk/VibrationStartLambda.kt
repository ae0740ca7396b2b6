/*
 * Start callback that binds the failure info view, then launches the delayed finish in the
 * activity's lifecycle scope.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import zenvotra.sdk.coresdk.features.test.activities.VibrationActivity

internal class VibrationStartLambda(private val activity: VibrationActivity) : () -> Unit {
    override fun invoke() {
        // viewControl must be a BindingDialogController, or this cast throws.
        val controller = activity.viewControl as BindingDialogController
        controller.withBinding(FailInfoBinder(controller))
        activity.lifecycleScope.launch {
            VibrationFinishCoroutine(activity).finishAfterDelay()
        }
    }
}

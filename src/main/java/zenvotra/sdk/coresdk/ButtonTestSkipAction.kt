/*
 * Handles skipping the button test: it switches the dialog's detect info visibility, then launches
 * a coroutine in the activity's lifecycle scope that finishes the test as failed.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.features.test.activities.ButtonTestActivity

class ButtonTestSkipAction(private val activity: ButtonTestActivity) : () -> Unit {
    private val viewControl: ButtonLabelDialog
        get() = activity.viewControl as ButtonLabelDialog

    override fun invoke() {
        viewControl.updateVisibility(DetectInfoVisibilityUpdater)
        activity.lifecycleScope.launch {
            ButtonTestFailCoroutine(activity).finishWithFailure()
        }
    }
}

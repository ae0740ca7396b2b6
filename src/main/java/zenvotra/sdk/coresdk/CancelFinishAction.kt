/*
 * Dialog callback that ignores its dialog, sets RESULT_CANCELED on the test list activity, then
 * finishes it so the caller receives that result.
 */
package zenvotra.sdk.coresdk

import android.app.Activity

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity

class CancelFinishAction(private val activity: TestListActivity) : (CustomAlertDialog) -> Unit {
    override fun invoke(it: CustomAlertDialog) {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}

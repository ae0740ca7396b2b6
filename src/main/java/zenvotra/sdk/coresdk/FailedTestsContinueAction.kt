package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity

/**
 * "Continue" on the failed-tests notice: the run ends with its failures.
 */
class FailedTestsContinueAction(private val activity: TestListActivity) : (CustomAlertDialog) -> Unit {
    /**
     * The dialog is not dismissed here; only the activity is finished.
     */
    override fun invoke(it: CustomAlertDialog) {
        activity.finishWithResult()
    }
}

/*
 * Dialog callback that records a failed status through the list view model, then moves the
 * activity on to the next test.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus

class TestFailedHandler(val activity: TestListActivity) : (CustomAlertDialog) -> Unit {
    override fun invoke(dialog: CustomAlertDialog) {
        activity.testListVm.updateTestStatus(TestStatus.FAILED())
        activity.startNextTest()
    }
}

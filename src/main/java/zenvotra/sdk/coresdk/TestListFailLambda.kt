/*
 * Dialog callback that marks the current test as failed in the test list view model, then moves
 * on, so the status is set before the next test starts.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus

internal class TestListFailLambda(private val activity: TestListActivity) :
    (CustomAlertDialog) -> Unit {
    override fun invoke(it: CustomAlertDialog) {
        activity.testListVm.updateTestStatus(TestStatus.FAILED())
        activity.startNextTest()
    }
}

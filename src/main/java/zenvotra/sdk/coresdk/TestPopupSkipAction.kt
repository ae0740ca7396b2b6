package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus

/**
 * The no-argument twin of FrontScreenSkipAction; both fail the current test, then start the next
 * one.
 */
class TestPopupSkipAction(private val activity: TestListActivity) : () -> Unit {
    override fun invoke() {
        // Reports FAILED before the next test starts, so the status lands on the current test.
        activity.testListVm.updateTestStatus(TestStatus.FAILED())
        activity.startNextTest()
    }
}

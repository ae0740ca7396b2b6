package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus

class TestListFailAction (private val activity: TestListActivity):(CustomAlertDialog) -> Unit {
    /**
     * The dialog argument is ignored; the test is marked failed before the next test starts.
     */
    override fun invoke(it: CustomAlertDialog) {
        activity.testListVm.updateTestStatus(TestStatus.FAILED())
        activity.startNextTest()
    }
}

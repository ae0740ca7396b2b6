package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus

class TestListFailAction2(private val activity: TestListActivity) : () -> Unit {
    override fun invoke() {
        // Reports FAILED before finishing, so the status is sent while the list is still alive.
        activity.testListVm.updateTestStatus(TestStatus.FAILED())
        activity.startNextTest()
    }
}

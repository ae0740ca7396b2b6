package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

class TestListLaunchCallback(
    private var activity: TestListActivity,
    private val params: BaseTestParams
) : (CustomAlertDialog) -> Unit {
    override fun invoke(it: CustomAlertDialog) {
        // Foldable devices showing the front screen use a separate launch path.
        if (activity.foldDeviceHelper.isFoldDeviceFrontScreen(activity)) {
            TestListActivity.launchInFrontScreen(
                mActivity = activity,
                params = params
            )
        } else {
            activity.launch(
                params = params
            )
        }
    }
}

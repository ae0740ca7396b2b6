package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

class TestStartAction(
    private val activity: TestListActivity,
    private val params: BaseTestParams
) : (CustomAlertDialog) -> Unit {
    override fun invoke(it: CustomAlertDialog) {
        // handleFrontScreen is used unless the device is a foldable on its front screen.
        if (!activity.utilsService.isFoldDeviceFrontScreen(activity)) {
            activity.handleFrontScreen(params)
        } else {
            activity.launchTestActivity(params)
        }
    }
}

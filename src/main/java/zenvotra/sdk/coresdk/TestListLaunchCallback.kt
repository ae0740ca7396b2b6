/*
 * A dialog callback that starts the chosen test. On a fold device's front screen it first shows
 * the secondary screen dialog for those params; otherwise it launches the test activity directly.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

class TestListLaunchCallback(
    private var activity: TestListActivity,
    private val params: BaseTestParams
) : (CustomAlertDialog) -> Unit {
    override fun invoke(it: CustomAlertDialog) {
        if (activity.utilsService.isFoldDeviceFrontScreen(activity)) {
            activity.showSecondaryScreenDialog(params)
        } else {
            activity.launchTestActivity(params)
        }
    }
}

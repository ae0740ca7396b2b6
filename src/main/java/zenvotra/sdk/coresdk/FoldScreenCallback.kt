/*
 * A dialog callback that starts the test for params and ignores the dialog it receives.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams

class FoldScreenCallback(private val activity: OrchestratorActivity, private val params: BaseTestParams) :
    Function1<CustomAlertDialog, Unit> {
    override fun invoke(dialog: CustomAlertDialog) {
        // Off the front screen of a fold device, the test starts through launchTestWithFoldCheck.
        // On that screen, launchTestActivity runs directly.
        if (!activity.utilsService.isFoldDeviceFrontScreen(activity)) {
            activity.launchTestWithFoldCheck(params)
        } else {
            activity.launchTestActivity(params)
        }
    }
}

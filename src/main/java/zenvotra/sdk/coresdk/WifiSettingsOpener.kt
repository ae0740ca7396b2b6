/*
 * Dialog action that opens the Wi-Fi settings through the activity's retryLauncher, whichever
 * dialog invokes it.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.openWifiSetting
import zenvotra.sdk.coresdk.features.test.activities.TestListActivity

class WifiSettingsOpener(private val activity: TestListActivity) : (CustomAlertDialog) -> Unit {
    override operator fun invoke(it: CustomAlertDialog) {
        activity.openWifiSetting(activity.retryLauncher)
    }
}

/*
 * Opens the system Bluetooth settings screen through the activity's resultLauncher, whose callback
 * handles the return.
 */
package zenvotra.sdk.coresdk

import android.content.Intent
import zenvotra.sdk.coresdk.features.test.activities.BleActivity

class BluetoothSettingsAction(private val activity: BleActivity) : () -> Unit {
    override fun invoke() {
        activity.resultLauncher.launch(Intent("android.settings.BLUETOOTH_SETTINGS"))
    }
}

/*
 * Opens the system Bluetooth settings through the activity's resultLauncher, so the activity gets
 * a callback when the user returns.
 */
package zenvotra.sdk.coresdk

import android.content.Intent
import android.provider.Settings
import zenvotra.sdk.coresdk.features.test.activities.BleActivity

class OpenBluetoothSettings(private val activity: BleActivity) : Function0<Unit> {
    override fun invoke() {
        activity.resultLauncher.launch(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }
}

/*
 * Declares the Bluetooth operations an implementation must supply: support and enabled checks,
 * toggling, scanning with a per-device callback, and stopping.
 */
package zenvotra.sdk.coresdk

import android.bluetooth.BluetoothDevice
import android.content.Context

interface BluetoothController {

    fun isSupported(): Boolean

    fun isEnabled(): Boolean

    fun setEnabled(enable: Boolean): Boolean

    fun startScan(context: Context, onDeviceFound: (device: BluetoothDevice) -> Unit): Boolean

    fun stop()
}

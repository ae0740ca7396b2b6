/*
 * Runs classic Bluetooth discovery and hands each found device to a callback. startScan stores the
 * callback and the owner context, starts adapter discovery and registers a broadcast receiver for
 * ACTION_FOUND. That receiver reads the device extra and passes any non-null device to the stored
 * callback. stop cancels discovery, unregisters the receiver from the same owner while a scan is
 * active and clears the callback, so each startScan must be paired with stop through the
 * discovering flag.
 */
package zenvotra.sdk.coresdk

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

internal class BluetoothDiscoveryController(
  private val context: Context,
  bleManager: BluetoothManager,
  private val bluetoothAdapter: BluetoothAdapter?,
) : BluetoothController {
  private var discovering: Boolean = false

  private var onDeviceFound: ((BluetoothDevice) -> Unit)? = null

  /**
   * Starts as the constructor context, but each successful startScan replaces it, because a
   * receiver has to be unregistered on the context it was registered with.
   */
  private var receiverOwner: Context = context

  private var discoveryReceiver: BroadcastReceiver = object :
      BroadcastReceiver() {
    public override fun onReceive(context: Context?, intent: Intent?) {
      val action: String = intent?.action ?: ""
      when {
        (BluetoothDevice.ACTION_FOUND == action) && (intent != null) -> {
          val device: BluetoothDevice? =
              intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
          if (device != null) {
            onDeviceFound?.invoke(device)
          }
        }
      }
    }
  }

  /**
   * Unregisters from the owner passed to startScan.
   */
  public override fun stop() {
    // Only a successful startScan leaves discovering true and the receiver registered.
    bluetoothAdapter?.cancelDiscovery()
    if (discovering) receiverOwner.unregisterReceiver(discoveryReceiver)
    discovering = false
    onDeviceFound = null
  }

  public override fun startScan(owner: Context, onDiscovered: (BluetoothDevice) -> Unit): Boolean {
    // A disabled adapter blocks scanning.
    if ((!isEnabled()) || discovering) {
      return false
    }

    discovering = true
    onDeviceFound = onDiscovered
    receiverOwner = owner
    try {
      bluetoothAdapter?.startDiscovery()
      // From Android 13 (TIRAMISU), the flagged overload registers the receiver as not exported,
      // and older releases use the plain overload.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        owner.registerReceiver(
            discoveryReceiver,
            IntentFilter(BluetoothDevice.ACTION_FOUND),
            Context.RECEIVER_NOT_EXPORTED
        )
      } else {
        owner.registerReceiver(discoveryReceiver, IntentFilter(BluetoothDevice.ACTION_FOUND))
      }
      return true
    } catch (e: Throwable) {
      // On failure the scan counts as not started, so a later startScan may try again.
      discovering = false
      return false
    }
  }

  @Deprecated(message =
      "Android 13 cannot use this")
  public override fun setEnabled(enable: Boolean): Boolean {
    // Asking for the current state returns true without touching the adapter, and a missing
    // adapter makes any real change return false.
    if (enable == isEnabled()) {
      return true
    } else if (enable) {
      return bluetoothAdapter?.enable() ?: false
    } else {
      return bluetoothAdapter?.disable() ?: false
    }
  }

  /**
   * True only while the adapter is turned on.
   */
  public override fun isEnabled(): Boolean = bluetoothAdapter?.isEnabled ?: false

  /**
   * Support depends only on whether an adapter was passed in, not on whether it is switched on.
   */
  public override fun isSupported(): Boolean = bluetoothAdapter != null
}

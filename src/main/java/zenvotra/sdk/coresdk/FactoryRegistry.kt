package zenvotra.sdk.coresdk

import android.bluetooth.BluetoothManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

/**
 * Builds the hardware wrappers from the graph's context, the activity of a test screen. Each
 * key is the class of the wrapper (or, for the Bluetooth controller and the Camera2 torch, its
 * interface); the wrappers that need the activity itself cast the context to BaseTestActivity.
 */
class FactoryRegistry(private val context: Context) {

    /**
     * Keys match by Class equality, so a subclass does not match its parent's branch, and an
     * unknown key throws.
     */
    fun create(key: Class<*>): Any = when (key) {
        BiometricAuthenticator::class.java -> BiometricAuthenticator(context)
        CameraTorchController::class.java -> CameraTorchController()
        CameraTorchControl::class.java -> CameraManagerTorch(context)
        BluetoothController::class.java -> context.getSystemService(BluetoothManager::class.java).let {
            BluetoothDiscoveryController(context, it, it.adapter)
        }
        // These casts throw ClassCastException unless the context is a BaseTestActivity.
        SystemDialogWatcher::class.java -> SystemDialogWatcher(context as BaseTestActivity)
        DeviceVibrator::class.java -> DeviceVibrator(context as BaseTestActivity)
        SimNetworkChecker::class.java -> SimNetworkChecker(
            context,
            context.getSystemService(TelephonyManager::class.java),
            context.getSystemService(ConnectivityManager::class.java)
        )
        // WifiManager is taken from the application context, unlike the other system services.
        WifiHardware::class.java -> WifiHardware(
            context as BaseTestActivity,
            context.applicationContext.getSystemService(WifiManager::class.java),
            context.getSystemService(ConnectivityManager::class.java)
        )
        AccelerometerHardware::class.java -> AccelerometerHardware(context)
        MemoryHardware::class.java -> MemoryHardware(context)
        else -> throw IllegalArgumentException("No hardware for " + key.name)
    }
}

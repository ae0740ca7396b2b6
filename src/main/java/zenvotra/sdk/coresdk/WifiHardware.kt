/*
 * Reports whether Wi-Fi is enabled and carrying the active network, switching it on where allowed.
 */
package zenvotra.sdk.coresdk

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import kotlinx.coroutines.delay
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.wifi.WifiHw

class WifiHardware(
    owner: BaseTestActivity,
    private val wifiManager: WifiManager,
    private val connectivityManager: ConnectivityManager
) : WifiHw {

    override suspend fun doWifiConnectionAvailability(): Boolean {
        // Apps targeting Android Q and later cannot toggle Wi-Fi, so there Wi-Fi must already be
        // on; with it off the result is false at once.
        if (wifiManager.isWifiEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            wifiManager.isWifiEnabled = true
            // Waits 3 s for the radio to connect.
            delay(3000)
            return if (isWifiNetworkAvailable()) wifiManager.isWifiEnabled else false
        }
        return false
    }

    fun isWifiNetworkAvailable(): Boolean {
        // From M, no active network means null capabilities and false; below M, the Wi-Fi
        // NetworkInfo must be available and connected.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        } else {
            @Suppress("DEPRECATION")
            val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            networkInfo?.isAvailable == true && networkInfo.isConnected
        }
    }
}

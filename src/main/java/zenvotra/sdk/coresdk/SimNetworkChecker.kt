/*
 * Reports SIM connectivity as true only when a SIM with a non-empty operator code is present and
 * the phone is on mobile data. The SimHw check delegates to a single private routine that applies
 * both conditions in order.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.sim.SimHw

class SimNetworkChecker(owner: Context,
                        private val telephonyManager: TelephonyManager,
                        private val connectivityManager: ConnectivityManager) :
    SimHw {

    override fun doSimConnectionAvailability(): Boolean = isSimAndNetworkReady()

    private fun isSimAndNetworkReady(): Boolean {
        val simState = telephonyManager.simState
        // Check if SIM is present (SIM_STATE_ABSENT means no SIM)
        val simPresent = if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            ""
        } else {
            telephonyManager.simOperator ?: ""
        }

        // Check if there is an active mobile data connection
        if(simPresent.isNotEmpty()) {
            // On API 23 and above, only the active network is checked, so a phone on Wi-Fi returns
            // false even when mobile data is also enabled.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            } else {
                // Older devices instead ask whether the mobile network type is currently
                // connected.
                val networkInfo: NetworkInfo? =
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                networkInfo?.isConnected == true
            }
        }
        return false
    }

}

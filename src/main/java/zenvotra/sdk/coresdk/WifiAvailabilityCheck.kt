/*
 * Sets the Wi-Fi screen state. It sets Unavailable when there is no Wi-Fi connection. Otherwise it
 * checks for being online on the IO dispatcher and sets Done if online, Ready if not.
 */
package zenvotra.sdk.coresdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WifiAvailabilityCheck(private val tester: WifiAvailabilityTest) {
    suspend fun check() {
        if (!tester.wifiHw.doWifiConnectionAvailability()) {
            tester.setState(ScreenState.Unavailable)
        } else {
            val hasInternet = withContext(Dispatchers.IO) {
                tester.networkApi.isOnline()
            }
            tester.setState(if (hasInternet) ScreenState.Done else ScreenState.Ready)
        }
    }
}

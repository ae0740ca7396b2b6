package zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.wifi

/**
 * The Wi-Fi check: true when Wi-Fi is on and connected.
 */
interface WifiHw {
    /**
     * A suspend function, so callers must run it in a coroutine.
     */
    suspend fun doWifiConnectionAvailability(): Boolean
}

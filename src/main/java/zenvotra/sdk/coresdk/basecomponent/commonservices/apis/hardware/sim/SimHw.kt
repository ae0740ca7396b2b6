package zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.sim

/**
 * The SIM check: true when a SIM is ready and a cellular network is up.
 */
interface SimHw {
    /**
     * Blocking, unlike the Wi-Fi and accelerometer checks, which suspend.
     */
    fun doSimConnectionAvailability(): Boolean
}

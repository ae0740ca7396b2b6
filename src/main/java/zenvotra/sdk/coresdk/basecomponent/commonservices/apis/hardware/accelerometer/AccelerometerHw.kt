package zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.accelerometer

/**
 * The accelerometer check: true when the sensor delivers readings.
 */
interface AccelerometerHw {
    /**
     * A suspend function: callers must run it inside a coroutine.
     */
    suspend fun isAccelerometerWorking(): Boolean
}

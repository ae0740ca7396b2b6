/*
 * Tests the accelerometer by registering a listener and suspending until its first reading
 * arrives. A missing SensorManager or sensor gives false at once. Otherwise the first
 * onSensorChanged unregisters the listener and resumes with true. If no reading arrives within
 * 2000 ms, withTimeoutOrNull cancels the wait and yields null, which becomes false.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.accelerometer.AccelerometerHw

/**
 * The accelerometer works when the sensor exists and delivers a reading within two seconds.
 */
class AccelerometerHardware(private val context: Context) : AccelerometerHw {
    override suspend fun isAccelerometerWorking(): Boolean {
        val manager = context.getSystemService(SensorManager::class.java) ?: return false
        val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return false
        return withTimeoutOrNull(2000) {
            suspendCancellableCoroutine { cont ->
                val listener = object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent) {
                        manager.unregisterListener(this)
                        // The isActive check stops a resume after the timeout has already
                        // cancelled the wait.
                        if (cont.isActive) cont.resume(true)
                    }

                    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
                }
                // Without this handler, a timeout would leave the listener registered with the
                // sensor service.
                cont.invokeOnCancellation { manager.unregisterListener(listener) }
                manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
            }
        } ?: false
    }
}

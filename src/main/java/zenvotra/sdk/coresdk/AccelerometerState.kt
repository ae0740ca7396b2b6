/*
 * The four states an accelerometer check can report: idle, finished, cancelled or failed.
 */
package zenvotra.sdk.coresdk

sealed class AccelerometerState {
	object Idle : AccelerometerState()
	object Finished : AccelerometerState()
	object Cancelled : AccelerometerState()
	object Failed : AccelerometerState()
}

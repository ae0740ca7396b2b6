/*
 * Queries the owner's accelerometer once, then pushes one of two states to the owner, chosen by
 * that result.
 */
package zenvotra.sdk.coresdk

class AccelerometerCheckCoroutine(private val owner: AccelerometerTestController) {
    suspend fun checkAccelerometer() {
        val isWorking = owner.accelerometer.isAccelerometerWorking()

        if (isWorking) {
            owner.updateState(AccelerometerState.Failed)
        } else {
            owner.updateState(AccelerometerState.Cancelled)
        }
    }
}

package zenvotra.sdk.coresdk

class AccelerometerCheckCoroutine(private val owner: AccelerometerOwner) {
    suspend fun checkAccelerometer() {
        val isWorking = owner.accelerometer.isAccelerometerWorking()

        if (isWorking) {
            owner.setState(ResultState2.Failed)
        }
    }
}

/*
 * Checks vibration by vibrating a random number of pulses and comparing the count reported back in
 * a VibrationDone event. Each state change is stored and forwarded to the model's onStateChanged
 * callback.
 */
package zenvotra.sdk.coresdk

import java.util.Random

class VibrationTestController(
    testName: String,
    private val vibrationApi: VibrationController,
) : ServiceWrapper<VibrationTestModel, VibrationEvent> {
    var expectedPulse = 0
    fun setState(event: SealedTestState) {
        this.state = event
        model?.onStateChanged?.invoke(event)
    }

    var model: VibrationTestModel? = null
    @JvmField var state: SealedTestState = SealedTestState.PassedState

    override fun handleMessage(msg: VibrationEvent): Boolean {
        if (msg is VibrationEvent.VibrationDone) {
            // A failure is final, so a later matching report cannot turn it into a pass.
            if (state == SealedTestState.FailedState) return true
            setState(
                when {
                    msg.pulse == expectedPulse -> SealedTestState.PassedState
                    else -> SealedTestState.FailedState
                }
            )
        }
        return true
    }

    override fun beginTest(model: VibrationTestModel): Boolean {
        // nextInt(3) yields 0 to 2, so the expected count is 1, 2 or 3.
        expectedPulse = Random().nextInt(3) + 1
        this.model = model
        vibrationApi.vibrate(expectedPulse)
        setState(SealedTestState.RunningState)
        return true
    }

    override fun reset() {

    }
}

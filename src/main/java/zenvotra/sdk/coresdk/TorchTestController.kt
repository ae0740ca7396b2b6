/*
 * Runs a torch test as a state machine: beginTest switches the torch on, and handleMessage moves
 * the state according to user answers. setState stores each state and pushes it to the model's
 * onStateChanged callback. On API 28 and later the torch goes through the newer control with a
 * callback object. Older devices use the legacy hardware with a retry counter. reset clears the
 * model and counters and releases the hardware chosen by API level.
 */
package zenvotra.sdk.coresdk

import android.os.Build
import java.util.Random

class TorchTestController(
    testName: String,
    private val torchHardware: CameraTorchControl,
    private val legacyTorchHardware: CameraHardware,
) : ServiceWrapper<TorchTestModel, TestMessage> {
    var model: TorchTestModel? = null
    var totalAttempts = 3
    @JvmField var state: TestResult = TestResult.Stopped
    var retriesLeft = 2

    init {
        Random().nextBoolean()
    }

    fun setState(state: TestResult) {
        this.state = state
        model?.onStateChanged?.invoke(state)
    }

    /**
     * Returns true once a known message has been applied. A message type other than the two
     * answers throws rather than returning false.
     */
    override fun handleMessage(message: TestMessage): Boolean {
        // Without a model from beginTest, every message is rejected with false.
        model ?: return false
        if (message is TestMessage.TorchAnswer) {
            // A torch answer counts only while a question is pending; otherwise it is ignored.
            if (state !is TestResult.Question)
                return false
            if (message.answer) {
                setState(TestResult.Started)
            } else {
                setState(TestResult.Failure(Throwable("answer no")))
            }
        } else if (message is TestMessage.ManualAnswer) {
            // After a cancelled switch, a manual answer retries beginTest while retries remain.
            // Otherwise it marks the test Finished, whatever the answer.
            if (state is TestResult.Cancelled) {
                if (retriesLeft <= 0)
                    setState(TestResult.Finished)
                else
                    model?.let { beginTest(it) }
            } else if (state is TestResult.Finished) {
                setState(
                    if (message.answer)
                        TestResult.Ready
                    else
                        TestResult.Failure(IllegalStateException("User skip manual test"))
                )
            } else if (state is TestResult.Ready) {
                setState(
                    if (message.answer)
                        TestResult.Started
                    else
                        TestResult.Failure(Throwable("User cannot turn on torch"))
                )
            } else
                setState(state)
        } else throw Throwable("wrong type of data")
        return true
    }

    override fun beginTest(model: TorchTestModel): Boolean {
        this.model = model
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            torchHardware.setTorch(true, TorchStateCallback(this, true))
        } else {
            if (legacyTorchHardware.setTorch(true)) {
                retriesLeft = 2
                // With totalAttempts at 3, the attempt number is 3 - 3 + 1 = 1. A successful
                // switch also restores retriesLeft to 2.
                setState(TestResult.Question(true, 3 - totalAttempts + 1))
            } else {
                // The first failed switches report Cancelled and use up a retry. With retriesLeft
                // at 2, a third consecutive failure reports Failure.
                if (retriesLeft > 0) {
                    setState(TestResult.Cancelled)
                    --retriesLeft
                } else {
                    setState(TestResult.Failure(IllegalStateException("Fail to turn on torch old device")))
                }
            }
        }
        return true
    }

    /**
     * state is left untouched, so the last result stays until the next setState.
     */
    override fun reset() {
        totalAttempts = 3
        model = null
        Random().nextBoolean()
        retriesLeft = 2
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            torchHardware.release()
        else
            legacyTorchHardware.release()
    }
}

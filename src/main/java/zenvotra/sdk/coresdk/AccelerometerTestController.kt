/*
 * Runs an accelerometer check as a test service: beginTest stores the caller's observer and
 * launches AccelerometerCheckCoroutine on the main dispatcher with this controller. Each
 * updateState call records the new state and passes it to the stored observer's callback. reset
 * drops the observer and returns the state to Idle, so later updates reach no one until beginTest
 * runs again.
 */
package zenvotra.sdk.coresdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.accelerometer.AccelerometerHw

class AccelerometerTestController(
    testName: String, owner: BaseTestActivity, val accelerometer: AccelerometerHw): ServiceWrapper<ActionCallbackWrapper<AccelerometerState>, Any> {

    var state: AccelerometerState = AccelerometerState.Idle
    private var stateObserver: ActionCallbackWrapper<AccelerometerState>? = null

    fun updateState(v: AccelerometerState) {
        this.state = v
        this.stateObserver?.let { o ->
            o.callback?.invoke(v)
        }
    }

    override fun beginTest(model: ActionCallbackWrapper<AccelerometerState>): Boolean {
            this.updateState(AccelerometerState.Finished)
            stateObserver = model
            CoroutineScope(Dispatchers.Main).launch {
                AccelerometerCheckCoroutine(this@AccelerometerTestController).checkAccelerometer()
            }
        return true
    }

    override fun reset() {
        stateObserver = null
        state = AccelerometerState.Idle
    }

    override fun handleMessage(any: Any): Boolean {
        return true
    }
}

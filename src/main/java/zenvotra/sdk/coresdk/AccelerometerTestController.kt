package zenvotra.sdk.coresdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.accelerometer.AccelerometerHw

class AccelerometerTestController(
    testName: String, owner: BaseTestActivity, val accelerometer: AccelerometerHw): ServiceWrapper<ActionCallbackWrapper<AccelerometerState>, Any> {

    /**
     * Holds the latest state so it can be read without an observer attached.
     */
    var state: AccelerometerState = AccelerometerState.Idle
    private var stateObserver: ActionCallbackWrapper<AccelerometerState>? = null

    fun updateState(v: AccelerometerState) {
        this.state = v
        this.stateObserver?.let { o ->
            o.callback?.invoke(v)
        }
    }

    override fun beginTest(j: ActionCallbackWrapper<AccelerometerState>): Boolean {
        // Unchecked cast: a model of the wrong type fails only when the callback is used.
        val n = j as ActionCallbackWrapper<AccelerometerState>
            this.updateState(AccelerometerState.Finished)
            stateObserver = n
            // The check runs on the main dispatcher and its result goes to whichever observer is
            // set when it finishes.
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

package zenvotra.sdk.coresdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.accelerometer.AccelerometerHw

class AccelerometerTestController(
    testName: String, owner: BaseTestActivity, val accelerometer: AccelerometerHw): ServiceWrapper<ActionCallbackWrapper<ResultState2>, Any> {

    /**
     * Holds the latest state so it can be read without an observer attached.
     */
    var state: ResultState2 = ResultState2.Idle
    private var stateObserver: ActionCallbackWrapper<ResultState2>? = null

    fun updateState(v: ResultState2) {
        this.state = v
        this.stateObserver?.let { o ->
            o.callback?.invoke(v)
        }
    }

    override fun beginTest(model: ActionCallbackWrapper<ResultState2>): Boolean {
            this.updateState(ResultState2.Finished)
            stateObserver = model
            // The check runs on the main dispatcher and its result goes to whichever observer is
            // set when it finishes.
            CoroutineScope(Dispatchers.Main).launch {
                AccelerometerCheckCoroutine(this@AccelerometerTestController).checkAccelerometer()
            }
        return true
    }

    override fun reset() {
        stateObserver = null
        state = ResultState2.Idle
    }

    override fun handleMessage(any: Any): Boolean {
        return true
    }
}

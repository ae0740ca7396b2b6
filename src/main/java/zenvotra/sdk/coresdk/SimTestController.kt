/*
 * Runs the SIM test. beginTest stores the callback, publishes states through it and, when a SIM
 * connection is available, hands the check to a coroutine on the IO dispatcher. reset drops the
 * callback and returns to Loading.
 */
package zenvotra.sdk.coresdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.sim.SimHw

class SimTestController(
    testName: String,
    owner: BaseTestActivity,
    private val simHw: SimHw,
    val networkApi: ConnectivityApi,
) : ServiceWrapper<ActionCallbackWrapper<TestState>, Any> {

    private var callback: ActionCallbackWrapper<TestState>? = null

    private var state: TestState = TestState.Loading

    /**
     * Accepts every message without acting on it.
     */
    override fun handleMessage(message: Any): Boolean {
        return true
    }

    override fun beginTest(model: ActionCallbackWrapper<TestState>): Boolean {
        // the new callback is attached before the state is published
        callback = model
        setState(TestState.Done)

        // A null result counts as unavailable because only true continues, and the test then
        // settles in Idle.
        if (simHw.doSimConnectionAvailability() != true) {
            setState(TestState.Idle)
            return true
        }

        CoroutineScope(Dispatchers.IO).launch {
            CheckAndNotifyCoroutine(this@SimTestController).checkAndNotify(this)
        }


        return true
    }

    fun setState(state: TestState) {
        this.state = state
        // With no callback attached, the state is stored but not sent.
        callback?.callback?.invoke(state)
    }

    override fun reset() {
        callback = null
        state = TestState.Loading
    }

}

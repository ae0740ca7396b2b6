package zenvotra.sdk.coresdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.sim.SimHw

internal class SimTestController(
    testName: String,
    owner: BaseTestActivity<*, *>,
    private val simHw: SimHw,
    private val networkApi: ConnectivityApi,
) : TestService<TestModel, TestMessage> {

    private var callback: ActionCallback<TestState>? = null

    private var state: TestState = TestState.Loading

    override fun accepts(message: TestMessage): Boolean {
        return true
    }

    /**
     * Always returns true, including when the SIM is unavailable.
     */
    override fun start(model: TestModel): Boolean {
        // the state is published before the new callback is attached
        setState(TestState.Done)
        // Unchecked cast: the model passed in must also implement ActionCallback<TestState>, or
        // this line throws.
        callback = model as ActionCallback<TestState>

        // A null availability result counts as unavailable, and the test stops at Idle without
        // launching the check.
        if (simHw.doSimConnectionAvailability() != true) {
            setState(TestState.Idle)
            return true
        }

        // The check runs on the IO dispatcher in a scope that is never cancelled, so it can
        // outlive reset().
        CoroutineScope(Dispatchers.IO).launch {
            CheckAndNotifyCoroutine(this@SimTestController)
        }


        return true
    }

    /**
     * Stores the state before notifying, so a callback that reads the state sees the new value.
     */
    fun setState(state: TestState) {
        this.state = state
        callback?.onStateChanged?.invoke(state)
    }

    /**
     * Dropping the callback stops later setState calls from reaching the old model.
     */
    override fun reset() {
        callback = null
        state = TestState.Loading
    }

}

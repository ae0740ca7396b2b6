package zenvotra.sdk.coresdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.memory.MemoryHw

/**
 * Holds the memory test state and reports every change to the attached listener.
 */
class MemoryTestController(testName: String, owner: BaseTestActivity, val memHw: MemoryHw) :
    ServiceWrapper<ActionCallbackWrapper<ResultState>, Any> {
    private var state: ResultState = ResultState.Idle
    private var listener: ActionCallbackWrapper<ResultState>? = null

    fun setState(state: ResultState) {
        this.state = state
        this.listener?.callback?.invoke(state)
    }

    override fun beginTest(model: ActionCallbackWrapper<ResultState>): Boolean {

        // Unchecked cast; any other model type throws ClassCastException here.
        val c = model as ActionCallbackWrapper<ResultState>

        // Pending is set before the listener is attached, so the current listener never hears
        // Pending.
        this.setState(ResultState.Pending)
        this.listener = c
        // The scope is not tied to any lifecycle; the storage result still reaches the listener
        // unless reset has cleared it.
        CoroutineScope(Dispatchers.Main).launch {
            StorageCheckLambda(this@MemoryTestController)()
        }
        return true
    }

    /**
     * Clearing the listener silences a storage check still in flight.
     */
    override fun reset() {
        this.listener = null
        this.state = ResultState.Idle
    }

    override fun handleMessage(input: Any): Boolean {
        return true
    }
}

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

        // The listener is attached before Pending is set, so it hears Pending too.
        this.listener = model
        this.setState(ResultState.Pending)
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

package zenvotra.sdk.coresdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.memory.MemoryHw

class MemoryDiagnosticService(testName: String, owner: BaseTestActivity, memHw: MemoryHw) :
    ServiceWrapper<ActionCallbackWrapper<ResultState>, Any> {

    private var model: ActionCallbackWrapper<ResultState>? = null
    val memoryHw = memHw
    private var state: ResultState = ResultState.Idle

    override fun beginTest(value: ActionCallbackWrapper<ResultState>): Boolean {
        // The model is stored before Pending is set, so its callback receives this first state.
        this.model = value
        this.setState(ResultState.Pending)
        // The check runs on the main dispatcher, so callbacks it triggers arrive on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            RamCheckCoroutine(this@MemoryDiagnosticService).run()
        }
        return true
    }

    /**
     * Every state change is forwarded to the bound callback, if one is bound.
     */
    fun setState(newState: ResultState) {
        state = newState
        model?.callback?.invoke(newState)
    }

    /**
     * After reset, later setState calls reach no callback until beginTest runs again.
     */
    override fun reset() {
        model = null
        state = ResultState.Idle
    }

    override fun handleMessage(value: Any): Boolean {
        return true
    }
}

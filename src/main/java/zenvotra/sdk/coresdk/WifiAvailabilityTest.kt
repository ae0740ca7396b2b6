/*
 * Runs a Wi-Fi availability test and reports ScreenState changes to the callback of the model
 * given to beginTest. beginTest marks the test Running, keeps the model and starts a
 * WifiAvailabilityCheck on the main dispatcher; reset drops the model and returns to Idle without
 * notifying anyone.
 */
package zenvotra.sdk.coresdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.basecomponent.commonservices.apis.hardware.wifi.WifiHw

class WifiAvailabilityTest(
    testName: String,
    owner: BaseTestActivity,
    val wifiHw: WifiHw,
    val networkApi: ConnectivityApi
) : ServiceWrapper<ActionCallbackWrapper<ScreenState>, Any> {
    private var stateModel: ActionCallbackWrapper<ScreenState>? = null
    private var state: ScreenState = ScreenState.Idle

    override fun beginTest(model: ActionCallbackWrapper<ScreenState>): Boolean {
        setState(ScreenState.Running)
        stateModel = model
        // The launched job is not kept, so reset() does not cancel a check already in progress.
        CoroutineScope(Dispatchers.Main).launch { WifiAvailabilityCheck(this@WifiAvailabilityTest).check() }
        return true
    }

    /**
     * Records the state and forwards it only when a model with a callback is attached.
     */
    fun setState(state: ScreenState) {
        this.state = state
        stateModel?.callback?.invoke(state)
    }

    override fun reset() {
        stateModel=null
        state = ScreenState.Idle
    }

    override fun handleMessage(message: Any): Boolean {
        return true
    }
}

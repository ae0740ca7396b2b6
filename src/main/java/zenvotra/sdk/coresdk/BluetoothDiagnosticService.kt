package zenvotra.sdk.coresdk

import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Business logic for bluetooth test
 * This class implement [ServiceWrapper] which provide [handleMessage] and [reset] method as interface
 * in order to control diagnostic flow activity
 * This class also has its own state which is used for determining what to do when certain [handleMessage] called
 * @property bluetoothHw is instance of [BluetoothController]. This wrapper provide some helper/utility method related with bluetooth,
 * like: start/stop scan, enable bluetooth and get status supported/not supported bluetooth
 * @param testName is the test name
 * */
class BluetoothDiagnosticService (
    testName: String,
    private val bluetoothHw: BluetoothController,
    private val owner: LifecycleOwner,
    private val context: Context
    ) : ServiceWrapper<BleDiagnosticModel, TestAction> {
    /**
     * Set only by the scan callback and cleared by reset.
     */
    private var deviceFound = false
    private var state: UiState = UiState.Success //default UiState
    private var currentModel: BleDiagnosticModel? = null

    /**
     * Always returns true, meaning every message counts as handled.
     */
    override fun handleMessage(msg: TestAction): Boolean {
        // Scan for devices when the state is Retry or a start action arrives
        if (state is UiState.Retry || msg is TestAction.StartAction) {
            // The IO scan coroutine runs until the scan callback cancels it.
            val job = owner.lifecycleScope.launch(Dispatchers.IO) {
                //This code will be canceled if result received
                startScanCoroutine()
            }
            // The callback also runs beginTest, so it must see the model stored by a prior
            // beginTest call or nothing is reported.
            bluetoothHw.startScan(context) {
                deviceFound = true
                currentModel?.let { beginTest(it) }
                job.cancel()
                bluetoothHw.stop()
            }
        } else {
            // Otherwise re-evaluate the state with the current model
            currentModel?.let { beginTest(it) }
        }
        return true
    }

    /**
     * Maps the hardware state and previous UI state to a new state; on the enabled branch, with no
     * device found, states cycle Initial→Done, Retry→Cancelled, Cancelled→Initial, anything
     * else→Retry.
     */
    override fun beginTest(model: BleDiagnosticModel): Boolean {
        currentModel = model
        val localState =
            when {
                // Missing bluetooth short-circuits to Empty before enabled or device checks.
                !bluetoothHw.isSupported() -> {
                    updateState(UiState.Empty)
                    return true
                }
                bluetoothHw.isEnabled() -> {
                    if (!deviceFound) {
                        when (state) {
                            UiState.Initial -> UiState.Done
                            UiState.Retry -> UiState.Cancelled
                            UiState.Cancelled -> UiState.Initial
                            else -> UiState.Retry
                        }
                    } else {
                        UiState.Done
                    }
                }
                // android version higher >= android 13
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    UiState.Loading
                }
                else -> {
                    // force to enable system
                    if (bluetoothHw.setEnabled(true)) {
                                // The re-check is delivered asynchronously, so this call returns
                                // without updating the state.
                                owner.lifecycleScope.launch {
                                    // Wait before checking the bluetooth state again
                                    delay(1500)
                                    // Listener updates go to the main thread because they drive
                                    // UI.
                                    launch(Dispatchers.Main) {
                                        val finalState = if (bluetoothHw.isEnabled()) {
                                            UiState.Retry
                                        } else {
                                            UiState.Error
                                        }
                                        updateState(finalState)
                                    }
                                }
                        return true
                    } else {
                        UiState.Error
                    }
                }
            }
        updateState(localState)
        return true
    }

    /**
     * State is stored before notifying, so listeners reading it see the new value.
     */
    private fun updateState(value: UiState) {
        this.state = value
        currentModel?.bleState?.invoke(value)
    }

    /**
     * Ends a scan that finds no device: after the scan time the scan stops and the state is
     * evaluated again without a device.
     */
    private suspend fun startScanCoroutine() = withContext(Dispatchers.Main) {
        delay(12000)
        bluetoothHw.stop()
        currentModel?.let { beginTest(it) }
    }

    /**
     * Clears the model so later scan callbacks and messages report nothing until beginTest runs
     * again.
     */
    override fun reset() {
        state = UiState.Success
        currentModel = null
        deviceFound = false
    }
}

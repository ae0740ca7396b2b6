package zenvotra.sdk.coresdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.BluetoothTestParams

class BluetoothTestViewModel(
    private val bluetoothTestService: ServiceWrapper<BleDiagnosticModel, TestAction>
) : BaseViewModel<BluetoothTestParams>() {
    private val mutableState = MutableLiveData<BluetoothTestState>()
    val state: LiveData<BluetoothTestState> = mutableState

    /**
     * This sends StopAction to the Bluetooth service.
     */
    fun startTest() {
        bluetoothTestService.handleMessage(TestAction.StopAction)
    }
}

/*
 * Keeps UI state in a public MutableLiveData, exposed read-only as state, and forwards test
 * control to the injected service wrapper as TestAction messages.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.BluetoothTestParams

class BluetoothTestViewModel(
    private val bluetoothTestService: ServiceWrapper<BleDiagnosticModel, TestAction>
) : BaseTestViewModel<BluetoothTestParams>() {
    val mutableState = MutableLiveData<UiState>()
    val state: LiveData<UiState> = mutableState

    val service get() = bluetoothTestService

    /**
     * Delegates to startTest, so both calls send the same message to the service.
     */
    fun continueBleTest() = startTest()

    fun startTest() {
        bluetoothTestService.handleMessage(TestAction.StopAction)
    }
}

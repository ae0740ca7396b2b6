/*
 * Keeps the ordered test list, the selected entry, and one state stream for each of five hardware
 * services. updateTestStatus writes a status into the selected entry, resets the service for its
 * test type, and republishes the list; without a selection it only republishes.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContentDialog
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

class TestListViewModel(
    val simDiagnosticService: ServiceWrapper<ActionCallbackWrapper<TestState>, Any>,
    val wifiDiagnosticService: ServiceWrapper<ActionCallbackWrapper<ScreenState>, Any>,
    val storageDiagnosticService: ServiceWrapper<ActionCallbackWrapper<ResultState>, Any>,
    val memoryDiagnosticService: ServiceWrapper<ActionCallbackWrapper<ResultState>, Any>,
    val accelerometerDiagnosticService: ServiceWrapper<ActionCallbackWrapper<AccelerometerState>, Any>
) : ViewModel() {

    /**
     * testParamsLive wraps this same list object, so edits reach observers only when a value is
     * assigned to testParamsLive again; reassigning testParams does not change what testParamsLive
     * holds.
     */
    var testParams =  arrayListOf<BaseTestParams>()
    val testParamsLive = MutableLiveData(testParams)
    val testParamsData: LiveData<ArrayList<BaseTestParams>> by ::testParamsLive

    val selectedParamsLive = MutableLiveData<BaseTestParams>()
    val selectedParamsData: LiveData<BaseTestParams> by ::selectedParamsLive

    val simStateLive = MutableLiveData(Event<TestState>(TestState.Loading))
    val simStateData: LiveData<Event<TestState>> by ::simStateLive

    val wifiStateLive = MutableLiveData(Event<ScreenState>(ScreenState.Idle))
    val wifiStateData: LiveData<Event<ScreenState>> by ::wifiStateLive

    val storageStateLive = MutableLiveData(Event<ResultState>(ResultState.Idle))
    val storageStateData: LiveData<Event<ResultState>> by ::storageStateLive

    val memoryStateLive = MutableLiveData(Event<ResultState>(ResultState.Idle))
    val memoryStateData: LiveData<Event<ResultState>> by ::memoryStateLive

    val accelerometerStateLive = MutableLiveData(Event<AccelerometerState>(AccelerometerState.Idle))
    val accelerometerStateData: LiveData<Event<AccelerometerState>> by ::accelerometerStateLive


    fun updateTestStatus(status: TestStatus) {
        val params = selectedParamsData.value
        if (params != null) {
            // indexOf matches by equals; if the selected entry is no longer in testParams the
            // index is -1 and the next line throws IndexOutOfBoundsException.
            val index = testParams.indexOf(params)
            testParams[index].testModel.testStatus = status
            val id = params.testModel.id

            // Only WIFI, SIM, ACCELEROMETER, MEMORY and STORAGE have a service here to reset;
            // other types just get the new status.
            when (id) {
                TestTypeEnum.WIFI -> {
                    wifiDiagnosticService.reset()
                }
                TestTypeEnum.SIM -> {
                    simDiagnosticService.reset()
                }
                TestTypeEnum.ACCELEROMETER -> {
                    accelerometerDiagnosticService.reset()
                }
                TestTypeEnum.MEMORY -> {
                    memoryDiagnosticService.reset()
                }
                TestTypeEnum.STORAGE -> {
                    storageDiagnosticService.reset()
                }
                else -> {}
            }
        }
        // Assigned even when nothing is selected, so observers receive the list again either way.
        testParamsLive.value = testParams
    }


    /**
     * Assigning the current value again makes LiveData redeliver it to active observers; with no
     * selection nothing is posted.
     */
    fun resendSelected() {
        val selected = selectedParamsData.value
        if (selected != null) {
            selectedParamsLive.value = selected
        }
    }

    /**
     * Null when nothing is selected or its uiModel is not a BaseTestContentDialog.
     */
    val selectedDialog get() = (selectedParamsLive.value)?.uiModel as? BaseTestContentDialog

    /**
     * True if any entry has the BACK_SCREEN test type.
     */
    fun hasBackScreenTest(): Boolean = testParams.filter { it.testModel.id == TestTypeEnum.BACK_SCREEN }
        .isNotEmpty()
}

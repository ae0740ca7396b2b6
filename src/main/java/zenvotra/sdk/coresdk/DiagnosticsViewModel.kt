/*
 * Holds the ordered test list and the current test as LiveData, plus one status LiveData per
 * diagnostic service. startDiagnostics sets the list and loadNextTest walks through it by
 * equality. updateTestStatus writes a status into the current test's model and resets the matching
 * service. startDiagnostics must run first, or loadNextTest finds nothing and returns false.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContentDialog
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

class DiagnosticsViewModel(
    val simDiagnosticService: ServiceWrapper<ActionCallbackWrapper<TestState>, Any>,
    val wifiDiagnosticService: ServiceWrapper<ActionCallbackWrapper<ScreenState>, Any>,
    val storageDiagnosticService: ServiceWrapper<ActionCallbackWrapper<ResultState>, Any>,
    val memoryDiagnosticService: ServiceWrapper<ActionCallbackWrapper<ResultState>, Any>,
    val accelerometerDiagnosticService: ServiceWrapper<ActionCallbackWrapper<AccelerometerState>, Any>
) : ViewModel(){

    /**
     * startDiagnostics replaces this reference; testsLiveData holds the same list, so in-place
     * edits reach observers only when the value is set again.
     */
    var tests = arrayListOf<BaseTestParams>()
    val testsLiveData = MutableLiveData(tests)

    /**
     * Public and mutable so callers can set it; currentTest is the read-only view of it.
     */
    val currentTestLive:MutableLiveData<BaseTestParams> = MutableLiveData()
    val currentTest: LiveData<BaseTestParams> get() = currentTestLive

    /**
     * SIM status starts as Loading while every other status starts as Idle.
     */
    val simStatusLive:MutableLiveData<TestState> = MutableLiveData(TestState.Loading)
    val simStatus: LiveData<TestState> get() = simStatusLive

    val wifiStatusLive:MutableLiveData<ScreenState> = MutableLiveData(ScreenState.Idle)
    val wifiStatus: LiveData<ScreenState> get() = wifiStatusLive

    val storageStatusLive:MutableLiveData<ResultState> = MutableLiveData(ResultState.Idle)
    val storageStatus: LiveData<ResultState> get() = storageStatusLive

    val memoryStatusLive:MutableLiveData<ResultState> = MutableLiveData(ResultState.Idle)
    val memoryStatus: LiveData<ResultState> get() = memoryStatusLive

    val accelerometerStatusLive:MutableLiveData<AccelerometerState> = MutableLiveData(AccelerometerState.Idle)
    val accelerometerStatus: LiveData<AccelerometerState> get() = accelerometerStatusLive

    /**
     * The current test must be in tests: if indexOf returns -1, this[-1] throws.
     */
    fun updateTestStatus(testStatus: TestStatus){
        currentTest.value?.let {
            tests.apply {
                val index = this.indexOf(it)
                this[index].testModel.testStatus = testStatus

                // Only WIFI, MEMORY, STORAGE and ACCELEROMETER reset a service; SIM and all other
                // ids fall to the empty else branch.
                when (it.testModel.id){
                    TestTypeEnum.WIFI -> wifiDiagnosticService.reset()
                    TestTypeEnum.MEMORY -> memoryDiagnosticService.reset()
                    TestTypeEnum.STORAGE -> storageDiagnosticService.reset()
                    TestTypeEnum.ACCELEROMETER -> accelerometerDiagnosticService.reset()
                    else -> {}
                }
            }
        }
        // Runs even with no current test, so observers are notified with an unchanged list.
        testsLiveData.value = tests
    }

    /**
     * Setting the same value again makes every currentTest observer run once more for that test.
     */
    fun retriggerCurrentTest(){
        currentTest.value?.let { test->
            currentTestLive.value = test
        }
    }

    /**
     * Null when there is no current test or its uiModel is not a BaseTestContentDialog.
     */
    val currentDialog get() = currentTestLive.value?.uiModel as? BaseTestContentDialog

    /**
     * True when a test in the list has the BACK_SCREEN id; an empty list gives false.
     */
    fun hasBackScreenTest(): Boolean = tests.filter { it.testModel.id == TestTypeEnum.BACK_SCREEN }.isNotEmpty()

    /**
     * The current test is left as it was, even if it is not in the new list.
     */
    fun startDiagnostics(list: ArrayList<BaseTestParams>) {
        tests = list
        testsLiveData.value = tests
    }

    /**
     * Makes the test after the current one current, the first one when none is; false when no
     * test is left.
     */
    fun loadNextTest(): Boolean {
        // With three tests and the current one at index 1, indexOfFirst gives 1 and index 2
        // becomes current. With none current it gives -1, so index 0 is chosen. With the last one
        // current, getOrNull(3) is null and false is returned. Equal duplicates always match the
        // first.
        val next = tests.getOrNull(tests.indexOfFirst { it == currentTestLive.value } + 1) ?: return false
        currentTestLive.value = next
        return true
    }
}

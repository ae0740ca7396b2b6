/*
 * View model for the flashlight test that keeps the latest test result in live data, starting at
 * Stopped, and resets the torch service when cleared.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import zenvotra.sdk.coresdk.publicapi.models.testing_params.FlashlightTestParams

class FlashlightTestViewModel(
    val torchService: ServiceWrapper<TorchTestModel, TestMessage>
) : BaseTestViewModel<FlashlightTestParams>() {

    private val mutableState: MutableLiveData<TestResult> = MutableLiveData(TestResult.Stopped)
    val state: LiveData<TestResult> = mutableState

    /**
     * Uses setValue, so this callback must be called on the main thread.
     */
    val onStateChanged: (TestResult) -> Unit = {
        mutableState.value = it
    }

    override fun onCleared() {
        super.onCleared()
        torchService.reset()
    }
}

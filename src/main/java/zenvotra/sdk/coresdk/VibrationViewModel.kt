/*
 * Holds the vibration test state, starting at IdleState, behind a read-only LiveData view. It also
 * exposes the injected service wrapper so activity callbacks can send it vibration events.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import zenvotra.sdk.coresdk.publicapi.models.testing_params.VibrationTestParams

class VibrationViewModel(vibrationDiagnosticService: ServiceWrapper<VibrationTestModel, VibrationEvent>) : BaseTestViewModel<VibrationTestParams>() {

    /**
     * This field is public and mutable, so code outside the view model can change the state.
     */
    val mutableState: MutableLiveData<SealedTestState> = MutableLiveData(SealedTestState.IdleState)
    val state: LiveData<SealedTestState> = mutableState
    val vibrationService: ServiceWrapper<VibrationTestModel, VibrationEvent> = vibrationDiagnosticService

}

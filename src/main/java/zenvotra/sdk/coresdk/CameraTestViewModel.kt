/*
 * Keeps the camera check service and an operation state that starts as Loading; writers use
 * mutableState and observers read the LiveData view.
 */
package zenvotra.sdk.coresdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import zenvotra.sdk.coresdk.publicapi.models.testing_params.CameraTestParams

class CameraTestViewModel(
  val cameraCheck: CameraImageCheckService
) : BaseTestViewModel<CameraTestParams>() {
  val mutableState = MutableLiveData<OperationState>(OperationState.Loading)

  val state: LiveData<OperationState> = mutableState
}

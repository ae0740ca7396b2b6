/*
 * When an image capture finishes, hands its output to the view model's camera check service: the
 * service's scope is set to the view model's scope first, then a CameraDiagnosticModel is loaded.
 */
package zenvotra.sdk.coresdk

import androidx.camera.core.ImageCapture
import androidx.lifecycle.viewModelScope

import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity

internal class CameraCaptureCallback(
  private val activity: CameraTestActivity
) : Function1<ImageCapture.OutputFileResults, Unit> {
  override fun invoke(it: ImageCapture.OutputFileResults) {
    val viewModel = activity.cameraVm
    viewModel.cameraCheck.apply {
      scope = viewModel.viewModelScope
      loadModel(CameraDiagnosticModel(it, StateSetterLambda(viewModel)))
    }
  }
}

/*
 * Adapts the CameraX image-save callback to two lambdas: a saved result is passed on unchanged,
 * and a failure becomes its exception message, or a fixed fallback text when that message is null.
 */
package zenvotra.sdk.coresdk

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException

class CaptureCallback(
    private val onSaved: (ImageCapture.OutputFileResults) -> Unit,
    private val onError: (String) -> Unit
) : ImageCapture.OnImageSavedCallback {
    override fun onError(exception: ImageCaptureException) {
        onError.invoke(exception.message ?: "Error capturing image.")
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        onSaved.invoke(outputFileResults)
    }
}

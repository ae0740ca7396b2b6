/*
 * Sets up a camera check screen from a CameraCheckBinding. It picks the front or back lens, fills
 * in the header, labels and description, and wires the capture button and a clickable skip word. A
 * capture writes a JPEG into the app's external files folder and reports back through onCapture or
 * onFail.
 */
package zenvotra.sdk.coresdk

import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import java.io.File
import java.util.UUID
import zenvotra.sdk.coresdk.basecomponent.getAttrColor
import zenvotra.sdk.coresdk.basecomponent.setClickableWord
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum

class CameraBindingLambda(private val cameraType: TestTypeEnum,
                          private val resources: ViewBindingDialog,
                          private val progress: Int,
                          private val type: TestTypeEnum,
                          private val nextLabel: String,
                          private val onCapture: (ImageCapture.OutputFileResults) -> Unit,
                          private val onFail: () -> Unit,
                          private val onSkip: () -> Unit) :
    (CameraCheckBinding) -> Unit {

    override fun invoke(b: CameraCheckBinding) {
        b.cameraView.apply {
            // cameraType selects the lens. Any value other than BACK_CAMERA or FRONT_CAMERA throws
            // before any text is set.
            setupCamera(when (cameraType) {
                TestTypeEnum.BACK_CAMERA -> CameraSelector.DEFAULT_BACK_CAMERA
                TestTypeEnum.FRONT_CAMERA -> CameraSelector.DEFAULT_FRONT_CAMERA
                else -> throw IllegalArgumentException( "Unexpected Camera Type")
            })
        }
        b.header.titleText.text = resources.getString(R.string.core_test_function_label)
        b.header.progressBar.progress = progress
        // The label comes from type, not cameraType, so both must be a camera test type or this
        // second check also throws.
        b.cameraLabelText.text = resources.getString(when(type) {
            TestTypeEnum.BACK_CAMERA -> R.string.core_back_camera
            TestTypeEnum.FRONT_CAMERA -> R.string.core_front_camera_label
            else -> throw IllegalArgumentException("invalid camera test type, ${type.type}")
        })
        // With nextLabel "Speaker" the text reads as the localized next label followed by ":
        // Speaker". An empty nextLabel leaves the field blank.
        b.nextText.text = if (nextLabel.isEmpty()) {""} else {resources.getString(R.string.core_next_label) + ": " + nextLabel}
        b.descriptionText.text = resources.getString(R.string.core_camera_check_desc)

        b.captureButton.setOnClickListener {
            onCaptureClicked(b, onCapture, onFail, it)
        }
        // The instruction sentence ends with the skip word, and only that word is tappable and
        // coloured with the partner primary colour.
        b.cm2InstructionFail.setClickableWord(resources.getString(R.string.core_not_working_camera_instruction) + " " + resources.getString(
            R.string.skip_label), resources.getString(R.string.skip_label), resources.owner.getAttrColor(R.attr.corePartnersPrimaryColor)) { onSkip() }
    }

    companion object {
        private fun onCaptureClicked(binding: CameraCheckBinding, onCapture: (ImageCapture.OutputFileResults) -> Unit, onFail: () -> Unit, it: View?) {
            // A random UUID name gives each capture its own file, so repeated taps never overwrite
            // an earlier photo.
            val photoFile = File(
                binding.cameraView.context.getExternalFilesDir(null),
                "${UUID.randomUUID()}.jpg"
            )
            val metadata = ImageCapture.Metadata()
            val outputOption = ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build()
            val execution = binding.cameraView.executor
            // If the camera view has no executor yet, the tap does nothing and neither callback
            // fires.
            execution?.let {
                // The failure message string from the callback is dropped, and onFail is called
                // with no arguments.
                val cameraCallback = CaptureCallback({ onCapture(it) }, { _: String -> onFail() })
                binding.cameraView.imageCapture.takePicture(outputOption, execution, cameraCallback)
            }
        }
    }

}

package zenvotra.sdk.coresdk

import androidx.camera.core.ImageCapture
import androidx.exifinterface.media.ExifInterface
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A lightweight camera check service that validates image files produced by a device camera
 * by reading EXIF metadata (width). The service follows the [ServiceWrapper] contract so it can
 * be integrated into the SDK test lifecycle.
 *
 * Behavior summary:
 * - expects [CameraDiagnosticModel] inputs
 * - reads image metadata on a background (IO) thread and publishes state changes on
 *   [defaultDispatcher]
 * - reports progress/results via the model's `event` callback (OperationState)
 * - nothing is launched until [scope] is set
 *
 * Parameters:
 *  - testName: Name of the test; defaults to the class name.
 *  - defaultDispatcher: Coroutine dispatcher used to publish state changes.
 *
 * Typical usage:
 *  - Provide a [CameraDiagnosticModel] that contains the image data and an `event` callback, then
 *    call [beginTest] (or [loadModel]) to start the background validation.
 *
 * Notes:
 *  - The service is tolerant of failures: exceptions are converted to OperationState.Failure
 *    and surfaced through the model `event` callback.
 */
class CameraImageCheckService constructor(
  testName: String = CameraImageCheckService::class.java.name,
  private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ServiceWrapper<TestModel, Any> {
  /**
   * Holds the current input; reset clears it, so a pending updateState publishes to no callback.
   */
  private var model: CameraDiagnosticModel? = null

  /**
   * Must be set before loadModel, otherwise no check runs and no state is published.
   */
  var scope: CoroutineScope? = null

  var state: OperationState = OperationState.Loading

  public override fun reset() {
    model = null
    state = OperationState.Loading
  }

  /**
   * Accepts any message; beginTest still requires a CameraDiagnosticModel and throws
   * ClassCastException otherwise.
   */
  public override fun handleMessage(msg: Any): Boolean = true

  public override fun beginTest(input: TestModel): Boolean {
    loadModel(input as CameraDiagnosticModel)
    return true
  }

  public fun loadModel(inputModel: CameraDiagnosticModel): Boolean {
    // Published before the model is stored, but the launch runs later, so the new model's callback
    // normally receives Ready.
    updateState(OperationState.Ready)
    model = inputModel
    scope?.launch {
          // EXIF reading does file I/O, so it runs off the main thread and returns the error
          // rather than throwing across contexts.
          val error: Exception? = withContext(Dispatchers.IO) {
        try {
          readImageWidth()
          return@withContext null
        } catch (e: Exception) {
          return@withContext e
        }
      }
          if (error == null) {
            updateState(OperationState.Empty)
          } else {
            updateState(OperationState.Failure(error))
          }
        }
    return true
  }

  private fun updateState(newState: OperationState) {
    // State is written and the callback invoked on defaultDispatcher, Main by default, keeping
    // callbacks on the UI thread.
    scope?.launch(defaultDispatcher) {
        state = newState
        model?.event?.invoke(state)
    }
  }

  private fun readImageWidth() {
    val file: ImageCapture.OutputFileResults? = model?.imageData
    if (file == null) {
      throw IllegalArgumentException("File invalid, file not available")
    } else if (file.savedUri == null) {
      throw IllegalArgumentException("File invalid output file null $file")
    }
    // Uses the URI's path as a file path, so only file-style URIs resolve to a readable file.
    val fileDir: String = file.savedUri!!.path.toString()
    val exif: ExifInterface = ExifInterface(fileDir)
    // A missing width tag yields the string "null", and toInt then throws NumberFormatException,
    // reported as Failure.
    val widthString: String = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH).toString()
    val value: Int = widthString.toInt()
    // A width of 0 or negative is treated as an unusable image; for example "0" fails while "4000"
    // passes.
    if (value < 1) {
      throw IllegalArgumentException("File invalid, $widthString")
    }
    return
  }
}

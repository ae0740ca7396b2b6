package zenvotra.sdk.coresdk.basecomponent.commonviews.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor
import zenvotra.sdk.coresdk.R

/**
 * The camera preview of the camera test (layout core_camera_texture_view): setupCamera chooses the
 * camera; imageCapture takes the picture on executor, the main thread.
 */
class CameraTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val imageCapture = ImageCapture()

    val executor: Executor? = ContextCompat.getMainExecutor(context)

    var cameraSelector: CameraSelector? = null
        private set

    init {
        inflate(context, R.layout.core_camera_texture_view, this)
    }

    fun setupCamera(selector: CameraSelector) {
        cameraSelector = selector
    }
}

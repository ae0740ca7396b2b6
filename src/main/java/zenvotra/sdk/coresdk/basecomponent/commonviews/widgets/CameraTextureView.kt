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
 * The camera preview of the camera test (layout core_camera_texture_view): setupCamera binds
 * imageCapture to the chosen lens; imageCapture takes the picture on executor, the main thread.
 */
class CameraTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Reading this before setupCamera throws UninitializedPropertyAccessException. The setter is
     * private, so only setupCamera assigns it.
     */
    lateinit var imageCapture: ImageCapture
        private set

    /**
     * Main-thread executor, so capture work handed to it runs on the UI thread.
     */
    val executor: Executor? = ContextCompat.getMainExecutor(context)

    init {
        inflate(context, R.layout.core_camera_texture_view, this)
    }

    fun setupCamera(selector: CameraSelector) {
        // Each call replaces the previous ImageCapture.
        imageCapture = ImageCapture(context, selector)
    }
}

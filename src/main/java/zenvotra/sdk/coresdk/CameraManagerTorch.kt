/*
 * Turns the flashlight on and off through Camera2 torch mode. Every call looks up the camera list
 * again through torchCameraId and takes the first camera whose characteristics report a flash.
 * setTorch reports the outcome through its callback, and release switches that camera's torch off
 * and drops any error.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

/**
 * The Camera2 torch (API 28 and later): the first camera that has a flash unit.
 */
class CameraManagerTorch(private val context: Context) : CameraTorchControl {
    /**
     * Because this is a getter, the system service is fetched on every access. It may be null,
     * which is why the calls below are safe calls.
     */
    private val cameraManager get() = context.getSystemService(CameraManager::class.java)

    /**
     * Null when no camera reports FLASH_INFO_AVAILABLE as true. A missing characteristic counts as
     * no flash because of the == true comparison.
     */
    private val torchCameraId: String?
        get() = cameraManager?.cameraIdList?.firstOrNull {
            cameraManager?.getCameraCharacteristics(it)?.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        }

    /**
     * Both the package feature and a camera found by torchCameraId are needed; if either is
     * missing, the result is false.
     */
    override fun isHaveTorch(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && torchCameraId != null

    /**
     * Success carries the requested state. A missing flash camera, or any exception from
     * setTorchMode, becomes a Failure that carries the exception.
     */
    override fun setTorch(state: Boolean, callback: (UiResult<Any>) -> Unit) {
        try {
            val id = torchCameraId ?: throw IllegalStateException("No camera with a flash unit")
            cameraManager!!.setTorchMode(id, state)
            callback(UiResult.Success(state))
        } catch (e: Exception) {
            callback(UiResult.Failure(error = e))
        }
    }

    override fun release() {
        // runCatching drops any failure of setTorchMode while switching the torch off.
        torchCameraId?.let { id -> runCatching { cameraManager?.setTorchMode(id, false) } }
    }
}

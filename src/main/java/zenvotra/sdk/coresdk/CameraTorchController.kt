/*
 * Drives the flashlight through the legacy android.hardware.Camera API and reports which lens
 * directions the device has. A lazily built list of camera ids with torch or flash-on support
 * gates setTorch. setTorch gets a held camera through openTorchCamera, writes the flash mode and
 * starts the preview. The held camera is shared state: it stays open across setTorch calls until
 * release or a failing setTorch closes and clears it. The direction checks read camera info for
 * every index without opening any camera.
 */
package zenvotra.sdk.coresdk

import android.hardware.Camera

class CameraTorchController : CameraHardware {
    /**
     * The one camera held open for torch control. It is null until openTorchCamera keeps a
     * suitable camera, and null again after release or a failed setTorch.
     */
    private var camera: Camera? = null

    /**
     * Each camera is opened once to read its flash modes and released again, and only cameras
     * offering torch or flash-on are kept. The list is computed on first use and then cached.
     */
    private val torchCameraIds: List<Int> by lazy {
        val result = mutableListOf<Int>()

        for (id in 0 until Camera.getNumberOfCameras()) {
            try {
                val probe = Camera.open(id)
                // The finally block releases the probe even if reading the parameters throws, and
                // the modes are read before the release.
                val supportedFlashModes = try { probe.parameters.supportedFlashModes } finally { probe.release() }

                if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) ||
                    supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)
                )
                    result += id
            } catch (t: Throwable) {
                // Any failure opening or reading a camera skips that id. This includes the null
                // flash-mode list a camera without flash returns.
                continue
            }
        }
        result
    }

    override fun setTorch(enabled: Boolean): Boolean {
        // With no flash-capable id, no camera is kept for control and the call reports false.
        if (torchCameraIds.isEmpty()) return false

        try {
            val camera = openTorchCamera()
            if (camera != null) {
                val parameters = camera.parameters
                // The parameters object is a copy, so changing flashMode does nothing until it is
                // assigned back below.
                val supportedFlashModes = camera.parameters.supportedFlashModes

                // prefer the switchable torch mode, else fall back to flash "on"
                if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.flashMode = if (enabled) Camera.Parameters.FLASH_MODE_TORCH
                    else Camera.Parameters.FLASH_MODE_OFF
                } else if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                    parameters.flashMode = if (enabled) Camera.Parameters.FLASH_MODE_ON
                    else Camera.Parameters.FLASH_MODE_OFF
                } else
                    parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
                // The mode is written back before the preview starts, and a false result here only
                // ever comes from a null camera or an exception.
                camera.parameters = parameters
                camera.startPreview()
            } else return false

        } catch (throwable: Exception) {
            // This is the held field, not the local. Any exception drops the held camera, so the
            // next call opens a fresh one through openTorchCamera.
            camera?.release()
            camera = null
            return false
        }

        return true
    }

    fun openTorchCamera(): Camera? {
        // A camera already held is reused, so repeated setTorch calls switch modes on the same
        // open camera.
        if (camera == null) {
            // The ids are tried in turn until one camera with a usable flash is held; a camera
            // without one is released.
            for (id in torchCameraIds) {
                var camera: Camera? = null

                // opening the camera may fail, so it is tried up to 11 times
                for (attempt in 0 until 11) {
                    try {
                        camera = Camera.open(id)
                        break
                    } catch (throwable: Exception) {

                    }
                }

                if (camera != null) {
                    val supportedFlashMode = camera.parameters.supportedFlashModes

                    this.camera = if (supportedFlashMode.contains(Camera.Parameters.FLASH_MODE_TORCH)
                        || supportedFlashMode.contains(Camera.Parameters.FLASH_MODE_ON)
                    )
                        camera
                    else
                        null
                    // The first suitable camera ends the search. An unsuitable one is released
                    // before the next id is tried.
                    if (this.camera != null) break else camera.release()
                }

            }
        }

        // This returns the held field, not the loop local, so null means no id gave a usable
        // camera.
        return camera
    }

    override fun release() {
        camera?.release()
        camera = null
    }

    /**
     * Calls the function with the facing value of each camera index in order.
     */
    fun forEachCamera(function: (facing: Int) -> Unit) {
        for (i in 0 until Camera.getNumberOfCameras()) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            function(info.facing)
        }
    }

    /**
     * Scans every camera even after a match. Any back-facing camera makes this true, and a device
     * with no cameras gives false.
     */
    override fun isHaveBackCamera(): Boolean {
        var isCameraBack = false
        forEachCamera {
            if (it == Camera.CameraInfo.CAMERA_FACING_BACK) {
                isCameraBack = true
            }
        }
        return isCameraBack
    }

    override fun isHaveFrontCamera(): Boolean {
        var isCameraFront = false
        forEachCamera {
            if (it == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                isCameraFront = true
            }
        }
        return isCameraFront
    }
}

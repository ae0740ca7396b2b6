/*
 * Answers device-capability queries. Fold detection uses Build.MODEL and the screen aspect ratio,
 * while biometric, camera and torch checks are delegated to the injected hardware wrappers.
 */
package zenvotra.sdk.coresdk

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import zenvotra.sdk.coresdk.publicapi.api.FunctionTestUtils.UtilsService

class DeviceUtils(
    private val biometricHw: BiometricHw,
    private val cameraHw: CameraHardware,
    private val camera2Hw : CameraTorchControl
) : UtilsService {
  /**
   * Exact model strings, matched by equality, that count as foldable and get the stricter
   * front-screen rule.
   */
  private  val foldModels = arrayOf(
        "SM-F731B",
        "SM-F707B",
        "SM-F707N",
        "SM-F707U",
        "SM-F707U1",
        "SM-F707W",
        "SM-F7310",
        "SM-F731N",
        "SM-F731W",
        "SM-F9460",
        "SM-F946B",
        "SM-F946N",
        "SM-F946W",

    )


    @SuppressLint("UseRequireInsteadOfGet")
    override fun isFoldDeviceFrontScreen(activity: Activity): Boolean {
        val display = activity.windowManager.defaultDisplay
        var width: Int = display.width
        var height: Int = display.height
        // A zero width falls back to the display metrics for both dimensions.
        if (width == 0) {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.getDefaultDisplay().getMetrics(displayMetrics)
            width = displayMetrics.widthPixels
            height = displayMetrics.heightPixels
        }
        // Width divided by height: for example, 720 by 1600 gives 0.45.
        val ratioScreen = width.toFloat() / height.toFloat()
        // Listed models need a ratio under 0.5 and a width above 350 px, so 720x1600 passes. Any
        // other model needs a ratio above 0.5, so 1080x1920 (0.5625) returns true.
        return if (foldModels.contains(Build.MODEL)) {
            ratioScreen < 0.5 && width > 350
        } else (ratioScreen > 0.5)
    }

    /**
     * The first four checks match substrings, so suffixed variants also count, while the list is
     * matched exactly.
     */
    override fun isFoldPhone(): Boolean {
        return Build.MODEL.contains("SM-F916")
                || Build.MODEL.contains("SM-F926")
                || Build.MODEL.contains("SM-F900")
                || Build.MODEL.contains("SM-F907")
                || foldModels.contains(Build.MODEL)
    }

    override fun isHaveAnyBiometric(): Boolean =biometricHw.isHaveAnyBiometric()

    override fun isHaveBackCamera(): Boolean = cameraHw.isHaveBackCamera()

    override fun isHaveFrontCamera(): Boolean = cameraHw.isHaveFrontCamera()

    override fun isHaveTorch(): Boolean = camera2Hw.isHaveTorch()
}

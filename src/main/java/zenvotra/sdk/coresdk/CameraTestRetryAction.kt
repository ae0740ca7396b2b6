package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity

/**
 * A retry closes the camera test after its delay instead of restarting it.
 */
class CameraTestRetryAction(private val activity: CameraTestActivity) : () -> Unit {
    override fun invoke() {
        activity.finishAfterDelay()
    }
}

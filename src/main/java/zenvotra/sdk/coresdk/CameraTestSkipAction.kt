package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity

/**
 * Skipping closes the camera test as failed after its delay.
 */
class CameraTestSkipAction(private val activity: CameraTestActivity) : () -> Unit {
    /**
     * Skipping and a failed capture take the same path.
     */
    override fun invoke() {
        activity.finishAfterDelay()
    }
}

package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity

/**
 * Does the same as CameraTestSkipAction: both call finishAfterDelay.
 */
internal class CameraCaptureFailAction(
  private val activity: CameraTestActivity
) : Function0<Unit> {
  override fun invoke() {
    // Runs when a capture fails; finishes the activity after a delay.
    activity.finishAfterDelay()
  }
}

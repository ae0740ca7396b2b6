package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity

internal class CameraTestRetryAction2(
  private val activity: CameraTestActivity
) : Function0<Unit> {
  override fun invoke() {
    // Runs when the camera test retry action fires; finishes the activity after a delay.
    activity.finishAfterDelay()
  }
}

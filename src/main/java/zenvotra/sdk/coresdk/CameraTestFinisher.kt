/*
 * Ends the camera test as passed after a pause.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.delay
import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity

class CameraTestFinisher(
    private val activity: CameraTestActivity
) {
    /**
     * Waits 1.5 s, then reports RESULT_OK with RESULT_TEST_ITEM true; cancellation during the wait
     * skips both.
     */
    suspend fun finishTest() {
        delay(1500L)

        // Return success result
        activity.setResult(Activity.RESULT_OK,
            Intent().putExtra("RESULT_TEST_ITEM", true))
        activity.finish()
    }
}

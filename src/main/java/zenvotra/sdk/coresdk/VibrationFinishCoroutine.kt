/*
 * Suspends for 1.5 seconds, then finishes the given VibrationActivity with RESULT_CANCELED and a
 * RESULT_TEST_ITEM extra of false.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.delay
import zenvotra.sdk.coresdk.features.test.activities.VibrationActivity

class VibrationFinishCoroutine(private val activity: VibrationActivity) {
    suspend fun finishAfterDelay(){
            // Cancelling the coroutine during this delay leaves the activity unfinished.
            delay(1500L)
            val intent = Intent().putExtra("RESULT_TEST_ITEM", false)
            activity.setResult(Activity.RESULT_CANCELED, intent)
            activity.finish()

    }
}

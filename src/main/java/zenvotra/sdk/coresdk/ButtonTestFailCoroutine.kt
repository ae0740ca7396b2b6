/*
 * Waits 1.5 seconds without blocking, then returns RESULT_CANCELED with RESULT_TEST_ITEM false to
 * the caller and finishes the button test activity.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.delay
import zenvotra.sdk.coresdk.features.test.activities.ButtonTestActivity

class ButtonTestFailCoroutine(private val activity: ButtonTestActivity) {
    suspend fun finishWithFailure() {
        // A suspending delay, so this must run inside a coroutine.
        delay(1500)
        val i = Intent()
        i.putExtra("RESULT_TEST_ITEM", false)
        activity.setResult(Activity.RESULT_CANCELED, i)
        activity.finish()
    }
}

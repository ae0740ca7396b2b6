/*
 * Waits 1.5 seconds without blocking, then returns RESULT_OK with RESULT_TEST_ITEM true to the
 * caller and finishes the button test activity.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.delay
import zenvotra.sdk.coresdk.features.test.activities.ButtonTestActivity

class ButtonTestPassCoroutine(private val activity: ButtonTestActivity) {
    suspend fun finishWithPass() {
        delay(1500)
        val i = Intent()
        i.putExtra("RESULT_TEST_ITEM", true)
        activity.setResult(Activity.RESULT_OK, i)
        activity.finish()
    }
}

/*
 * Suspends for 1.5 seconds, then finishes the BLE activity with RESULT_OK and a RESULT_TEST_ITEM
 * extra set to true.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.delay
import zenvotra.sdk.coresdk.features.test.activities.BleActivity

class BleFinishAfterDelay(val activity: BleActivity) {
    suspend operator fun invoke() {
        delay(1500L)
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_TEST_ITEM", true))
        activity.finish()
    }
}

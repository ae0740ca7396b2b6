/*
 * Suspends for 1.5 seconds, then returns RESULT_OK with a true RESULT_TEST_ITEM extra and finishes
 * the fingerprint activity; cancelling during the delay skips both.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent

import zenvotra.sdk.coresdk.features.test.activities.FingerprintActivity

class DelayedResultCoroutine(private val activity: FingerprintActivity) {
    suspend fun execute() {
        kotlinx.coroutines.delay(1500)
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_TEST_ITEM", true))
        activity.finish()
    }
}

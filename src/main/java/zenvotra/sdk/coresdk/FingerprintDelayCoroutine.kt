/*
 * Suspends for 1.5 seconds, then sets RESULT_OK with no extras and finishes the fingerprint
 * activity; cancellation during the wait skips both.
 */
package zenvotra.sdk.coresdk

import android.app.Activity

import zenvotra.sdk.coresdk.features.test.activities.FingerprintActivity

class FingerprintDelayCoroutine(private val activity: FingerprintActivity) {
    suspend fun execute() {
        kotlinx.coroutines.delay(1500)
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}

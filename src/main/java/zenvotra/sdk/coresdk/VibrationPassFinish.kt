/*
 * Waits 1.5 seconds, then finishes the vibration activity with RESULT_OK and a true test result
 * extra.
 */
package zenvotra.sdk.coresdk

import android.app.Activity.RESULT_OK
import android.content.Intent

import kotlinx.coroutines.delay

import zenvotra.sdk.coresdk.features.test.activities.VibrationActivity

internal suspend fun finishVibrationPassed(activity: VibrationActivity) {
    delay(1500)
    activity.setResult(RESULT_OK, Intent().putExtra("RESULT_TEST_ITEM", true))
    activity.finish()
}

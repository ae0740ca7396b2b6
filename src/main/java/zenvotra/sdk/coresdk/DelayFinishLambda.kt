/*
 * Waits 1.5 seconds in a coroutine, then sets the BLE activity's result to OK and finishes it.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import kotlinx.coroutines.delay
import zenvotra.sdk.coresdk.features.test.activities.BleActivity

class DelayFinishLambda(private val activity: BleActivity) {

    suspend operator fun invoke() {
        delay(1500)
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

}

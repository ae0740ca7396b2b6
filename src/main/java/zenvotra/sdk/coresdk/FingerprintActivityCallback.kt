/*
 * Serves as a no-argument callback that, when invoked, asks the fingerprint activity to finish
 * after its delay.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.FingerprintActivity

class FingerprintActivityCallback(private val activity: FingerprintActivity) : () -> Unit  {
    override fun invoke() {
        activity.finishAfterDelay()
    }
}

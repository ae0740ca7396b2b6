/*
 * Zero-argument callback that forwards each invocation to the given BleActivity's handleFail.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.BleActivity

class BleFailCallback(private val activity: BleActivity) : () -> Unit {
    override operator fun invoke() {
        activity.handleFail()
    }
}

/*
 * Turns a BleActivity into a no-argument function whose call runs the activity's handleFail.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.BleActivity

internal class BleFailHandler(private val activity: BleActivity): ()->Unit {
    override fun invoke() = activity.handleFail()
}

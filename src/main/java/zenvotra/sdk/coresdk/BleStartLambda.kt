/*
 * Start callback that sends the start action to the BLE activity's service whenever it is invoked.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.BleActivity

internal class BleStartLambda(private val activity: BleActivity) : () -> Unit {
    override fun invoke() {
        activity.bleVm.service.handleMessage(TestAction.StartAction)
    }
}

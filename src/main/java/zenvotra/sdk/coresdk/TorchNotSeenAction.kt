/*
 * When invoked, sends TorchAnswer(false) to the activity's torch service through handleMessage.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TorchActivity

internal class TorchNotSeenAction(private val activity: TorchActivity): ()->Unit {
    override fun invoke() { activity.torchVm.torchService.handleMessage(TestMessage.TorchAnswer(false)) }
}

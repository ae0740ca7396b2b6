/*
 * When invoked, sends ManualAnswer(false) to the torch view model's service.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TorchActivity

class TorchOffAction(private val activity: TorchActivity) : Function0<Unit> {
    override fun invoke() {
        activity.torchVm.torchService.handleMessage(TestMessage.ManualAnswer(false))
    }
}

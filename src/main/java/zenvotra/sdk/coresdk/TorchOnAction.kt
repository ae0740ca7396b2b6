package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TorchActivity

class TorchOnAction(private val activity: TorchActivity) : Function0<Unit> {
    override fun invoke() {
        // Reports a torch answer of true, the counterpart of TorchNotSeenAction's false.
        activity.torchVm.torchService.handleMessage(TestMessage.TorchAnswer(true))
    }
}

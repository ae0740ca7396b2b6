/*
 * Callback that sends a positive ManualAnswer (true) to the torch service of the activity's view
 * model.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TorchActivity

internal class TorchEnableAction(private val activity: TorchActivity) : Function0<Unit> {
  override operator fun invoke() {
    activity.torchVm.torchService.handleMessage(TestMessage.ManualAnswer(true))
  }
}

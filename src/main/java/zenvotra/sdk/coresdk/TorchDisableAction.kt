/*
 * Callback that sends a negative ManualAnswer (false) to the torch service of the activity's view
 * model.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.TorchActivity

internal class TorchDisableAction(private val activity: TorchActivity) : Function0<Unit> {
  override operator fun invoke() {
    activity.torchVm.torchService.handleMessage(TestMessage.ManualAnswer(false))
  }
}

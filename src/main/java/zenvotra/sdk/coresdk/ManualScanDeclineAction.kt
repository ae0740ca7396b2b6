/*
 * Dialog action that ignores the dialog and runs the stored callback.
 */
package zenvotra.sdk.coresdk

internal class ManualScanDeclineAction(
  private val callback: () -> Unit
) : Function1<CustomAlertDialog, Unit> {
  override fun invoke(it: CustomAlertDialog) {
    callback()
  }
}

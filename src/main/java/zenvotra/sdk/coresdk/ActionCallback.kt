/*
 * Adapts a no-argument action into a dialog callback that ignores the dialog.
 */
package zenvotra.sdk.coresdk

internal class ActionCallback(private val onAction: () -> Unit) : Function1<CustomAlertDialog, Unit> {
    override fun invoke(it: CustomAlertDialog) {
        onAction()
    }

}

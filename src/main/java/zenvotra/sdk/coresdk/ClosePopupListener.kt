/*
 * Adapts a no-argument click handler to a dialog callback, ignoring the dialog.
 */
package zenvotra.sdk.coresdk

class ClosePopupListener(private val onClick: () -> Unit) : (CustomAlertDialog) -> Unit {
    override fun invoke(dialog: CustomAlertDialog) {
        onClick()
    }
}

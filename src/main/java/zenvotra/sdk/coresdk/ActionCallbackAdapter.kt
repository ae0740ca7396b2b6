/*
 * Adapts a no-argument callback to a dialog handler, ignoring the dialog.
 */
package zenvotra.sdk.coresdk

class ActionCallbackAdapter(private val callback: () -> Unit) : (CustomAlertDialog) -> Unit {
    override fun invoke(dialog: CustomAlertDialog) {
        callback()
    }
}

/*
 * Adapts a no-argument dismiss callback to a dialog handler, ignoring the dialog.
 */
package zenvotra.sdk.coresdk

class DismissCallbackAdapter(private val callback: () -> Unit) : (CustomAlertDialog) -> Unit {
    override fun invoke(dialog: CustomAlertDialog) {
        callback()
    }
}

/*
 * A dialog callback that ignores the dialog and runs the wrapped no-argument callback.
 */
package zenvotra.sdk.coresdk

class ForwardCallback(private val callback: () -> Unit) : (CustomAlertDialog) -> Unit {
    override fun invoke(dialog: CustomAlertDialog) {
        callback()
    }
}

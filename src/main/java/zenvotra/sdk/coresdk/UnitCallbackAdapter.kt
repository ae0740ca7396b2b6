/*
 * Lets a plain callback serve as a dialog callback, ignoring the dialog.
 */
package zenvotra.sdk.coresdk

class UnitCallbackAdapter(val callback: () -> Unit) : (CustomAlertDialog) -> Unit {
    override fun invoke(dialog: CustomAlertDialog) {
        callback()
    }
}

/*
 * Lets a plain callback act as a dialog action; the dialog argument is ignored.
 */
package zenvotra.sdk.coresdk

class ManualBleSkipAdapter(private val callback: () -> Unit) : (CustomAlertDialog) -> Unit {
    override fun invoke(dialog: CustomAlertDialog) {
        callback()
    }
}

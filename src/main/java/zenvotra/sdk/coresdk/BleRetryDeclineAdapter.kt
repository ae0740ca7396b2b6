/*
 * Lets a no-argument callback serve as a dialog handler; the dialog passed in is ignored.
 */
package zenvotra.sdk.coresdk

class BleRetryDeclineAdapter(private  val callback: () -> Unit) : (CustomAlertDialog) -> Unit {
    override fun invoke(dialog: CustomAlertDialog) {
        callback.invoke()
    }
}

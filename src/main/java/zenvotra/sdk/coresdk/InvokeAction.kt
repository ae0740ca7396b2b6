/*
 * Turns a plain action into a dialog callback that ignores its dialog.
 */
package zenvotra.sdk.coresdk

class InvokeAction(private val action: () -> Unit) : (CustomAlertDialog) -> Unit {
    override fun invoke(it: CustomAlertDialog) {
        action.invoke()
    }
}

/*
 * Runs the wrapped action as a dialog callback, ignoring the dialog argument.
 */
package zenvotra.sdk.coresdk

class InvokeUnitAction(private val action: () -> Unit) : (CustomAlertDialog) -> Unit {
    override fun invoke(it: CustomAlertDialog) {
        action.invoke()
    }
}

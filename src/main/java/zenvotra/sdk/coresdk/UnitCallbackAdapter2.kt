package zenvotra.sdk.coresdk

/**
 * Adapts a no-argument callback to a dialog listener and ignores the dialog.
 */
class UnitCallbackAdapter2(private val callback: () -> Unit) : (CustomAlertDialog) -> Unit {
    override fun invoke(p1: CustomAlertDialog) {
        callback()
    }
}

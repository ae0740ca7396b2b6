package zenvotra.sdk.coresdk

class UnitCallbackAdapter3(private  val callback: () -> Unit) : (CustomAlertDialog) -> Unit {
    /**
     * The dialog argument is ignored; only the wrapped callback runs.
     */
    override fun invoke(p1: CustomAlertDialog) {
        callback.invoke()
    }
}

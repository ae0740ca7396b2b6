package zenvotra.sdk.coresdk

/**
 * Stores any one-argument function as the view model's hardware key listener.
 */
class SetCallbackLambda(private val viewModel: ButtonTestViewModel) : (Function1<*, *>) -> Unit {
    override fun invoke(listener: Function1<*, *>) {
        viewModel.hardwareKeyListener = listener
    }
}

/*
 * Stores the given listener as the view model's hardwareKeyListener, replacing any earlier one.
 */
package zenvotra.sdk.coresdk

class SetCallbackLambda(private val viewModel: ButtonTestViewModel) : ((Int) -> Unit) -> Unit {
    override fun invoke(listener: (Int) -> Unit) {
        viewModel.hardwareKeyListener = listener
    }
}

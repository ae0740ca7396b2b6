/*
 * Wraps each ScreenState in an Event and posts it to the view model's wifiStateLive.
 */
package zenvotra.sdk.coresdk

class ResultPublisher(private val viewModel: TestListViewModel) : (ScreenState) -> Unit {
    override fun invoke(it: ScreenState) {
        viewModel.wifiStateLive.value = Event(it)
    }
}

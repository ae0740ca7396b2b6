/*
 * Publishes each ResultState to storageStateLive, wrapped in a one-time Event.
 */
package zenvotra.sdk.coresdk

class ViewModelStateSetter(
    private val viewModel: TestListViewModel,
) : (ResultState) -> Unit {
    override fun invoke(state: ResultState) {
        viewModel.storageStateLive.value = Event(state)
    }
}

package zenvotra.sdk.coresdk

/**
 * Listens for state changes in a service or state source.
 * When the observed state changes, it publishes an [Event] wrapping the new [ResultState]
 * to the [TestListViewModel.memoryStateLive] live data.
 *
 * Parameters:
 *  - viewModel: The [TestListViewModel] whose LiveData will be updated.
 */
internal class StateLiveDataUpdater(private val viewModel: TestListViewModel) : (ResultState) -> Unit {
  override operator fun invoke(it: ResultState) {
    // Each state is wrapped in a new Event, so an identical state is still delivered again.
    viewModel.memoryStateLive.value = Event(it)
  }
}

package zenvotra.sdk.coresdk

/**
 * Posts the SIM check's states into the list view model as one-shot events.
 */
class SimStateEventSetter(private val viewModel: TestListViewModel) : (TestState) -> Unit {
    override fun invoke(it: TestState) {
        // Wrapping in Event lets observers act on each state only once.
        viewModel.simStateLive.value = Event(it)
    }
}

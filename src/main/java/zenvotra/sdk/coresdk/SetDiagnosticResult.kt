package zenvotra.sdk.coresdk

class SetDiagnosticResult(private val viewModel: TestListViewModel): (ResultState2)->Unit {
    /**
     * Wrapped in Event so each result can be handled once by observers.
     */
    override fun invoke(r: ResultState2) {
        viewModel.accelerometerStateLive.value = Event(r)
    }
}

package zenvotra.sdk.coresdk

class ResultStateUpdater(
    private val holder: DiagnosticsViewModel
) : (ResultState2) -> Unit {
    /**
     * Forwards every accelerometer state straight to the view model's live data, with no
     * filtering.
     */
    override fun invoke(v: ResultState2) {
        holder.accelerometerStatusLive.setValue(v)
    }

}

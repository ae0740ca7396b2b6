/*
 * Forwards each AccelerometerState it is invoked with into the view model's
 * accelerometerStatusLive.
 */
package zenvotra.sdk.coresdk

class ResultStateUpdater(
    private val holder: DiagnosticsViewModel
) : (AccelerometerState) -> Unit {
    override fun invoke(state: AccelerometerState) {
        holder.accelerometerStatusLive.setValue(state)
    }

}

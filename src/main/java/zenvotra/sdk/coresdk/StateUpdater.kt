/*
 * Stores each ScreenState it receives as the view model's wifiStatusLive value.
 */
package zenvotra.sdk.coresdk

class StateUpdater(private val owner: DiagnosticsViewModel) : (ScreenState) -> Unit {
    override fun invoke(s: ScreenState) {
        owner.wifiStatusLive.value = s
    }
}

/*
 * Callback pushing each ResultState into the view model's storage status LiveData.
 */
package zenvotra.sdk.coresdk

class StateUpdateCallback(private val viewModel: DiagnosticsViewModel) :
	Function1<ResultState, Unit> {
	override fun invoke(it: ResultState) {
		viewModel.storageStatusLive.value = it
	}

}

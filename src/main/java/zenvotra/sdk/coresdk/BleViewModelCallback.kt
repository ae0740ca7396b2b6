package zenvotra.sdk.coresdk

/**
 * Forwards the Bluetooth test's states into the view model's LiveData; setting value must happen on
 * the main thread.
 */
class BleViewModelCallback(private val viewModel: BluetoothTestViewModel) : (UiState) -> Unit {
    override fun invoke(state: UiState) {
        // Each call replaces the current state; inactive observers receive only the latest one.
        viewModel.mutableState.value = state
    }
}

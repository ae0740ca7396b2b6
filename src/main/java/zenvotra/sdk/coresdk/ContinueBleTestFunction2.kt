package zenvotra.sdk.coresdk

/**
 * Adapts BluetoothTestViewModel.continueBleTest to a no-argument callback.
 */
internal class ContinueBleTestFunction2(private val receiver: BluetoothTestViewModel) : Function0<Unit> {
  override operator fun invoke() = receiver.continueBleTest()
}

package zenvotra.sdk.coresdk

/**
 * Confirms a manual scan by continuing the test through BluetoothTestViewModel.continueBleTest.
 */
internal class ConfirmManualScanFunction(private val receiver: BluetoothTestViewModel) : Function0<Unit> {
  /**
   * Returns whatever continueBleTest returns, and the type of invoke follows it.
   */
  override operator fun invoke() = receiver.continueBleTest()
}

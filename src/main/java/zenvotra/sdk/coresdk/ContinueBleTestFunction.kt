package zenvotra.sdk.coresdk

/** Function reference that calls "continueBleTest" on the receiver. */
class ContinueBleTestFunction(private val receiver: BluetoothTestViewModel) : () -> Unit {
    /**
     * Delegates to the receiver's continueBleTest.
     */
    override fun invoke() {
        receiver.continueBleTest()
    }
}

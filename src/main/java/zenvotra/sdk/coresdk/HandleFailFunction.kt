package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.features.test.activities.BleActivity

/** Function reference that calls "handleFail" on the receiver. */
class HandleFailFunction(private val receiver: BleActivity) : () -> Unit {
    /**
     * Delegates to the receiver's handleFail.
     */
    override fun invoke() {
        receiver.handleFail()
    }
}

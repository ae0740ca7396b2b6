package zenvotra.sdk.coresdk

/**
 * The Camera2 torch's answer (API 28 and later), handled as the legacy branch of
 * TorchTestController.beginTest handles its own: the torch on asks the question; a failure is
 * Cancelled while retries remain, then Failure.
 */
class TorchStateCallback(private val controller: TorchTestController, private val isOn: Boolean) :
    (UiResult<Any>) -> Unit {
    override fun invoke(result: UiResult<Any>) {
        with(controller) {
            if (result is UiResult.Success) {
                retriesLeft = 2
                // Worked example: totalAttempts 1 gives 3 - 1 + 1 = 3. A success also restores two
                // retries.
                setState(TestResult.Question(isOn, 3 - totalAttempts + 1))
            } else if (retriesLeft > 0) {
                setState(TestResult.Cancelled)
                // Cancelled is set before the decrement: two failures cancel, and the third is
                // Failure.
                --retriesLeft
            } else {
                setState(TestResult.Failure(IllegalStateException("Fail to turn on torch")))
            }
        }
    }
}

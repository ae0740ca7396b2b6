package zenvotra.sdk.coresdk

/**
 * Result of a test step; Question holds an on or off answer with its index, and Failure holds the
 * cause.
 */
sealed class TestResult {
    data class Question(val isOn: Boolean, val index: Int) : TestResult()
    object Started : TestResult()
    object Ready : TestResult()
    object Cancelled : TestResult()
    object Stopped : TestResult()
    object Finished : TestResult()
    data class Failure(val err: Throwable) : TestResult()
}

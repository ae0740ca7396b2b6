package zenvotra.sdk.coresdk

/**
 * The user's answers sent to the flashlight test: whether the torch was seen on, and the answer to
 * the manual check.
 */
sealed class TestMessage {
    /**
     * Data classes, so two messages with the same answer compare equal.
     */
    data class TorchAnswer(val answer: Boolean) : TestMessage()
    data class ManualAnswer(val answer: Boolean) : TestMessage()
}

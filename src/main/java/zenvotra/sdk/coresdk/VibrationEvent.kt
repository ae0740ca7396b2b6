package zenvotra.sdk.coresdk

/**
 * The user's answer to the vibration test: how many pulses were felt.
 */
sealed class VibrationEvent {
    /**
     * Data class, so two answers with the same pulse are equal.
     */
    data class VibrationDone(val pulse: Int) : VibrationEvent()
}

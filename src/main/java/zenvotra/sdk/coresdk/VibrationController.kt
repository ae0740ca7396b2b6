package zenvotra.sdk.coresdk

/**
 * Abstraction over the device vibrator, so it can be swapped out.
 */
interface VibrationController {
    /**
     * Menjalankan getar pada perangkat selama sekian repeated time
     */
    fun vibrate(repeatedTime: Int)
}

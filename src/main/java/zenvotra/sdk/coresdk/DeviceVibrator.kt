/*
 * Vibrates the device in a train of 500 ms pulses, choosing how to get the vibrator service by API
 * level.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

class DeviceVibrator(private val owner: BaseTestActivity) : VibrationController {
    private val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (owner.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        owner.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    override fun vibrate(repeatedTime: Int) {
        val pattern = longArrayOf(0L, 500L)
        // A repeat index of -1 plays the waveform once, without looping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createWaveform(
                    repeatPattern(pattern, repeatedTime), -1
                )
            )
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(repeatPattern(pattern, repeatedTime), -1)
        }
    }

    /**
     * Builds an off/on timing array with repeatCount pulses, putting a 500 ms gap before each
     * pulse after the first. Example: [0, 500] with 3 gives [0, 500, 500, 500, 500, 500], which
     * means no delay, then on, off, on, off, on. repeatCount must be at least 1, since the first
     * copy writes the whole pattern.
     */
    private fun repeatPattern(oneShotPattern: LongArray, repeatCount: Int): LongArray {
        val result = LongArray(oneShotPattern.size * repeatCount)
        System.arraycopy(oneShotPattern, 0, result, 0, oneShotPattern.size)
        for (i in 1 until repeatCount) {
            result[oneShotPattern.size * i] = 500
            System.arraycopy(
                oneShotPattern, 1,
                result, oneShotPattern.size * i + 1, oneShotPattern.size - 1
            )
        }

        return result
    }


}

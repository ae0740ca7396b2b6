/*
 * Wraps androidx BiometricManager and BiometricPrompt. checkStatus maps canAuthenticate result
 * codes to BiometricStatus, and the readiness checks and both status properties call it with
 * either the weak or the strong authenticator class. requestAuthentication shows a prompt that
 * needs confirmation, and BiometricAuthCallback passes its results to onResult on the main
 * executor.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

class BiometricAuthenticator(private val context: Context) : BiometricHw {

    private val manager = BiometricManager.from(context)
    override fun isReady(): Boolean {
        // Only a strong biometric that is enrolled and usable counts as ready, so NEED_ENROLL or
        // FAIL_UNAVAILABLE gives false.
        return checkStatus(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricStatus.AVAILABLE
    }

    override fun isHaveAnyBiometric(): Boolean {
        val status = checkStatus(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        // Every weak-class status except NOT_SUPPORTED gives true, so hardware with nothing
        // enrolled still returns true.
        return status != BiometricStatus.NOT_SUPPORTED
    }

    override fun requestAuthentication(owner: Context, onResult: (UiResult<Boolean>) -> Unit) {
        val executor = ContextCompat.getMainExecutor(owner)
        // BiometricPrompt needs an activity host. Any other Context, such as the application
        // context, throws IllegalArgumentException before a prompt is built.
        val activity = when (owner) {
            is AppCompatActivity -> owner
            else -> throw IllegalArgumentException("context receive not from activity, biometric core need activity context")
        }
        val biometricPrompt = BiometricPrompt(
            activity,
            executor,
            BiometricAuthCallback(onResult)
        )

        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.dialog_finger_print))
            .setSubtitle(activity.getString(R.string.dialog_fingerprint_subtitle))
            .setNegativeButtonText(activity.getString(R.string.cancel))
            .setConfirmationRequired(true)
            .build()


        biometricPrompt.authenticate(promptInfo)
    }

    private fun checkStatus(type: Int): BiometricStatus {
        return when (manager.canAuthenticate(type)) {
            BiometricManager.BIOMETRIC_SUCCESS -> BiometricStatus.AVAILABLE
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> BiometricStatus.NEED_ENROLL
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE,
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> BiometricStatus.NOT_SUPPORTED

            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> BiometricStatus.SECURITY_UPDATES_FIRST

            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> BiometricStatus.FAIL_UNAVAILABLE

            else -> {
                // A result code not mapped above throws instead of falling back to a status.
                throw IllegalArgumentException("Unexpected Error Check Your Api")
            }
        }
    }


    /**
     * status checks the weak class and details checks the strong one, so on the same device one
     * can be AVAILABLE while the other is not.
     */
    override val status: BiometricStatus
        get() = checkStatus(BiometricManager.Authenticators.BIOMETRIC_WEAK)
    override val details: BiometricStatus
        get() = checkStatus(BiometricManager.Authenticators.BIOMETRIC_STRONG)
}

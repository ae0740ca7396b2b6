/*
 * Maps BiometricPrompt outcomes to a UiResult<Boolean> passed to the callback.
 */
package zenvotra.sdk.coresdk

import androidx.biometric.BiometricPrompt

class BiometricAuthCallback(private val callback: (UiResult<Boolean>) -> Unit) :
    BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        // User cancellation and system cancellation get an SdkException; any other error code
        // becomes a Throwable carrying the code and message.
        when (errorCode) {
            BiometricPrompt.ERROR_USER_CANCELED,
            BiometricPrompt.ERROR_CANCELED,
            -> {
                callback(UiResult.Failure(error = SdkException("user put app to background")))
            }

            else -> callback(UiResult.Failure(error = Throwable(" $errorCode $errString")))
        }
    }

    /**
     * The callback is not invoked here, so a rejected attempt produces no UiResult.
     */
    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
    }



    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        // Authentication by another type, such as device credential, yields a failure with a blank
        // message.
        if (result.authenticationType == BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC) {
            callback(UiResult.Success(true))
        } else {
            callback(UiResult.Failure(error = Throwable(" ")))
        }
    }
}

/*
 * Abstracts biometric hardware readiness, status and authentication, which reports a Boolean
 * UiResult through a callback.
 */
package zenvotra.sdk.coresdk

import android.content.Context

interface BiometricHw {
    fun isReady(): Boolean

    fun requestAuthentication(context: Context, callback: (UiResult<Boolean>) -> Unit)

    val status: BiometricStatus

    val details: BiometricStatus

    fun isHaveAnyBiometric(): Boolean

}

package zenvotra.sdk.coresdk

import android.content.Context

/**
 * Hardware abstraction for biometric checks, kept behind an interface so tests can be driven
 * without a real sensor.
 */
internal interface BiometricHw {
    fun isReady(): Boolean

    fun requestAuthentication(context: Context, callback: (HwResult<Boolean>) -> Unit)

    fun getStatus(): BiometricStatus

    fun getDetails(): BiometricStatus

    fun isHaveAnyBiometric(): Boolean

}

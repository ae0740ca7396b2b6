/*
 * Requests a Play Integrity token and reports it as an AsyncOutcome. fetchResult builds a request
 * from the given cloud project number and a fresh random nonce, then the task's listeners pass
 * either the token or an error to onResult. On failure, the numeric code at the start of the
 * exception message is read and mapped to a localized message, which is carried inside the
 * Throwable of the Failure.
 */
package zenvotra.sdk.coresdk

import android.content.Context
import android.util.Log
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import java.security.SecureRandom

class PlayIntegrityServices(
    private val context: Context,
    private val integrityManager: IntegrityManager
) : ResultCallback {
    override fun fetchResult(gcp: String, onResult: (AsyncOutcome<String>) -> Unit) {
        // gcp.toLong() throws NumberFormatException for a non-numeric project number, before any
        // request is made.
        val builder = IntegrityTokenRequest.builder().setCloudProjectNumber(gcp.toLong())

        fun generateRandomNonce(length: Int): String {
            val characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
            val random = SecureRandom()
            // Each character is drawn on its own with SecureRandom from the 62 letters and digits,
            // all of which belong to the base64 alphabet; a length of 50 gives a 50-character
            // nonce.
            return (1..length).map { characters[random.nextInt(characters.length)] }
                .joinToString("")
        }

        val tokenTask = integrityManager.requestIntegrityToken(
            builder.setNonce(generateRandomNonce(50)).build()
        )
        tokenTask.addOnSuccessListener { handleSuccess(onResult, it) }
        // Inside this lambda, this is the PlayIntegrityServices instance, and handleFailure needs
        // it for its Context.
        tokenTask.addOnFailureListener { handleFailure(onResult, this, it) }
    }

    companion object {
        /**
         * Newlines are removed first because the regex dot does not match them; for example, "-3:
         * Network error" becomes "-3", which parses to -3 and selects the network error string,
         * while a code not listed gets the generic unknown-error resource.
         */
        private fun handleFailure(
            onResult: (AsyncOutcome<String>) -> Unit,
            services: PlayIntegrityServices,
            e: Exception?
        ) {
            // The error code is the part of the message before the first colon
            val err =
                if (e == null) null
                else when (e.message?.replace("\n", "")?.replace(":(.*)".toRegex(), "")?.toIntOrNull()) {
                    -1 -> services.context.getString(R.string.play_integrity_api_not_available)
                    -2 -> services.context.getString(R.string.play_integrity_play_store_not_found)
                    -3 -> services.context.getString(R.string.play_integrity_network_error)
                    -4 -> services.context.getString(R.string.play_integrity_play_store_account_not_found)
                    -5 -> services.context.getString(R.string.play_integrity_app_not_installed)
                    -6 -> services.context.getString(R.string.play_integrity_play_services_not_found)
                    -7 -> services.context.getString(R.string.play_integrity_app_uid_mismatch)
                    -8 -> services.context.getString(R.string.play_integrity_too_many_request)
                    -9 -> services.context.getString(R.string.play_integrity_cannot_bind_to_service)
                    -10 -> services.context.getString(R.string.play_integrity_nonce_to_short)
                    -11 -> services.context.getString(R.string.play_integrity_nonce_to_long)
                    -12 -> services.context.getString(R.string.play_integrity_google_server_unavailable)
                    -13 -> services.context.getString(R.string.play_integroty_nonce_is_not_base64)
                    -100 -> services.context.getString(R.string.play_integrity_internal_error)
                    // A code of 0 still produces a Failure, one that carries the no-error text.
                    0 -> services.context.getString(R.string.play_integrity_no_error)
                    // When the message is null or does not start with a number there is no code,
                    // so the failure gets a fixed English text instead of a resource string.
                    null -> "Unknown Error"
                    else -> services.context.getString(R.string.play_integrity_unknown_error)
                }
            // The log line has no details; the mapped text travels only in the Throwable's
            // message.
            Log.e("PlayIntegrityServices", "onFailure: error")
            // The failure value is an empty string, so callers read the mapped text from the
            // Throwable.
            onResult(AsyncOutcome.Failure("", Throwable(err)))
        }

        private fun handleSuccess(
            onResult: (AsyncOutcome<String>) -> Unit,
            integrityTokenResponse: IntegrityTokenResponse
        ) {
            val integrityToken = integrityTokenResponse.token()
            Log.i("PlayIntegrityServices", "onSuccess")
            // The raw token string is passed on unchanged as the success value.
            onResult(AsyncOutcome.Success(integrityToken))
        }
    }
}

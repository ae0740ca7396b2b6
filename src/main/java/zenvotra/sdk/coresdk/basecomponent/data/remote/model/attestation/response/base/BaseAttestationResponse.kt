/*
 * Generic JSON envelope for attestation replies, with a success flag, status, message, error code
 * and typed data; handleApi reads it from HTTP error bodies.
 */
package zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.base

import com.google.gson.annotations.SerializedName

data class BaseAttestationResponse<T>(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("status")
    val status: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("error_code")
    val errorCode: String? = "",
    @SerializedName("data")
    val data: T
)

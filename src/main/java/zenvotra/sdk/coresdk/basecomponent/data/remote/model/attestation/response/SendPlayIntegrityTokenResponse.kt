/*
 * Gson model for the token-submission reply, which mapToModel copies into a
 * PlayIntegrityInfoModel.
 */
package zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response

import com.google.gson.annotations.SerializedName
import zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation.PlayIntegrityInfoModel

data class SendPlayIntegrityTokenResponse(
    @SerializedName("is_integrity_valid")
    val isValidIntegrity: Boolean = false
) {
    fun mapToModel(): PlayIntegrityInfoModel {
        return PlayIntegrityInfoModel(
            isValidIntegrity = isValidIntegrity
        )
    }
}

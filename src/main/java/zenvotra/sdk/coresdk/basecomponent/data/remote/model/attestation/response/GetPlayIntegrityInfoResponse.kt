/*
 * Gson model for a Play Integrity info reply, which mapToModel turns into a
 * PlayIntegrityDataModel. Fields absent from the JSON keep their defaults: an empty gcpNumber and
 * a null integrityInfo.
 */
package zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response

import com.google.gson.annotations.SerializedName
import zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation.PlayIntegrityDataModel
import zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation.PlayIntegrityInfoModel

data class GetPlayIntegrityInfoResponse(
    @SerializedName("gcp_number")
    val gcpNumber: String = "",
    @SerializedName("integrity_info")
    val integrityInfo: IntegrityInfo? = null
) {
    data class IntegrityInfo(
        @SerializedName("is_valid_integrity")
        val isValidIntegrity: Boolean = false
    )

    fun mapToModel(): PlayIntegrityDataModel {
        return PlayIntegrityDataModel(
            gcpNumber,
            integrityInfo?.let {
                PlayIntegrityInfoModel(isValidIntegrity = it.isValidIntegrity)
            }
        )
    }
}

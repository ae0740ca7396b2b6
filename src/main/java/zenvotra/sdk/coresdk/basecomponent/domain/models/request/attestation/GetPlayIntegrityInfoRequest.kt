/*
 * Value holder for the three identifier strings of an integrity-info request.
 */
package zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation

data class GetPlayIntegrityInfoRequest(
    val drmId: String,
    val sessionId: String,
    val campaignId: String
)

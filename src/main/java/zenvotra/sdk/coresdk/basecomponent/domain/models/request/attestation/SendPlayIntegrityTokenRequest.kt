/*
 * The same three identifiers as the info request, plus the token string.
 */
package zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation

data class SendPlayIntegrityTokenRequest(
    val drmId: String,
    val sessionId: String,
    val campaignId: String,
    val token: String
)

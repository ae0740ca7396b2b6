/*
 * Declares the two suspend network calls of the Play Integrity flow: one fetches integrity info
 * for a request, and the other submits a token. Each wraps its own response type in
 * BaseAttestationResponse inside a NetworkResult.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.data.remote.model.NetworkResult
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.GetPlayIntegrityInfoResponse
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.SendPlayIntegrityTokenResponse
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.base.BaseAttestationResponse
import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.GetPlayIntegrityInfoRequest
import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.SendPlayIntegrityTokenRequest

interface PlayIntegrityApi {
    suspend fun getPlayIntegrityInfo(
        request: GetPlayIntegrityInfoRequest
    ): NetworkResult<BaseAttestationResponse<GetPlayIntegrityInfoResponse>>

    /**
     * Takes the token request and yields the send response in the same nested wrapper that
     * getPlayIntegrityInfo uses.
     */
    suspend fun sendPlayIntegrityToken(
        request: SendPlayIntegrityTokenRequest
    ): NetworkResult<BaseAttestationResponse<SendPlayIntegrityTokenResponse>>
}

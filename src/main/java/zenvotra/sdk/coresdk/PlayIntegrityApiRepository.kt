/*
 * Implements PlayIntegrityApi by forwarding each request's identifiers to PlayIntegrityApiService
 * inside handleApi, which returns a NetworkResult around the attestation response. One call
 * fetches integrity info for a drmId, sessionId and campaignId; the other validates a token sent
 * with those same three identifiers.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.data.remote.model.NetworkResult
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.handleApi
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.GetPlayIntegrityInfoResponse
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.SendPlayIntegrityTokenResponse
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.base.BaseAttestationResponse
import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.GetPlayIntegrityInfoRequest
import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.SendPlayIntegrityTokenRequest

class PlayIntegrityApiRepository(private val api: PlayIntegrityApiService) : PlayIntegrityApi {

    override suspend fun getPlayIntegrityInfo(request: GetPlayIntegrityInfoRequest): NetworkResult<BaseAttestationResponse<GetPlayIntegrityInfoResponse>> {
        // The request object is unpacked into separate arguments in drmId, sessionId, campaignId
        // order.
        return handleApi { api.fetchPlayIntegrityInfo(request.drmId, request.sessionId, request.campaignId) }
    }

    override suspend fun sendPlayIntegrityToken(request: SendPlayIntegrityTokenRequest): NetworkResult<BaseAttestationResponse<SendPlayIntegrityTokenResponse>> {
        // Same identifier order as the info call, with the token appended last.
        return handleApi { api.validatePlayIntegrityToken(request.drmId, request.sessionId, request.campaignId, request.token) }
    }
}

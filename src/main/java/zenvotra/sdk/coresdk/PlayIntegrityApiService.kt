/*
 * Declares the Retrofit calls for play integrity attestation: one fetches info for a campaign, the
 * other submits a token for validation, each suspending and returning a BaseAttestationResponse
 * wrapping its own payload type.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.GetPlayIntegrityInfoResponse
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.SendPlayIntegrityTokenResponse
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.base.BaseAttestationResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Describe the request & response between client and server.
 */
interface PlayIntegrityApiService {

	@FormUrlEncoded
	@POST("campaign-trade-in/api/v3/play-integrity/validate")
	suspend fun validatePlayIntegrityToken(
		@Header("x-drm-id") drmId: String,
		@Header("x-session-id") sessionId: String,
		@Field("campaign_id") campaignId: String,
		@Field("token") token: String,
	): BaseAttestationResponse<SendPlayIntegrityTokenResponse>

	/**
	 * campaignId travels as a query parameter here, spelled unlike the campaign_id form field
	 * above.
	 */
	@GET("campaign-trade-in/api/v3/play-integrity/info")
	suspend fun fetchPlayIntegrityInfo(
		@Header("x-drm-id") drmId: String,
		@Header("x-session-id") sessionId: String,
		@Query("campaignId") campaignId: String,
	): BaseAttestationResponse<GetPlayIntegrityInfoResponse>
}

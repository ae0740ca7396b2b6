package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation.PlayIntegrityInfoModel
import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.SendPlayIntegrityTokenRequest

/**
 * Request runner that sends a Play Integrity token request and yields the integrity info model.
 */
class PlayIntegrityTokenSender(
    private val attestationApi: PlayIntegrityApi
) : RequestRunner<SendPlayIntegrityTokenRequest, PlayIntegrityInfoModel>()

package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation.PlayIntegrityDataModel
import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.GetPlayIntegrityInfoRequest

/**
 * Represent the use case to get Play Integrity data.
 *
 * Parameters:
 *  - attestationApi: The [PlayIntegrityApi] used by the use case.
 */
class PlayIntegrityUseCase constructor(
  val attestationApi: PlayIntegrityApi,
) : RequestRunner<GetPlayIntegrityInfoRequest, PlayIntegrityDataModel>()

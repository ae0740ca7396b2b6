package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.GetPlayIntegrityInfoRequest

internal class PlayIntegrityFetchLambda(val attestationRepo: PlayIntegrityUseCase,
                               val request: GetPlayIntegrityInfoRequest){
    suspend fun invoke() {
        // The use case runs the result lambda, which calls its API with the same request.
        attestationRepo.execute { PlayIntegrityResultLambda(attestationRepo, request)() }
    }
}

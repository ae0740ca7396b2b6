/*
 * Calls the use case's execute and hands it a block that runs PlayIntegrityResultLambda with the
 * same use case and request.
 */
package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.GetPlayIntegrityInfoRequest

internal class PlayIntegrityFetchLambda(val useCase: PlayIntegrityUseCase,
                               val request: GetPlayIntegrityInfoRequest){
    suspend fun invoke() {
        useCase.execute { PlayIntegrityResultLambda(useCase, request)() }
    }
}

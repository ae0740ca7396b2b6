/*
 * Fetches Play Integrity info through the use case's attestationApi and maps the NetworkResult to
 * a ResourceState. An exception becomes Failure with that exception. An error becomes Failure with
 * a Throwable built from the message, plus the code. Success becomes the mapped data model.
 */
package zenvotra.sdk.coresdk

import android.util.Log
import com.example.testapplication.base_component.entities.ResourceState
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.NetworkResult
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.GetPlayIntegrityInfoResponse
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.attestation.response.base.BaseAttestationResponse
import zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation.PlayIntegrityDataModel
import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.GetPlayIntegrityInfoRequest

internal class PlayIntegrityResultLambda(val useCase: PlayIntegrityUseCase, val request: GetPlayIntegrityInfoRequest) {
    suspend operator fun invoke(): ResourceState<PlayIntegrityDataModel> {
        val result = useCase.attestationApi.getPlayIntegrityInfo(request)
        // Logs the whole result under the tag CHECK DATA before it is mapped.
        Log.d("CHECK DATA", "setup: $result")
        return when (result) {
            is NetworkResult.Exception -> ResourceState.Failure(result.e)
            is NetworkResult.Error -> ResourceState.Failure(Throwable(result.message), result.code)
            is NetworkResult.Success<*> -> ResourceState.Success((result.body as BaseAttestationResponse<GetPlayIntegrityInfoResponse>).data?.mapToModel() ?: PlayIntegrityDataModel("", null))
        }
    }
}

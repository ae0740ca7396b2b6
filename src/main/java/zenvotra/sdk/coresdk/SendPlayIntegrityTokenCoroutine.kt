package zenvotra.sdk.coresdk

import com.example.testapplication.base_component.entities.ResourceState
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.NetworkResult
import zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation.PlayIntegrityInfoModel
import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.SendPlayIntegrityTokenRequest

/**
 * Sends the token through the parent's execute, which posts the mapped ResourceState to the
 * parent's result; execute returns at once, so invokeSuspend does not wait for the network call.
 */
internal class SendPlayIntegrityTokenCoroutine(private val parent: PlayIntegrityTokenSender, private val request: SendPlayIntegrityTokenRequest) {
    suspend fun invokeSuspend() {
        parent.execute {
            val result = parent.attestationApi.sendPlayIntegrityToken(request)
            when (result) {
                is NetworkResult.Error ->
                    ResourceState.Failure(Throwable(result.message))

                is NetworkResult.Exception ->
                    ResourceState.Failure(result.e)

                is NetworkResult.Success -> {
                    val data = result.body.data
                    // A success with no data body maps to PlayIntegrityInfoModel(false).
                    ResourceState.Success(data?.mapToModel() ?: PlayIntegrityInfoModel(false))
                }
            }
        }
    }
}

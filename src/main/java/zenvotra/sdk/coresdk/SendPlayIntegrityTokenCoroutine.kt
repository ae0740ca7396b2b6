package zenvotra.sdk.coresdk

import com.example.testapplication.base_component.entities.ResourceState
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.basecomponent.data.remote.model.NetworkResult
import zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation.PlayIntegrityInfoModel
import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.SendPlayIntegrityTokenRequest

/**
 * Sends the token inside the parent's scope; launch returns at once, so invokeSuspend does not
 * wait for the network call.
 */
internal class SendPlayIntegrityTokenCoroutine(private val parent: PlayIntegrityTokenSender, private val request: SendPlayIntegrityTokenRequest) {
    suspend fun invokeSuspend() {
        parent.launch {
            val result = parent.attestationApi.sendPlayIntegrityToken(request)
            // The mapped ResourceState is built but not passed anywhere in this code.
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

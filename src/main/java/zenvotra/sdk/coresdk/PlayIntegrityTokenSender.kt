/*
 * Sends a Play Integrity token request. Each invoke launches a coroutine in this runner's own
 * scope, which runs SendPlayIntegrityTokenCoroutine with this sender and the request, and returns
 * without waiting for it.
 */
package zenvotra.sdk.coresdk

import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation.PlayIntegrityInfoModel
import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.SendPlayIntegrityTokenRequest

class PlayIntegrityTokenSender(
    val attestationApi: PlayIntegrityApi
) : RequestRunner<SendPlayIntegrityTokenRequest, PlayIntegrityInfoModel>() {
    operator fun invoke(request: SendPlayIntegrityTokenRequest) {
        launch { SendPlayIntegrityTokenCoroutine(this@PlayIntegrityTokenSender, request).invokeSuspend() }
    }
}

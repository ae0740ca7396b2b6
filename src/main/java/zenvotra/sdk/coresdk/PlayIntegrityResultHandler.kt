/*
 * Handles the asynchronous Play Integrity token outcome for a presenter. A failure is logged and
 * reported through the model's callback as a ResponseFailure. A success is logged, and its state
 * is taken as the token and sent with the model input's identifiers through submitTokenUseCase.
 */
package zenvotra.sdk.coresdk

import android.util.Log
import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.SendPlayIntegrityTokenRequest

internal class PlayIntegrityResultHandler(
    private val presenter: PlayIntegrityPresenter
) : (AsyncOutcome<String>) -> Unit {

    override fun invoke(result: AsyncOutcome<String>) {
        when (result) {

            is AsyncOutcome.Failure -> {
                Log.e(presenter.tag, "playIntegrityServices Error ${result.error.message}")
                // If presenter.model or its callback is null, the failure is only logged.
                presenter.model?.callback?.invoke(
                    ResultOutcome.ResponseFailure(error = result.error)
                )
            }

            is AsyncOutcome.Success -> {
                Log.d(presenter.tag, "playIntegrityServices Success ${result.state}")
                val token = result.state

                // With no model or no input, the token is logged but not submitted, and this
                // branch fires no callback.
                presenter.model?.input?.let {
                    presenter.submitTokenUseCase(
                        SendPlayIntegrityTokenRequest(
                            drmId = it.drmId,
                            sessionId = it.sessionId,
                            campaignId = it.campaignId,
                            token = token
                        )
                    )
                }
            }
        }
    }
}

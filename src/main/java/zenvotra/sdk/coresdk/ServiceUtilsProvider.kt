package zenvotra.sdk.coresdk

import zenvotra.sdk.coresdk.publicapi.api.Laku6CoreApiState
import zenvotra.sdk.coresdk.publicapi.api.ServiceUtils.ServiceUtils

/**
 * Play Integrity validation for the public API: starts the presenter on the session, and hands
 * its outcome on as a Laku6CoreApiState, LOADING first.
 */
class ServiceUtilsProvider(private val presenter: PlayIntegrityPresenter) : ServiceUtils {
    override fun validateIntegrity(
        sessionId: String,
        drmId: String,
        campaignId: String,
        state: (Laku6CoreApiState<Boolean>) -> Unit
    ) {
        // LOADING is sent before beginTest, so it comes first even when the outcome arrives at
        // once.
        state(Laku6CoreApiState.LOADING())
        // The when covers both outcomes without an else, so a new ResultOutcome type fails
        // compilation here.
        presenter.beginTest(PlayIntegrityDiagnosticModel(PlayIntegrityInput(sessionId, drmId, campaignId)) { outcome ->
            state(
                when (outcome) {
                    is ResultOutcome.ResponseSuccess -> Laku6CoreApiState.SUCCESS(outcome.state)
                    is ResultOutcome.ResponseFailure -> Laku6CoreApiState.FAILURE(outcome.error)
                }
            )
        })
    }
}

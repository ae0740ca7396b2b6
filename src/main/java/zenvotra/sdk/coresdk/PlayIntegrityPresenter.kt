/*
 * Drives a Play Integrity check in two stages. start sends the model's drmId, sessionId and
 * campaignId through the info use case and subscribes to the results of both use cases on the
 * lifecycle owner. If the server already holds integrity info, its validity goes straight to the
 * model's callback; otherwise the ResultCallback is asked for a result using the returned
 * gcpNumber, and a later result from the submit use case is reported the same way. Failures at
 * either stage reach the callback as ResponseFailure. Call reset before starting again, because
 * each start attaches another pair of observers.
 */
package zenvotra.sdk.coresdk

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.example.testapplication.base_component.entities.ResourceState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation.PlayIntegrityDataModel
import zenvotra.sdk.coresdk.basecomponent.domain.models.model.attestation.PlayIntegrityInfoModel
import zenvotra.sdk.coresdk.basecomponent.domain.models.request.attestation.GetPlayIntegrityInfoRequest

class PlayIntegrityPresenter(
    val tag: String,
    private val lifecycleOwner: LifecycleOwner,
    private val integrityServices: ResultCallback,
    private val getInfoUseCase: PlayIntegrityUseCase,
    val submitTokenUseCase: PlayIntegrityTokenSender
) : ServiceWrapper<TestModel, String> {
    override fun beginTest(model: TestModel): Boolean {
        // The cast throws ClassCastException for any TestModel that is not a
        // PlayIntegrityDiagnosticModel.
        return start(model as PlayIntegrityDiagnosticModel)
    }
    /**
     * Kept so that the observers, which fire later, know whose callback to report to; while it is
     * null, results are dropped.
     */
    var model: PlayIntegrityDiagnosticModel? = null
    fun start(model: PlayIntegrityDiagnosticModel): Boolean {
        this.model = model
        val request =
            GetPlayIntegrityInfoRequest(
                drmId = model.input.drmId,
                sessionId = model.input.sessionId,
                campaignId = model.input.campaignId
            )
        // Launching under a cancelled Job would cancel the new coroutine at once, so a fresh Job
        // is installed before the fetch starts.
        if (getInfoUseCase.job.isCancelled) {
            getInfoUseCase.job = Job()
        }
        getInfoUseCase.launch(getInfoUseCase.coroutineContext) {
            PlayIntegrityFetchLambda(getInfoUseCase, request).invoke()
        }
        // Observers are attached after the launch; LiveData hands its latest value to a newly
        // active observer, so a result set in between is still delivered.
        observeResults()
        return true
    }

    override fun handleMessage(any: String): Boolean {
        return true
    }

    /**
     * Removes the info and submit-result observers that start attached to the lifecycle owner.
     */
    override fun reset() {
        getInfoUseCase.result.removeObservers(lifecycleOwner)
        submitTokenUseCase.result.removeObservers(lifecycleOwner)
    }

    private fun observeResults() {
        getInfoUseCase.result.observe(lifecycleOwner, ::onInfoResult)
        submitTokenUseCase.result.observe(lifecycleOwner, ::onSubmitResult)
    }

    private fun onInfoResult(event: Event<ResourceState<PlayIntegrityDataModel>>) {
        // A null content, as for an event already handled, ends handling without calling the
        // callback.
        val result = event.getContentIfNotHandled() ?: return
        when (result) {
            is ResourceState.Failure -> {
                Log.e(tag, "getInfo: Error ${result.exception.message}")
                model?.callback?.invoke(ResultOutcome.ResponseFailure(error = result.exception))
            }

            is ResourceState.Success -> {
                Log.i(tag, "getInfo: Success ${result.body}")
                // Without stored integrity info, request a new token from Play Integrity
                result.body.info?.let {
                    // Stored info decides the outcome directly, with no token request:
                    // isValidIntegrity true gives ResponseSuccess(true), and false gives
                    // ResponseSuccess(false).
                    model?.callback?.invoke(
                        if (it.isValidIntegrity)
                            ResultOutcome.ResponseSuccess(true)
                        else
                            ResultOutcome.ResponseSuccess(false)
                    )
                } ?: run {
                    // The server's gcpNumber is passed on as the project identifier, and
                    // PlayIntegrityResultHandler receives the outcome together with this
                    // presenter.
                    integrityServices.fetchResult(
                        result.body.gcpNumber,
                        PlayIntegrityResultHandler(this@PlayIntegrityPresenter)
                    )
                }
            }
        }
    }

    private fun onSubmitResult(event: Event<ResourceState<PlayIntegrityInfoModel>>) {
        // This uses the same consumed-event check as onInfoResult, so a repeated delivery is
        // ignored.
        val result = event.getContentIfNotHandled() ?: return
        when (result) {
            is ResourceState.Failure -> {
                Log.e(tag, "submitToken: Error ${result.exception.message}")
                model?.callback?.invoke(ResultOutcome.ResponseFailure(error = result.exception))
            }

            is ResourceState.Success -> {
                Log.i(tag, "submitToken: Success ${result.body}")
                // The submitted token's verdict is the final result, mapped to
                // ResponseSuccess(true) or ResponseSuccess(false) just like stored info.
                model?.callback?.invoke(
                    if (result.body.isValidIntegrity)
                        ResultOutcome.ResponseSuccess(true)
                    else
                        ResultOutcome.ResponseSuccess(false)
                )
            }
        }
    }
}

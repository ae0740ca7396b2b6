/*
 * Runs the fingerprint check: beginTest and every later render pick the next FingerprintTestState
 * from the current state, the hardware reading and the authenticated flag, then report it through
 * the model's stateCallback. Reaching IdleState starts authentication, whose result updates the
 * shared state and flag and usually renders again. handleMessage feeds ActionResult messages into
 * the same loop.
 */
package zenvotra.sdk.coresdk

import android.content.Context

/**
 * Drives the fingerprint test as a state machine over FingerprintTestState, re-rendering on messages and
 * authentication results.
 */
class BiometricTestPresenter(
    testName: String,
    private val biometricHw: BiometricHw,
    private val context: Context
) : ServiceWrapper<FingerPrintDiagnosticModel, ActionResult> {
    /**
     * Last model passed to render; re-renders from messages and from the authentication callback
     * reuse it, and do nothing while it is null.
     */
    private var model: FingerPrintDiagnosticModel? = null
    private var state: FingerprintTestState = FingerprintTestState.ReadyState
    /**
     * Set by the authentication callback; decides between StoppedState and ErrorState.
     */
    private var authenticated: Boolean = false

    /**
     * Success resets to ReadyState so the next render reads details instead of status; Failure
     * re-renders unchanged; any other message returns false without rendering.
     */
    override fun handleMessage(msg: ActionResult): Boolean {
        when (msg) {
            is ActionResult.Success -> {
                state = FingerprintTestState.ReadyState
            }

            is ActionResult.Failure -> {
                // keeps the current state and renders again
            }

            else -> {
                return false
            }
        }

        model?.also { render(it) }
        return true
    }

    override fun beginTest(model: FingerPrintDiagnosticModel): Boolean {
        return render(model)
    }

    fun render(model: FingerPrintDiagnosticModel): Boolean {
        this.model = model
        // Only ReadyState reads details; every other state reads status.
        val status = if (state != FingerprintTestState.ReadyState) biometricHw.status else biometricHw.details
        state = when (status) {
            BiometricStatus.AVAILABLE -> {
                // AVAILABLE reached from LoadingState, RunningState, StoppedState or ErrorState
                // keeps the state.
                when (state) {
                    // Example: a first render from ReadyState with AVAILABLE gives IdleState and
                    // starts authentication; after a success the re-render finds IdleState and
                    // AVAILABLE and moves to StoppedState.
                    FingerprintTestState.ReadyState, FingerprintTestState.SuccessState -> FingerprintTestState.IdleState
                    FingerprintTestState.IdleState -> {
                        if (authenticated) {
                            FingerprintTestState.StoppedState
                        } else {
                            FingerprintTestState.ErrorState
                        }
                    }

                    else -> state
                }
            }

            BiometricStatus.NOT_SUPPORTED -> FingerprintTestState.LoadingState
            // From ReadyState this also reaches IdleState and starts authentication; other states
            // stay as they are.
            BiometricStatus.FAIL_UNAVAILABLE -> if (state == FingerprintTestState.ErrorState) FingerprintTestState.ErrorState else if (state == FingerprintTestState.ReadyState) FingerprintTestState.IdleState else state
            BiometricStatus.NEED_ENROLL -> if (state == FingerprintTestState.ReadyState) if (authenticated) FingerprintTestState.StoppedState else FingerprintTestState.ErrorState else state
            BiometricStatus.SECURITY_UPDATES_FIRST -> FingerprintTestState.RunningState
        }

        if (state == FingerprintTestState.IdleState) {
            biometricHw.requestAuthentication(context) {
                when (it) {
                    is UiResult.Success -> {
                        // If the hardware is no longer ready, go back to ReadyState without
                        // re-rendering or notifying the callback.
                        if (biometricHw.isReady()) {
                            authenticated = true
                        } else {
                            state = FingerprintTestState.ReadyState
                            authenticated = false
                            return@requestAuthentication
                        }
                    }

                    is UiResult.Failure<*> -> {
                        // An SdkException ends the run in SuccessState and reports it directly,
                        // skipping the re-render.
                        if (it.error is SdkException) {
                            state = FingerprintTestState.SuccessState
                            this.model?.also { m -> m.stateCallback?.invoke(FingerprintTestState.SuccessState) }
                            return@requestAuthentication
                        } else {
                            authenticated = false
                        }
                    }
                }

                this.model?.also { render(it) }
            }
        }

        // Reports the state chosen by this render; the authentication callback can change it
        // afterwards.
        this.model?.stateCallback?.invoke(state)
        return true
    }

    override fun reset() {
        model = null
        state = FingerprintTestState.ReadyState
    }
}

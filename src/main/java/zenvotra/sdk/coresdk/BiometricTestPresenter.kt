package zenvotra.sdk.coresdk

import android.content.Context

/**
 * Drives the fingerprint test as a state machine over TestState2, re-rendering on messages and
 * authentication results.
 */
class BiometricTestPresenter(
    testName: String,
    private val biometricHw: BiometricHw,
    private val context: Context
) : ServiceWrapper<FingerPrintDiagnosticModel, ActionResult> {
    private var model: FingerPrintDiagnosticModel? = null
    private var state: TestState2 = TestState2.ReadyState
    private var authenticated: Boolean = false

    /**
     * Returns false for messages other than Success or Failure, so no render happens for them.
     */
    override fun handleMessage(msg: ActionResult): Boolean {
        when (msg) {
            is ActionResult.Success -> {
                // Success restarts the flow from ReadyState, so the next render reads full details
                // again.
                state = TestState2.ReadyState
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
        // Full details are only fetched from ReadyState; other states poll the plain status.
        val status = if (state != TestState2.ReadyState) biometricHw.status else biometricHw.details
        state = when (status) {
            BiometricStatus.AVAILABLE -> {
                // AVAILABLE reached from LoadingState, RunningState, StoppedState or ErrorState
                // keeps the state.
                when (state) {
                    TestState2.ReadyState, TestState2.SuccessState -> TestState2.IdleState
                    TestState2.IdleState -> {
                        if (authenticated) {
                            TestState2.StoppedState
                        } else {
                            TestState2.ErrorState
                        }
                    }

                    else -> state
                }
            }

            BiometricStatus.NOT_SUPPORTED -> TestState2.LoadingState
            BiometricStatus.FAIL_UNAVAILABLE -> if (state == TestState2.ErrorState) TestState2.ErrorState else if (state == TestState2.ReadyState) TestState2.IdleState else state
            BiometricStatus.NEED_ENROLL -> if (state == TestState2.ReadyState) if (authenticated) TestState2.StoppedState else TestState2.ErrorState else state
            BiometricStatus.SECURITY_UPDATES_FIRST -> TestState2.RunningState
        }

        // Authentication is only requested on entering IdleState; its callback renders again with
        // the stored model.
        if (state == TestState2.IdleState) {
            biometricHw.requestAuthentication(context) {
                when (it) {
                    is UiResult.Success -> {
                        // A successful prompt counts only if the hardware reports ready; otherwise
                        // the flow drops back to ReadyState without rendering.
                        if (biometricHw.isReady()) {
                            authenticated = true
                        } else {
                            state = TestState2.ReadyState
                            authenticated = false
                            return@requestAuthentication
                        }
                    }

                    is UiResult.Failure<*> -> {
                        // An SdkException ends the test as SuccessState and skips the re-render.
                        if (it.error is SdkException) {
                            state = TestState2.SuccessState
                            this.model?.also { m -> m.stateCallback?.invoke(TestState2.SuccessState) }
                            return@requestAuthentication
                        } else {
                            authenticated = false
                        }
                    }
                }

                this.model?.also { render(it) }
            }
        }

        // Reports the state even when an authentication request is still pending.
        this.model?.stateCallback?.invoke(state)
        return true
    }

    /**
     * Leaves authenticated unchanged, so a prior result still affects the next run.
     */
    override fun reset() {
        model = null
        state = TestState2.ReadyState
    }
}

/*
 * Runs a fingerprint check whose progress is driven by the view model's observed state. onCreate
 * loads params and binds the instruction step, whose action starts the test. LoadingState,
 * StoppedState and ErrorState each reset the fingerprint service before switching the screen, and
 * ErrorState ends the activity as cancelled after 1.5 seconds. Lifecycle callbacks also feed the
 * service: onPause may start a ScanDelayAction job in the view model's scope, onResume cancels
 * that job and may send Failure, and gaining focus in SuccessState sends Failure. An activity
 * result sends Success once when autoStart was off.
 */
package zenvotra.sdk.coresdk.features.test.activities

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.ActionResult
import zenvotra.sdk.coresdk.BaseTestActivity
import zenvotra.sdk.coresdk.CommonTestingBinding
import zenvotra.sdk.coresdk.DelayedResultCoroutine
import zenvotra.sdk.coresdk.DialogFactory
import zenvotra.sdk.coresdk.FingerprintActivityCallback
import zenvotra.sdk.coresdk.FingerprintBindingHandler
import zenvotra.sdk.coresdk.FingerprintButtonBinder
import zenvotra.sdk.coresdk.FingerprintDelayCoroutine
import zenvotra.sdk.coresdk.FingerprintFailAction
import zenvotra.sdk.coresdk.FingerprintTestState
import zenvotra.sdk.coresdk.FingerprintStepBinder
import zenvotra.sdk.coresdk.FingerprintTestStarter
import zenvotra.sdk.coresdk.FingerprintTestViewModel
import zenvotra.sdk.coresdk.ScanDelayAction
import zenvotra.sdk.coresdk.SuccessStateBinder
import zenvotra.sdk.coresdk.TestActivityComponent
import zenvotra.sdk.coresdk.basecomponent.registerActivityResultWithDefaults

@Suppress("TooManyFunctions")
class FingerprintActivity : BaseTestActivity() {

    @Inject
    lateinit var dialogController: DialogFactory

    @Inject
    lateinit var fingerPrintVm: FingerprintTestViewModel

    init {
        // Registered in init, during construction; the lambda reads the lateinit view model only
        // when a result arrives. When autoStart is false, the first result sends Success and sets
        // autoStart to true, so later results send nothing.
        registerActivityResultWithDefaults({
            if (!fingerPrintVm.autoStart) {
                fingerPrintVm.fingerPrintService.handleMessage(ActionResult.Success)
            }

            fingerPrintVm.autoStart = true
        })
        registerActivityResultWithDefaults({ })
    }

    override fun createViewControl() = CommonTestingBinding.inflate(layoutInflater)
        .run { FingerprintBindingHandler(this, dialogController, this@FingerprintActivity) }

    override fun inject(injector: TestActivityComponent) {
        injector.injectFingerprint(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // testModel here is the whole loaded params object, which FingerprintTestStarter receives.
        val testModel = fingerPrintVm.loadTestParams(intent)
        val uiModel = fingerPrintVm.loadTestParams(intent).uiModel

        (viewControl as FingerprintBindingHandler).apply instructionBinding@{

            this@instructionBinding.launchWithBinding(
                FingerprintStepBinder(
                    this,
                    uiModel.nextTest,
                    uiModel.currentProgressPercent,
                    onCancel = FingerprintActivityCallback(this@FingerprintActivity),
                    onAction = FingerprintTestStarter(this@FingerprintActivity, testModel)
                )
            )
        }

        observeViewModel()
    }

    fun observeViewModel() {
        fingerPrintVm.state.observe(this) { state ->
            if (state is FingerprintTestState.LoadingState) {
                fingerPrintVm.fingerPrintService.reset()
                val dialog = viewControl as FingerprintBindingHandler
                dialog.launchWithBinding(FingerprintButtonBinder(dialog))
                // Both coroutines in this observer run in lifecycleScope and are cancelled if the
                // activity is destroyed.
                lifecycleScope.launch { FingerprintDelayCoroutine(this@FingerprintActivity).execute() }
            } else if (state is FingerprintTestState.StoppedState) {
                fingerPrintVm.fingerPrintService.reset()
                val dialog = viewControl as FingerprintBindingHandler
                dialog.launchWithBinding(SuccessStateBinder(dialog))
                lifecycleScope.launch { DelayedResultCoroutine(this@FingerprintActivity).execute() }
            } else if (state is FingerprintTestState.ErrorState) {
                finishAfterDelay()
            }
        }
    }

    fun finishAfterDelay() {
        fingerPrintVm.fingerPrintService.reset()
        val dialog = viewControl as FingerprintBindingHandler
        dialog.launchWithBinding(FingerprintFailAction(dialog))
        lifecycleScope.launch {
            delay(1500L)
            val resultIntent = Intent().apply {
                putExtra("RESULT_TEST_ITEM", false)
            }
            setResult(RESULT_CANCELED, resultIntent)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // A delay job is started only while the state is Idle or Success and none is pending, so
        // repeated pauses never stack jobs.
        if (fingerPrintVm.state.value is FingerprintTestState.IdleState || fingerPrintVm.state.value is FingerprintTestState.SuccessState) {
            if (fingerPrintVm.fingerprintJob == null) {
                // viewModelScope is used so the job outlives the activity's own coroutine scope;
                // it is stopped in onResume or when the view model is cleared.
                fingerPrintVm.fingerprintJob = fingerPrintVm.viewModelScope.launch { ScanDelayAction(fingerPrintVm)() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming cancels and clears any pending job, which lets the next onPause start a fresh
        // one.
        fingerPrintVm.fingerprintJob?.cancel()
        fingerPrintVm.fingerprintJob = null
        if (fingerPrintVm.state.value !is FingerprintTestState.SuccessState) {
            fingerPrintVm.fingerPrintService.handleMessage(ActionResult.Failure)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // onResume skips sending Failure in SuccessState; regaining focus in that state sends it
        // instead.
        if (hasFocus && (fingerPrintVm.state.value is FingerprintTestState.SuccessState)) {
            fingerPrintVm.fingerPrintService.handleMessage(ActionResult.Failure)
        }

    }
}

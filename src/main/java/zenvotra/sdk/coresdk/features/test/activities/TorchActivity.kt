/*
 * Runs the flashlight test: onCreate shows the torch prompt through the TorchWaitController read
 * back from viewControl, then observeState maps each TestResult from the view model's state to a
 * dialog or to the end of the test. Every dialog action and callback receives this activity.
 * Started and Failure end the test through showSuccess or showFailure, which reset the torch
 * service, show a result view and finish 1.5 s later with RESULT_TEST_ITEM set.
 */
package zenvotra.sdk.coresdk.features.test.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.BaseTestActivity
import zenvotra.sdk.coresdk.BaseViewBindingHandler
import zenvotra.sdk.coresdk.CommonTestingBinding
import zenvotra.sdk.coresdk.DialogFactory
import zenvotra.sdk.coresdk.FlashlightTestViewModel
import zenvotra.sdk.coresdk.FlashlightFailAction
import zenvotra.sdk.coresdk.ShowSuccessBindingAction
import zenvotra.sdk.coresdk.ShowTorchAction
import zenvotra.sdk.coresdk.SkipTestAction
import zenvotra.sdk.coresdk.TestActivityComponent
import zenvotra.sdk.coresdk.TestResult
import zenvotra.sdk.coresdk.TorchDisableAction
import zenvotra.sdk.coresdk.TorchEnableAction
import zenvotra.sdk.coresdk.TorchOffAction
import zenvotra.sdk.coresdk.TorchNotSeenAction
import zenvotra.sdk.coresdk.TorchOnAction
import zenvotra.sdk.coresdk.TorchSkipCallback
import zenvotra.sdk.coresdk.TorchToggleAction
import zenvotra.sdk.coresdk.TorchWaitController

/**
 * The entry point for torch light testing.
 */
class TorchActivity : BaseTestActivity() {

    /**
     * Filled in through inject(), which passes this activity to the component's injectTorch, along
     * with dialogController.
     */
    @Inject
    lateinit var torchVm: FlashlightTestViewModel

    @Inject
    lateinit var dialogController: DialogFactory

    override fun createViewControl(): BaseViewBindingHandler<*> =
        TorchWaitController(CommonTestingBinding.inflate(layoutInflater), dialogController, this@TorchActivity)

    /**
     * The wait runs in lifecycleScope, so if the activity is destroyed during the 1500 ms, no
     * result is set and finish is not called.
     */
    fun showSuccess() {
        torchVm.torchService.reset()
        with((viewControl as TorchWaitController)) {
            runAction(ShowSuccessBindingAction)
            lifecycleScope.launch {
                delay(1500)
                setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_TEST_ITEM", true))
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (viewControl as TorchWaitController).runAction(
            ShowTorchAction(
                viewControl as TorchWaitController,
                torchVm.loadTestParams(intent).uiModel.nextTest,
                torchVm.loadTestParams(intent).uiModel.currentProgressPercent,
                SkipTestAction(this),
                TorchToggleAction(this)
            )
        )
        // Observation starts only after the prompt is shown. The parameters are loaded from the
        // intent twice above, once for the next test and once for the progress percent.
        observeState()
    }

    /**
     * Same sequence as showSuccess, but with the failure view built from the given result and
     * RESULT_CANCELED with a false RESULT_TEST_ITEM.
     */
    fun showFailure(failure: TestResult.Failure) {
        torchVm.torchService.reset()
        with((viewControl as TorchWaitController)) {
            runAction(FlashlightFailAction(this@with, failure))
            lifecycleScope.launch {
                delay(1500)
                setResult(Activity.RESULT_CANCELED, Intent().putExtra("RESULT_TEST_ITEM", false))
                finish()
            }
        }
    }

    fun observeState() {
        // With this activity as owner, states are delivered only while it is at least started.
        // Cancelled, Question, Finished and Ready each open a dialog, and other unlisted result
        // types are ignored.
        torchVm.state.observe(this) {
            when (it) {
                is TestResult.Cancelled ->
                    (viewControl as TorchWaitController).showClearOtherAppDialog(
                            TorchOffAction(this)
                    )
                is TestResult.Question ->
                    (viewControl as TorchWaitController).showQuestionDialog(
                            TorchOnAction(this),
                            TorchNotSeenAction(this)
                    )
                is TestResult.Finished ->
                    (viewControl as TorchWaitController).showManualCheckDialog(
                            TorchEnableAction(this),
                            TorchDisableAction(this)
                    )
                is TestResult.Ready ->
                    (viewControl as TorchWaitController).showConfirmManualDialog(
                            TorchEnableAction(this),
                            TorchSkipCallback(this)
                    )
                is TestResult.Started -> showSuccess()
                is TestResult.Failure -> showFailure(it)
                else -> {}
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun inject(injector: TestActivityComponent) = injector.injectTorch(this)
}

package zenvotra.sdk.coresdk.features.test.activities

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.BaseTestActivity
import zenvotra.sdk.coresdk.BaseViewBindingHandler
import zenvotra.sdk.coresdk.BindingDialogController
import zenvotra.sdk.coresdk.DialogFactory
import zenvotra.sdk.coresdk.VibrationTestModel
import zenvotra.sdk.coresdk.ResultObserver
import zenvotra.sdk.coresdk.SealedTestState
import zenvotra.sdk.coresdk.TestActivityComponent
import zenvotra.sdk.coresdk.TestInfoVisibility
import zenvotra.sdk.coresdk.TestResultBinding
import zenvotra.sdk.coresdk.VibrationBinder
import zenvotra.sdk.coresdk.finishVibrationPassed
import zenvotra.sdk.coresdk.VibrationIntensityLambda
import zenvotra.sdk.coresdk.VibrationStartAction
import zenvotra.sdk.coresdk.VibrationStartLambda
import zenvotra.sdk.coresdk.VibrationViewModel
import zenvotra.sdk.coresdk.VibrationWrongAnswerBinder
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.CoreSDKConfig

class VibrationActivity : BaseTestActivity() {

    @Inject lateinit var vibrateVm: VibrationViewModel
    @Inject lateinit var dialogController: DialogFactory

    /**
     * Inflates the result layout and wraps it, so viewControl can be cast to
     * BindingDialogController elsewhere in this class.
     */
    override fun createViewControl(): BaseViewBindingHandler<*> {
        val binding = TestResultBinding.inflate(layoutInflater)
        return BindingDialogController(binding, dialogController, this)
    }

    fun observeState() {
        // Observing with this activity as owner means updates stop when the activity is destroyed.
        // RunningState and any other state leave the screen unchanged.
        vibrateVm.state.observe(this) { result ->
            when (result) {
                is SealedTestState.PassedState -> {
                    (viewControl as BindingDialogController).launchWithBinding(TestInfoVisibility)
                    // In the passed state, the info view is shown first, then the finish step is
                    // launched in lifecycleScope. That coroutine is cancelled when the activity is
                    // destroyed.
                    lifecycleScope.launch { finishVibrationPassed(this@VibrationActivity) }
                }
                is SealedTestState.RunningState -> {}
                is SealedTestState.FailedState -> (viewControl as BindingDialogController).launchWithBinding(
                    VibrationWrongAnswerBinder(viewControl as BindingDialogController)
                )
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The test params are loaded from the intent twice, once for each field.
        val nextTest: String = vibrateVm.loadTestParams(intent).uiModel.nextTest
        val progress = vibrateVm.loadTestParams(intent).uiModel.currentProgressPercent
        val binder = VibrationBinder(
            controller = viewControl as BindingDialogController,
            nextTestName = nextTest,
            onRetry = VibrationStartAction(this),
            onAnswer = VibrationIntensityLambda(this),
            onSkip = VibrationStartLambda(this)
        )
        (viewControl as BindingDialogController).launchWithBinding(binder)
        // The test begins (the phone vibrates) with the result callback before observeState.
        // Outcomes reported by the vibration service reach the view model through ResultObserver,
        // and observeState turns those into screen changes.
        vibrateVm.vibrationService.beginTest(VibrationTestModel(ResultObserver(vibrateVm)))
        observeState()
    }

    /**
     * Field injection for vibrateVm and dialogController goes through this call.
     */
    override fun inject(injector: TestActivityComponent) {
        injector.injectVibration(this)
    }

    override fun getThemeResId(): Int? {
        return CoreSDKConfig.getInstance(this).uiConfig.themeResValue
    }
}

/*
 * Runs a hardware button check: onCreate reads test and UI params from the launching intent
 * through the view model, shows the instructions, then starts the view model's button detector.
 * Key-up events are forwarded to the view model's listener. Once the observed state turns Pressed,
 * the screen switches to its success binding and a coroutine finishes the test as passed. The
 * observer is attached before detection begins, so a press reported by the detector reaches it.
 */
package zenvotra.sdk.coresdk.features.test.activities

import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.BaseTestActivity
import zenvotra.sdk.coresdk.BaseViewBindingHandler
import zenvotra.sdk.coresdk.ButtonDiagnosticModel
import zenvotra.sdk.coresdk.ButtonLabelDialog
import zenvotra.sdk.coresdk.ButtonState
import zenvotra.sdk.coresdk.ButtonStateObserver
import zenvotra.sdk.coresdk.ButtonTestPassCoroutine
import zenvotra.sdk.coresdk.ButtonTestSkipAction
import zenvotra.sdk.coresdk.ButtonTestViewModel
import zenvotra.sdk.coresdk.CommonTestingBinding
import zenvotra.sdk.coresdk.DialogFactory
import zenvotra.sdk.coresdk.SetCallbackLambda
import zenvotra.sdk.coresdk.ShowSuccessBindingAction
import zenvotra.sdk.coresdk.TestActivityComponent
import zenvotra.sdk.coresdk.TestInstructionBinder

class ButtonTestActivity : BaseTestActivity() {
    @Inject
    lateinit var dialogController: DialogFactory

    @Inject
    lateinit var buttonVm: ButtonTestViewModel

    override fun inject(injector: TestActivityComponent) {
        injector.injectButtonTest(this)
    }

    override fun createViewControl(): BaseViewBindingHandler<*> = ButtonLabelDialog(
        CommonTestingBinding.inflate(layoutInflater), dialogController, this
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast holds because createViewControl returns a ButtonLabelDialog.
        val instructDialog = viewControl as ButtonLabelDialog
        val uiModel = buttonVm.loadTestParams(intent).uiModel
        val testModel = buttonVm.loadTestParams(intent).testModel

        instructDialog.launchWithBinding(
            TestInstructionBinder(
                instructDialog,
                testModel.buttonType,
                uiModel.nextTest,
                uiModel.currentProgressPercent,
                uiModel.lottieUrl,
                onSkip = ButtonTestSkipAction(this)
            )
        )

        observeViewModel()

        // attemptCount is set from buttonType before beginTest, which reads it into
        // ButtonDiagnosticModel.
        buttonVm.attemptCount = buttonVm.loadTestParams(intent).testModel.buttonType
        buttonVm.buttonDetector.beginTest(
            ButtonDiagnosticModel(
                buttonVm.attemptCount,
                buttonState = ButtonStateObserver(buttonVm),
                hardwareKeyDispatcher = SetCallbackLambda(buttonVm)
            )
        )
    }

    fun observeViewModel() {
        buttonVm.state.observe(this) { state ->
            if (state is ButtonState.Pressed) {
                (viewControl as ButtonLabelDialog).launchWithBinding(ShowSuccessBindingAction)
                // Runs in lifecycleScope, so the finishing coroutine is cancelled if the activity
                // is destroyed first.
                lifecycleScope.launch { ButtonTestPassCoroutine(this@ButtonTestActivity).finishWithPass() }
            }
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Every released key code is passed on, not just those of the tested button; returning
        // false reports the event as unhandled.
        buttonVm.hardwareKeyListener.invoke(keyCode)
        return false
    }
}

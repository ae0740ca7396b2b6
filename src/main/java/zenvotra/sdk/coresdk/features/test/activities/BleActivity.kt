/*
 * Runs the Bluetooth step of a device test. onCreate launches a BleFailScreenBinder through a
 * BleBindingHandler, observes the view model's state and starts the diagnostic service.
 * handleState routes each UiState either to a dialog whose buttons call back into the view model
 * or activity, or to a terminal screen. Terminal paths reset the service, swap the binding, wait
 * 1500 ms in lifecycleScope and finish with a result whose RESULT_TEST_ITEM extra reports the
 * outcome. Every path casts viewControl to BleBindingHandler.
 */
package zenvotra.sdk.coresdk.features.test.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.BaseTestActivity
import zenvotra.sdk.coresdk.BaseViewBindingHandler
import zenvotra.sdk.coresdk.BleFailCallback
import zenvotra.sdk.coresdk.BleFailHandler
import zenvotra.sdk.coresdk.BleFailScreenBinder
import zenvotra.sdk.coresdk.BleDiagnosticModel
import zenvotra.sdk.coresdk.BleStartLambda
import zenvotra.sdk.coresdk.BleViewModelCallback
import zenvotra.sdk.coresdk.BluetoothSettingsAction
import zenvotra.sdk.coresdk.BluetoothSuccessBinder
import zenvotra.sdk.coresdk.BluetoothTestViewModel
import zenvotra.sdk.coresdk.ActionCompleteCallback
import zenvotra.sdk.coresdk.CommonTestingBinding
import zenvotra.sdk.coresdk.ContinueBleTestFunction
import zenvotra.sdk.coresdk.ConfirmManualScanFunction
import zenvotra.sdk.coresdk.DetectInfoBinder
import zenvotra.sdk.coresdk.DialogFactory
import zenvotra.sdk.coresdk.DismissCallbackAdapter
import zenvotra.sdk.coresdk.HandleFailFunction
import zenvotra.sdk.coresdk.ManualScanFailFunction
import zenvotra.sdk.coresdk.InvokeAction
import zenvotra.sdk.coresdk.InvokeUnitAction
import zenvotra.sdk.coresdk.NoBluetoothBinder
import zenvotra.sdk.coresdk.OpenBluetoothSettings
import zenvotra.sdk.coresdk.ManualScanDeclineAction
import zenvotra.sdk.coresdk.R
import zenvotra.sdk.coresdk.RetryActionListener
import zenvotra.sdk.coresdk.TestActivityComponent
import zenvotra.sdk.coresdk.UiState
import zenvotra.sdk.coresdk.UnitCallbackAdapter
import zenvotra.sdk.coresdk.ManualBleSkipAdapter
import zenvotra.sdk.coresdk.BleRetryDeclineAdapter
import zenvotra.sdk.coresdk.BleBindingHandler
import zenvotra.sdk.coresdk.basecomponent.registerActivityResultWithDefaults

class BleActivity : BaseTestActivity() {

    /**
     * Set through injectBle. It is lateinit, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var bleVm: BluetoothTestViewModel

    @Inject
    lateinit var dialogController: DialogFactory

    /**
     * The launcher is built in a property initializer, so registration happens during
     * construction. A successful result restarts the test through startTest.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerActivityResultWithDefaults(
            onSuccess = {
                bleVm.startTest()
            })


    /**
     * Wraps the shared testing layout with the dialog factory, this activity and its lifecycle
     * scope. Every cast of viewControl in this class relies on this return type.
     */
    override fun createViewControl(): BaseViewBindingHandler<*> {
        val binding = CommonTestingBinding.inflate(layoutInflater)
        return BleBindingHandler(binding, dialogController, this, lifecycleScope)
    }

    override fun inject(injector: TestActivityComponent) {
        injector.injectBle(this)
    }

    /**
     * Skip path: shows DetectInfoBinder, then after 1500 ms finishes with RESULT_CANCELED and
     * RESULT_TEST_ITEM false. The delay runs in lifecycleScope, so the finish is dropped if the
     * activity is destroyed first.
     */
    fun finishWithSkipDelay() {
        bleVm.service.reset()
        // The cast holds because createViewControl always returns a BleBindingHandler.
        val controller = viewControl as BleBindingHandler
        controller.launchWithBinding(DetectInfoBinder(controller))
        lifecycleScope.launch {
            delay(1500L)
            setResult(Activity.RESULT_CANCELED, Intent().putExtra("RESULT_TEST_ITEM", false))
            finish()
        }
    }

    /**
     * Has the same effect as finishWithSkipDelay.
     */
    fun handleFail() = finishWithSkipDelay()

    /**
     * Uses this activity as the lifecycle owner, so state delivery follows its lifecycle.
     */
    fun observeState() {
        bleVm.state.observe(this) { handleState(this, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val controller = viewControl as BleBindingHandler
        val nextTest = bleVm.loadTestParams(intent).uiModel.nextTest
        val progress = bleVm.loadTestParams(intent).uiModel.currentProgressPercent
        // The binder receives the skip path as a function reference and can trigger it later.
        val skipAction = ::finishWithSkipDelay
        controller.launchWithBinding(BleFailScreenBinder(controller, nextTest, progress, skipAction))
        observeState()
        // The diagnostic model is given a callback built on bleVm.
        bleVm.service.beginTest(BleDiagnosticModel(BleViewModelCallback(bleVm)))
    }

    companion object {
        @JvmStatic
        fun handleState(activity: BleActivity, state: UiState?) {
            when (state) {
                is UiState.Loading -> {
                    // Loading opens a manual Bluetooth dialog. The positive button goes through
                    // OpenBluetoothSettings and the negative through BleFailHandler, both bound to
                    // the activity.
                    val controller = activity.viewControl as BleBindingHandler
                    val dialogController = controller.dialogController
                    val title = controller.getOwnerString(R.string.manual_ble_title)
                    val message = controller.getOwnerString(R.string.manual_bluetooth_instruction)
                    val posText = controller.getOwnerString(R.string.turnon_label)
                    val positiveListener = UnitCallbackAdapter(OpenBluetoothSettings(activity))
                    val negativeListener = ManualBleSkipAdapter(BleFailHandler(activity))
                    // The negative button always shows the skip label
                    val skipText = dialogController.owner.getString(R.string.zenvotra_trade_in_automated_test_button_skip)
                    // Null strings become empty text. The other positional arguments are passed as
                    // they stand to createDialog.
                    dialogController.createDialog(
                        title ?: "", message ?: "", posText ?: "", -1, "positive_negative", skipText,
                        false, true, false, 0, positiveListener, negativeListener, ""
                    )
                }
                is UiState.Empty -> {
                    // Empty finishes as cancelled but with RESULT_TEST_ITEM true, unlike the skip
                    // path, which sends false. The service is reset before the screen changes.
                    activity.bleVm.service.reset()
                    val controller = activity.viewControl as BleBindingHandler
                    controller.launchWithBinding(NoBluetoothBinder(controller))
                    activity.lifecycleScope.launch {
                        delay(1500L)
                        activity.setResult(Activity.RESULT_CANCELED, Intent().putExtra("RESULT_TEST_ITEM", true))
                        activity.finish()
                    }
                }
                is UiState.Error -> {
                    val controller = activity.viewControl as BleBindingHandler
                    // Retry continues the test through ContinueBleTestFunction on the view model.
                    // Declining is handed to HandleFailFunction with the activity.
                    controller.dialogController.showPositiveNegativeDialog(
                        title = controller.getOwnerString(R.string.turn_on_fail_title),
                        message = controller.getOwnerString(R.string.retry_turn_on_msg),
                        positiveText = controller.getOwnerString(R.string.retry_msg),
                        negativeText = controller.getOwnerString(R.string.no_label),
                        onPositive = RetryActionListener(
                            ContinueBleTestFunction(
                                activity.bleVm
                            )
                        ),
                        onNegative = BleRetryDeclineAdapter(HandleFailFunction(activity))
                    )
                }
                is UiState.Retry -> {
                    val controller = activity.viewControl as BleBindingHandler
                    // This state shows a single-button scan prompt. ActionCompleteCallback
                    // receives both the BleStartLambda action and the controller.
                    controller.dialogController.showNormalPositiveDialog(
                        title = controller.getOwnerString(R.string.scan_prompt_title),
                        message = controller.getOwnerString(R.string.promt_scan_msg),
                        positiveText = controller.getOwnerString(R.string.scan_label),
                        onPositive = ActionCompleteCallback(
                            BleStartLambda(
                                activity
                            ), controller
                        )
                    )
                }
                is UiState.Cancelled -> {
                    val controller = activity.viewControl as BleBindingHandler
                    // The positive button runs BluetoothSettingsAction and the negative runs
                    // BleFailCallback, each bound to the activity.
                    controller.dialogController.showPositiveNegativeDialog(
                        title = controller.getOwnerString(R.string.ble_not_found_title),
                        message = controller.getOwnerString(R.string.bl_not_found_msg),
                        positiveText = controller.getOwnerString(R.string.scan_label),
                        negativeText = controller.getOwnerString(R.string.no_label),
                        onPositive = InvokeAction(BluetoothSettingsAction(activity)),
                        onNegative = InvokeUnitAction(BleFailCallback(activity))
                    )
                }
                is UiState.Initial -> {
                    val controller = activity.viewControl as BleBindingHandler
                    // Asks whether to scan manually. Yes goes to the view model through
                    // ConfirmManualScanFunction, and no goes to ManualScanFailFunction on the
                    // activity.
                    controller.dialogController.showPositiveNegativeDialog(
                        title = controller.getOwnerString(R.string.confirm_manual_scan_title),
                        message = controller.getOwnerString(R.string.confirm_manual_scan_msg),
                        positiveText = controller.getOwnerString(R.string.yes_label),
                        negativeText = controller.getOwnerString(R.string.no_label),
                        onPositive = DismissCallbackAdapter(
                            ConfirmManualScanFunction(
                                activity.bleVm
                            )
                        ),
                        onNegative = ManualScanDeclineAction(ManualScanFailFunction(activity))
                    )
                }
                is UiState.Done -> {
                    // Done is the only state that finishes with RESULT_OK; Empty and the skip path
                    // finish with RESULT_CANCELED. Like those paths, it resets the service first
                    // and shows its result screen for 1500 ms.
                    activity.bleVm.service.reset()
                    val controller = activity.viewControl as BleBindingHandler
                    controller.launchWithBinding(BluetoothSuccessBinder(controller))
                    activity.lifecycleScope.launch {
                        delay(1500L)
                        activity.setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_TEST_ITEM", true))
                        activity.finish()
                    }
                }
                else -> {}
            }
        }
    }
}

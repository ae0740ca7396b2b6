/*
 * Runs a list of device diagnostic tests one at a time and returns the view model's test list to
 * the caller when no test is left. The test parameters come from the launching intent. The view
 * model holds the list and the current test, and each emission of the current test is routed to
 * launchTest. Tests with a target Activity start through testLauncher and report back through its
 * result. Tests without one show a dialog and start a peripheral service whose states come back
 * through the view model's status LiveData into handleState. A test is settled by recording a
 * status and calling advanceToNextTest, which finishes the Activity once loadNextTest reports
 * nothing left.
 */
package zenvotra.sdk.coresdk.features.test.activities

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.ResultState
import zenvotra.sdk.coresdk.AccelerometerState
import zenvotra.sdk.coresdk.R
import zenvotra.sdk.coresdk.TestState
import zenvotra.sdk.coresdk.ScreenState
import zenvotra.sdk.coresdk.BaseTestActivity
import zenvotra.sdk.coresdk.BaseViewBindingHandler
import zenvotra.sdk.coresdk.DialogFactory
import zenvotra.sdk.coresdk.DiagnosticsViewModel
import zenvotra.sdk.coresdk.EmptyLayoutBinding
import zenvotra.sdk.coresdk.ActionCallbackWrapper
import zenvotra.sdk.coresdk.OrchestratorFailureCallback
import zenvotra.sdk.coresdk.ViewBindingScreen
import zenvotra.sdk.coresdk.StateUpdater
import zenvotra.sdk.coresdk.StateUpdateCallback
import zenvotra.sdk.coresdk.ResultStateUpdater
import zenvotra.sdk.coresdk.basecomponent.getActivityResult
import zenvotra.sdk.coresdk.basecomponent.openWifiSetting
import zenvotra.sdk.coresdk.publicapi.api.FunctionTestUtils.UtilsService
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContentDialog
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum
import zenvotra.sdk.coresdk.publicapi.models.testing_params.AccelerometerTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.MemoryTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.SimTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.StorageTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.WifiTestParams
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk

/**
 * All three injected fields are lateinit, so reading any of them before injectOrchestrator runs
 * throws UninitializedPropertyAccessException.
 */
class OrchestratorActivity : BaseTestActivity() {

    /**
     * Holds the test list, the current test and the status LiveData observed in initializeTests;
     * every status recorded here is written through it.
     */
    @Inject
    lateinit var orchestratorVm: DiagnosticsViewModel
    @Inject
    lateinit var dialogController: DialogFactory
    /**
     * Used only for the fold check, to ask whether the device is showing its front screen.
     */
    @Inject
    lateinit var utilsService: UtilsService

    /**
     * Each answer's status is recorded first (onAny); a failure is then recorded FAILED. The runner
     * moves on to the next test on success and on failure alike.
     */
    private val testLauncher = getActivityResult(
        onSuccess = {
            advanceToNextTest()

        },
        onFailure = {
            orchestratorVm.updateTestStatus(TestStatus.FAILED())
            advanceToNextTest()
        },
        onAny = { result ->
            if (result == null) {
                // A missing result Intent counts as NOT_NEEDED rather than FAILED.
                orchestratorVm.updateTestStatus(TestStatus.NOT_NEEDED())
            } else {
                // A missing extra reads as false, so an answer Intent without RESULT_TEST_ITEM
                // records FAILED, and one with true records PASSED.
                val isPassed = result.getBooleanExtra("RESULT_TEST_ITEM", false)

                orchestratorVm.updateTestStatus(
                    if (isPassed) {
                        TestStatus.PASSED()
                    } else {
                        TestStatus.FAILED()
                    }
                )
            }
        })

    /**
     * Used for the Wi-Fi settings screen: whatever result code comes back, the current test is
     * retriggered.
     */
    private val settingsLauncher = getActivityResult(onAny = {
        orchestratorVm.retriggerCurrentTest()
    })

    /**
     * Wraps the binding together with the dialog factory, so dialogController must already be
     * injected when this is called.
     */
    override fun createViewControl(): BaseViewBindingHandler<*> {
        val binding = EmptyLayoutBinding.inflate(layoutInflater)
        return ViewBindingScreen(binding, dialogController, this)
    }

    /**
     * Only the class name comes from the argument; the TEST_MODEL_ITEM extra is the view model's
     * currentTestLive value at call time, and SECONDARY_SCREEN_BOOLEAN tells the test whether the
     * list holds a back screen test.
     */
    internal fun launchTestActivity(testModel: BaseTestParams) {
        // Class.forName throws ClassNotFoundException when the stored name does not resolve to a
        // class.
        testLauncher.launch(
            Intent(this, Class.forName(testModel.testModel.targetActivityClass))
                .putExtra(
                    "TEST_MODEL_ITEM",
                    orchestratorVm.currentTestLive.value
                )
                .putExtra(
                    "SECONDARY_SCREEN_BOOLEAN",
                    orchestratorVm.hasBackScreenTest()
                )
        )
    }

    internal fun advanceToNextTest(){
        // When a next test exists, nothing is launched here; starting it is left to the
        // currentTest observer registered in initializeTests.
        val hasNextTest = orchestratorVm.loadNextTest()

        if (!hasNextTest) {
            // The result carries the full tests list held by the view model under
            // DIAGNOSTIC_UISDK_RESULT, with RESULT_OK as the code.
            setResult(
                RESULT_OK,
                Intent().putParcelableArrayListExtra(
                    DiagnosticUiSdk.DIAGNOSTIC_UISDK_RESULT,
                    orchestratorVm.tests
                )
            )

            finish()
        }
    }

    private fun initializeTests() {
        // A launching intent without a parameter list starts the run with an empty list instead of
        // null.
        orchestratorVm.startDiagnostics(
            intent.getParcelableArrayListExtra(DiagnosticUiSdk.DIAGNOSTIC_PARAMS_KEY) ?: arrayListOf()
        )

        // This observer is what starts each test, so every test selected by the view model passes
        // through launchTest.
        orchestratorVm.currentTest.observe(this) { testModel ->
            launchTest(this, orchestratorVm, testModel)
        }

        // The five status streams share one handler; the class of the state, not the stream that
        // emitted it, picks the branch.
        orchestratorVm.simStatus.observe(this) { state ->
            handleState(state)
        }
        orchestratorVm.wifiStatus.observe(this) { state ->
            handleState(state)
        }
        orchestratorVm.memoryStatus.observe(this) { state ->
            handleState(state)
        }
        orchestratorVm.storageStatus.observe(this) { state ->
            handleState(state)
        }
        orchestratorVm.accelerometerStatus.observe(this) { state ->
            handleState(state)
        }
    }

    /**
     * The dialog only appears when the device is on its front screen and the list has a back
     * screen test. Otherwise the test Activity starts directly.
     */
    internal fun launchTestWithFoldCheck(testParams: BaseTestParams) {
        if (utilsService.isFoldDeviceFrontScreen(this) && orchestratorVm.hasBackScreenTest()) {
            // This dialog is not kept in the dialog field, so the dismiss calls in handleState do
            // not close it.
            dialogController.showPositiveNegativeImageDialog(
                title = this.getString(R.string.secondary_screen),
                message = this.getString(R.string.core_close_fold_device),
                imageRes = R.drawable.core_screen_game,
                imageUrl = "",
                positiveText = this.getString(R.string.core_check_label),
                negativeText = this.getString(R.string.core_skip_label)
            ,
                onNegative = {
                    orchestratorVm.updateTestStatus(TestStatus.FAILED())
                    advanceToNextTest()
                }, onPositive = {
                    if (utilsService.isFoldDeviceFrontScreen(this)) {
                        // Tapping check while still on the front screen shows the same dialog
                        // again; the loop ends only when the screen changes or the user skips.
                        launchTestWithFoldCheck(testParams)
                    } else {
                        launchTestActivity(testParams)
                    }
                }
            )
        } else {
            launchTestActivity(testParams)
        }
    }

    /**
     * Null, or a state matched by no branch, does nothing. Each dialog branch first dismisses
     * whatever dialog is stored, including the one launchTest shows while a peripheral service
     * runs. It then returns without showing anything if the view model has no currentDialog.
     */
    private fun handleState(state: Any?) {
        when (state) {
            is ScreenState.Unavailable -> {
                dialog?.dismiss()
                val currentDialog = orchestratorVm.currentDialog ?: return

                // Positive opens Wi-Fi settings through settingsLauncher, whose result retriggers
                // the current test; negative records FAILED and moves on.
                dialog = dialogController.showPositiveNegativeImageDialog(
                    title = getString(R.string.core_test_wifi),
                    message = getString(R.string.core_wifi_setup_dialog_content),
                    imageRes = currentDialog.dialogImageResId,
                    imageUrl = currentDialog.dialogImageImageUrl,
                    positiveText = getString(R.string.core_turn_on),
                    negativeText = getString(R.string.core_skip_label),
                    onPositive = {
                        openWifiSetting(settingsLauncher)
                    },
                    onNegative = {
                        orchestratorVm.updateTestStatus(TestStatus.FAILED())
                        advanceToNextTest()
                    }
                )
            }

            is TestState.Idle -> {
                dialog?.dismiss()
                val currentDialog = orchestratorVm.currentDialog ?: return

                // Positive retriggers the SIM test straight from the dialog, without leaving the
                // app.
                dialog = dialogController.showPositiveNegativeImageDialog(
                    title = getString(R.string.core_test_sim),
                    message = getString(R.string.core_sim_setup_instruction),
                    imageRes = currentDialog.dialogImageResId,
                    imageUrl = currentDialog.dialogImageImageUrl,
                    positiveText = getString(R.string.core_test_label),
                    negativeText = getString(R.string.core_skip_label),
                    onPositive = {
                        orchestratorVm.retriggerCurrentTest()
                    },
                    onNegative = {
                        orchestratorVm.updateTestStatus(TestStatus.FAILED())
                        advanceToNextTest()
                    }
                )
            }

            is ScreenState.Ready, is TestState.Running -> {
                dialog?.dismiss()
                val currentDialog = orchestratorVm.currentDialog ?: return

                // One dialog serves both states; only the title differs, Wi-Fi for
                // ScreenState.Ready and SIM for TestState.Running.
                dialog = dialogController.showPositiveNegativeImageDialog(
                    title = getString((if (state is ScreenState.Ready) R.string.core_test_wifi else R.string.core_test_sim)),
                    message = getString(R.string.core_check_internet),
                    imageRes = currentDialog.dialogImageResId,
                    imageUrl = currentDialog.dialogImageImageUrl,
                    positiveText = getString(R.string.core_turn_on),
                    negativeText = getString(R.string.core_skip_label),
                    onPositive = {
                        orchestratorVm.retriggerCurrentTest()
                    },
                    onNegative = {

                        orchestratorVm.updateTestStatus(TestStatus.FAILED())
                        advanceToNextTest()
                    }
                )
            }

            is TestState.Paused, is ScreenState.Done, AccelerometerState.Failed -> {
                // These states settle the test as PASSED without a value;
                // AccelerometerState.Failed is written without is, so it matches by equality with
                // that single value.
                dialog?.dismiss()
                orchestratorVm.updateTestStatus(TestStatus.PASSED())
                advanceToNextTest()
            }

            is ResultState.Success -> {
                dialog?.dismiss()
                // The value reported with the success is carried into the PASSED status.
                orchestratorVm.updateTestStatus(TestStatus.PASSED(value = state.value))
                advanceToNextTest()
            }

            AccelerometerState.Cancelled, is ResultState.Failure -> {
                // Unlike the other branches, nothing is dismissed here, so a stored dialog stays
                // on screen.
                orchestratorVm.updateTestStatus(TestStatus.FAILED())
                advanceToNextTest()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit fields are already set if the base
        // class reaches them there, for instance through createViewControl.
        injector.injectOrchestrator(this)

        super.onCreate(savedInstanceState)

        // The currentTest observer has to be registered before the first advance, so that the
        // first test the view model selects gets launched.
        initializeTests()
        advanceToNextTest()
    }

    companion object {
        /**
         * Launches the test based on its implementation type.
         * - Tests without a target Activity → Show a dialog, then run the peripheral service.
         * - Back / front screen tests → Check the fold state before starting the Activity.
         * - Other Activity-based tests → Start the corresponding Activity.
         */
        private fun launchTest(
            context: OrchestratorActivity, vm: DiagnosticsViewModel, item: BaseTestParams
        ) {
            item.apply {
                // An empty class name marks a peripheral test that runs through a diagnostic
                // service instead of an Activity.
                if (testModel.targetActivityClass.isEmpty()) {
                    // Runs in lifecycleScope, so the pause and the service start below are
                    // cancelled if the Activity is destroyed first.
                    context.lifecycleScope.launch {
                        // The type check throws inside the coroutine before any dialog appears.
                        if (item !is SimTestParams && item !is WifiTestParams && item !is StorageTestParams && item !is MemoryTestParams && item !is AccelerometerTestParams) throw IllegalArgumentException(
                            "not supported dialog test type " + item::class.java
                        )

                        // The cast throws ClassCastException if the ui model is not a
                        // BaseTestContentDialog.
                        val uiModel = item.uiModel as BaseTestContentDialog
                        val dialogCallback = OrchestratorFailureCallback(context)
                        // Stored in context.dialog so that any later handleState branch that
                        // dismisses dialogs closes it.
                        context.dialog = context.dialogController.showNormalPositiveImageDialog(
                            context.getString(uiModel.dialogTitle),
                            context.getString(uiModel.dialogContent),
                            uiModel.dialogImageResId,
                            uiModel.dialogImageImageUrl,
                            context.getString(R.string.core_skip_label),
                            dialogCallback
                        )
                        // The 1500 ms pause keeps the dialog on screen before the service starts
                        // reporting states.
                        delay(1500)

                        // peripheral tests are dispatched by the test type; any other type throws
                        when (item.testModel.id) {
                            // SIM and MEMORY write simStatusLive and memoryStatusLive directly in
                            // a lambda, while WIFI, ACCELEROMETER and STORAGE pass the view model
                            // to helper callbacks; handleState then reacts to the observed states.
                            TestTypeEnum.WIFI -> vm.wifiDiagnosticService.beginTest(
                                ActionCallbackWrapper(
                                    StateUpdater(vm)
                                )
                            )

                            TestTypeEnum.SIM -> vm.simDiagnosticService.beginTest(
                                ActionCallbackWrapper<TestState> { vm.simStatusLive.value = it }
                            )

                            TestTypeEnum.ACCELEROMETER -> vm.accelerometerDiagnosticService.beginTest(
                                ActionCallbackWrapper(
                                    ResultStateUpdater(vm)
                                )
                            )

                            TestTypeEnum.MEMORY -> vm.memoryDiagnosticService.beginTest(
                                ActionCallbackWrapper<ResultState> { vm.memoryStatusLive.value = it }
                            )

                            TestTypeEnum.STORAGE -> vm.storageDiagnosticService.beginTest(
                                ActionCallbackWrapper(
                                    StateUpdateCallback(vm)
                                )
                            )

                            else -> throw IllegalArgumentException("unexpected peripheral test " + item.testModel.id.type)
                        }

                    }
                } else {
                    when (item.testModel.id) {
                        TestTypeEnum.BACK_SCREEN -> {
                            // Back screen tests go through launchTestWithFoldCheck, which asks the
                            // user to close the device while it shows its front screen.
                            context.launchTestWithFoldCheck(item)
                        }

                        TestTypeEnum.FRONT_SCREEN -> {
                            // Example: an unfolded device on its main display (isFrontDisplay
                            // false) with a back screen test in the list gets the open-fold
                            // prompt. A device on its front display, or a list with no back screen
                            // test, starts the test Activity directly.
                            val hasBackScreen = vm.hasBackScreenTest()
                            val isFrontDisplay = context.utilsService.isFoldDeviceFrontScreen(context)

                            // The prompt appears only when the device is not on its front display
                            // and the list has a back screen test.
                            if (!isFrontDisplay && hasBackScreen) {
                                // Like the fold dialog in launchTestWithFoldCheck, this one is not
                                // stored, so handleState does not dismiss it.
                                context.dialogController.showPositiveNegativeImageDialog(
                                    title = context.getString(R.string.main_screen),
                                    message = context.getString(R.string.core_open_fold_device_msg),
                                    imageRes = R.drawable.core_screen_game,
                                    imageUrl = "",
                                    positiveText = context.getString(R.string.core_check_label),
                                    negativeText = context.getString(R.string.core_skip_label),
                                    onNegative = {
                                        context.orchestratorVm.updateTestStatus(TestStatus.FAILED())
                                        context.advanceToNextTest()
                                    },
                                    onPositive = {
                                        if (context.utilsService.isFoldDeviceFrontScreen(context)) {
                                            context.launchTestActivity(item)
                                        } else {
                                            // Still not on the front screen: the prompt is shown
                                            // again until the device is opened or the test skipped.
                                            launchTest(context, vm, item)
                                        }
                                    }
                                )
                            } else {
                                context.launchTestActivity(item)
                            }
                        }

                        else -> {
                            // Other Activity tests receive only TEST_MODEL_ITEM, not
                            // SECONDARY_SCREEN_BOOLEAN, and their results reach the same
                            // testLauncher handlers.
                            context.testLauncher.launch(
                                Intent(
                                    context, Class.forName(item.testModel.targetActivityClass)
                                ).putExtra(
                                    "TEST_MODEL_ITEM",
                                    vm.currentTestLive.value
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows the diagnostic tests passed in the launch intent as a list, runs them one at a time and
 * returns the updated list as the activity result. The start button calls startNextTest, which
 * marks the first NOT_TESTED or RETRY entry as TESTING and posts it to selectedParamsLive; the
 * selectedParamsData observer then hands entries to launchTest. launchTest either shows a dialog
 * and begins a peripheral diagnostic service, or opens a test activity through testResultLauncher.
 * Outcomes come back through the state LiveData into checkData or through the launcher callbacks.
 * Both paths record a status and call startNextTest again, until no entry is left and the bottom
 * button becomes a continue button. testListVm.testParams and the single inherited dialog field
 * are shared by every step, and each step dismisses the old dialog before it shows a new one.
 */
package zenvotra.sdk.coresdk.features.test.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zenvotra.sdk.coresdk.BaseTestActivity
import zenvotra.sdk.coresdk.BaseViewBindingHandler
import zenvotra.sdk.coresdk.ClosePopupListener
import zenvotra.sdk.coresdk.DialogFactory
import zenvotra.sdk.coresdk.FailedTestsContinueAction
import zenvotra.sdk.coresdk.R
import zenvotra.sdk.coresdk.ResultPublisher
import zenvotra.sdk.coresdk.ResultState
import zenvotra.sdk.coresdk.AccelerometerState
import zenvotra.sdk.coresdk.ScreenState
import zenvotra.sdk.coresdk.SetDiagnosticResult
import zenvotra.sdk.coresdk.StateLiveDataUpdater
import zenvotra.sdk.coresdk.SimStateEventSetter
import zenvotra.sdk.coresdk.TestListBinding
import zenvotra.sdk.coresdk.TestListClearCallback
import zenvotra.sdk.coresdk.TestListClickLambda
import zenvotra.sdk.coresdk.TestListDismissAction
import zenvotra.sdk.coresdk.TestListFailAction
import zenvotra.sdk.coresdk.TestPopupSkipAction
import zenvotra.sdk.coresdk.FrontScreenSkipAction
import zenvotra.sdk.coresdk.TestListFailLambda
import zenvotra.sdk.coresdk.TestListItemSelectAction
import zenvotra.sdk.coresdk.TestListLaunchCallback
import zenvotra.sdk.coresdk.TestListStartLambda
import zenvotra.sdk.coresdk.TestListViewModel
import zenvotra.sdk.coresdk.TestFailedHandler
import zenvotra.sdk.coresdk.TestStartAction
import zenvotra.sdk.coresdk.TestState
import zenvotra.sdk.coresdk.TestingListAdapter
import zenvotra.sdk.coresdk.ViewBindingDialogController
import zenvotra.sdk.coresdk.ViewModelStateSetter
import zenvotra.sdk.coresdk.ActionCallbackWrapper
import zenvotra.sdk.coresdk.CancelFinishAction
import zenvotra.sdk.coresdk.FailTestCallback
import zenvotra.sdk.coresdk.WifiSettingsOpener
import zenvotra.sdk.coresdk.basecomponent.getActivityResult
import zenvotra.sdk.coresdk.basecomponent.getAttrBoolean
import zenvotra.sdk.coresdk.basecomponent.getAttrColor
import zenvotra.sdk.coresdk.basecomponent.getAttrString
import zenvotra.sdk.coresdk.basecomponent.extractFailSummaryAsAdapter
import zenvotra.sdk.coresdk.basecomponent.isHaveFail
import zenvotra.sdk.coresdk.basecomponent.isShowFail
import zenvotra.sdk.coresdk.basecomponent.isSimSuccess
import zenvotra.sdk.coresdk.basecomponent.observeLiveData
import zenvotra.sdk.coresdk.basecomponent.visible
import zenvotra.sdk.coresdk.publicapi.api.FunctionTestUtils.UtilsService
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestContentDialog
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.CoreSDKConfig
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestTypeEnum
import zenvotra.sdk.coresdk.publicapi.models.testing_params.AccelerometerTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.MemoryTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.SimTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.StorageTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.WifiTestParams
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk

/**
 * Host screen for the test list; its injected fields are only usable after injector.injectTestList
 * runs at the start of onCreate.
 */
class TestListActivity : BaseTestActivity() {

    /**
     * Holds testParams, the selected entry, the per-test state LiveData and the diagnostic
     * services that every method here reads or updates.
     */
    @Inject
    lateinit var testListVm: TestListViewModel

    @Inject
    lateinit var dialogController: DialogFactory

    @Inject
    lateinit var utilsService: UtilsService

    /**
     * Tapping a row posts testParams[position] as the selected entry, so a tap goes through the
     * same launchTest path as the automatic sequence. This relies on adapter positions matching
     * testParams order, which holds while updateTestList copies that list in order.
     */
    val testListAdapter = TestingListAdapter(
        ulang = { position -> testListVm.selectedParamsLive.value = testListVm.testParams[position] }
    )

    /**
     * Lazy, so the cast runs on first use inside onCreate; it assumes viewControl is the
     * ViewBindingDialogController built by createViewControl.
     */
    val binding: TestListBinding by lazy { (viewControl as ViewBindingDialogController).binding }

    /**
     * On both the success and the failure callback the sequence moves on with startNextTest; the
     * failure path records FAILED first.
     */
    val testResultLauncher: ActivityResultLauncher<Intent> = getActivityResult(
        onSuccess = { startNextTest() },
        onFailure = { testListVm.updateTestStatus(TestStatus.FAILED()); startNextTest() },
        onAny = { intent ->
            if (intent == null) {
                // No result intent means the test activity reported nothing, and the entry is
                // recorded as NOT_NEEDED rather than failed.
                testListVm.updateTestStatus(TestStatus.NOT_NEEDED())
            } else {
                // A missing extra reads as false, so an intent without RESULT_TEST_ITEM counts as
                // FAILED.
                val resultTest = intent.getBooleanExtra("RESULT_TEST_ITEM", false)
                if (resultTest) {
                    testListVm.updateTestStatus(TestStatus.PASSED())
                } else {
                    testListVm.updateTestStatus(TestStatus.FAILED())
                }
            }
        })

    // The panel answers RESULT_CANCELED when closed, so any answer runs the check again.
    val retryLauncher = getActivityResult(onAny = { testListVm.resendSelected() })

    /**
     * Builds the layout binding and wraps it with the dialog factory; the binding property later
     * casts viewControl back to this controller type to reach the views.
     */
    override fun createViewControl(): BaseViewBindingHandler<*> {
        val viewBinding = TestListBinding.inflate(this.layoutInflater)
        return ViewBindingDialogController(viewBinding, dialogController, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate so that testListVm, dialogController and
        // utilsService are set before any base-class or view code touches them.
        injector.injectTestList(this)

        super.onCreate(savedInstanceState)

        binding.apply {
            recyclerView.adapter = testListAdapter
            recyclerView.layoutManager = LinearLayoutManager(this@TestListActivity)

            topCustomActionBar.topCustomSubtitle.visible = false
            // The subtitle stays hidden unless the theme attribute gives a non-empty string; the
            // attribute is read a second time to set the text.
            if (getAttrString(R.attr.testListSubTitleValue).isNotEmpty()) {
                topCustomActionBar.topCustomSubtitle.visible = true
                topCustomActionBar.topCustomSubtitle.text = getAttrString(R.attr.testListSubTitleValue)
            }

            // If the Progress Bar is set to be Shown in the TestItemList
            topCustomActionBar.topProgressBar.visible = false
            // The progress bar is shown only when the theme attribute is true; otherwise it stays
            // hidden from the line above.
            if (getAttrBoolean(R.attr.isTestListProgressBarShown)) {
                topCustomActionBar.topProgressBar.visible = true
            }
            // The left action bar button opens the cancel confirmation instead of closing the
            // screen directly.
            topCustomActionBar.leftAction.setOnClickListener {
                onCancelClicked(it)
            }
            // This first listener starts the run; startNextTest swaps it for onBottomButtonClicked
            // once no test is left.
            btnBottom.setOnClickListener {
                onStartTestClicked(it)
            }
        }

        // Runs after the views and adapter are wired, because the observers it registers update
        // the recycler view right away.
        loadTestParams()
    }

    /**
     * Picks the next pending test, or switches the screen to its finished state when none remains.
     */
    fun startNextTest() {
        dialog?.dismiss()
        try {
            // The earliest qualifying entry in list order wins. For example, with statuses
            // [PASSED, RETRY, NOT_TESTED] the entry at index 1 is chosen. Setting TESTING in place
            // keeps the same entry from being picked again on the next call.
            val nextParams =
                testListVm.testParams.filter { it.testModel.testStatus is TestStatus.NOT_TESTED || it.testModel.testStatus is TestStatus.RETRY }.first()
                    .apply { testModel.testStatus = TestStatus.TESTING() }
            // Publishing the entry triggers launchTest through the selectedParamsData observer
            // registered in loadTestParams.
            testListVm.selectedParamsLive.value = nextParams
            // notify check status
            testListVm.testParamsLive.value = testListVm.testParams
        } catch (e: Throwable) {
            // No test left to run: offer to continue and show the summary after a short delay
            binding.btnBottom.text = getString(R.string.core_continue_label)
            // first() throws when no entry is NOT_TESTED or RETRY, including an empty list, so
            // this branch is the end of the run and re-enables the button the start click
            // disabled.
            binding.btnBottom.isEnabled = true
            // From now on the bottom button leads to the pass, fail or SIM checks in
            // onBottomButtonClicked.
            binding.btnBottom.setOnClickListener {
                onBottomButtonClicked(it)
            }

            lifecycleScope.launch {
                // Waits 100 ms before switching the layout between the failure summary and the
                // plain list.
                delay(100L)
                // The failure summary is shown only when the list reports a fail to show and the
                // theme attribute allows a summary; otherwise the normal list stays visible.
                if (testListVm.testParams.isShowFail() && getAttrBoolean(R.attr.isShowSummaryTest)) {
                    binding.apply {
                        testExpandableList.visible = true
                        failTestNotice.visible = true

                        recyclerView.visible = false
                        txtPhoneDisplayName.visible = false

                        btnBottom.setBackgroundResource(R.drawable.core_toggle_secondary_button)
                        btnBottom.setTextColor(getAttrColor(R.attr.coreSecondaryToggleTextColor))

                        val failedSummary =
                            testListVm.testParams.extractFailSummaryAsAdapter(
                                this@TestListActivity,
                                TestListItemSelectAction(this@TestListActivity)
                            )
                        testExpandableList.setAdapter(failedSummary)
                        // Opens the first group of the summary, so it assumes the extracted
                        // adapter has at least one group.
                        testExpandableList.expandGroup(0)
                    }
                } else {
                    binding.apply {
                        failTestNotice.visible = false
                        testExpandableList.visible = false

                        recyclerView.visible = true
                        txtPhoneDisplayName.visible = true

                        btnBottom.setBackgroundResource(R.drawable.core_toggle_primary_button)
                        btnBottom.setTextColor(resources.getColor(R.color.white))
                    }
                }
            }
        }
    }

    /**
     * Returns the whole list, with each entry's final status, under DIAGNOSTIC_UISDK_RESULT and
     * closes the screen.
     */
    fun finishWithResult() {
        val resultIntent = Intent().putParcelableArrayListExtra(DiagnosticUiSdk.DIAGNOSTIC_UISDK_RESULT, testListVm.testParams)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    fun loadTestParams() {
        // A missing extra gives an empty list, so the first startNextTest call goes straight to
        // the finished state.
        testListVm.testParams =
            intent.getParcelableArrayListExtra(DiagnosticUiSdk.DIAGNOSTIC_PARAMS_KEY) ?: arrayListOf()

        // Changing the StringId, to Show the Main Screen text and not Front Screen
        if (testListVm.hasBackScreenTest()) {
            // TestTypeEnum.FRONT_SCREEN is an enum constant, so assigning its stringId changes the
            // label for every use of that constant in the process, not only for this list.
            testListVm.testParams.let { paramList ->
                paramList.find { it.testModel.id == TestTypeEnum.FRONT_SCREEN }
                    ?.also { item ->
                        paramList[paramList.indexOf(item)].testModel.id.stringId = R.string.core_main_screen_fold
                    }
            }
        }

        // The initial list is posted before the observers below are attached; LiveData hands the
        // current value to an observer once it becomes active, so the list still reaches
        // updateTestList.
        testListVm.testParamsLive.value = testListVm.testParams
        // Every entry published as selected is launched.
        testListVm.selectedParamsData.observe(this) {
            launchTest(it)
        }
        testListVm.testParamsData.observe(this) {
            updateTestList(it)
        }
        // All five peripheral state streams feed the same checkData dispatcher, which tells them
        // apart by the state type.
        observeLiveData(testListVm.simStateData) {
            checkData(it)
        }
        observeLiveData(testListVm.wifiStateData) {
            checkData(it)
        }
        observeLiveData(testListVm.memoryStateData) {
            checkData(it)
        }
        observeLiveData(testListVm.storageStateData) {
            checkData(it)
        }
        observeLiveData(testListVm.accelerometerStateData) {
            checkData(it)
        }
    }

    /**
     * Maps each state to a prompt dialog or to a recorded status plus startNextTest; states that
     * match no branch are ignored.
     */
    fun checkData(state: Any) {
        when (state) {

            is ScreenState.Unavailable -> {
                dialog?.dismiss()
                // Without a selected dialog model the old dialog is still dismissed, but no new
                // prompt is shown and the run pauses until another state arrives.
                val dataDialog = testListVm.selectedDialog ?: return
                dialog = dialogController.showPositiveNegativeImageDialog(
                    title = getString(R.string.core_test_wifi),
                    message = getString(R.string.core_wifi_setup_dialog_content),
                    imageRes = dataDialog.dialogImageResId,
                    imageUrl = dataDialog.dialogImageImageUrl,
                    positiveText = getString(R.string.core_turn_on),
                    negativeText = getString(R.string.core_skip_label),
                    onPositive = WifiSettingsOpener(this),
                    onNegative = TestListFailAction(this)
                )
            }
            is ScreenState.Ready,
            is TestState.Running -> {
                // Ready and Running share one prompt, and only the title differs: Ready shows the
                // WiFi title, Running the SIM title.
                val isWifi = state is ScreenState.Ready
                dialog?.dismiss()
                val dataDialog = testListVm.selectedDialog ?: return
                dialog = dialogController.showPositiveNegativeImageDialog(
                    title = getString(if (isWifi) R.string.core_test_wifi else R.string.core_test_sim),
                    message = getString(R.string.core_check_internet),
                    imageRes = dataDialog.dialogImageResId,
                    imageUrl = dataDialog.dialogImageImageUrl,
                    positiveText = getString(R.string.core_turn_on),
                    negativeText = getString(R.string.core_skip_label),
                    onPositive = TestListClickLambda(this),
                    onNegative = FailTestCallback(this)
                )
            }
            is ScreenState.Done,
            is TestState.Paused,
            AccelerometerState.Failed -> {
                // Each state in this branch records PASSED without a value and moves to the next
                // test.
                dialog?.dismiss()
                testListVm.updateTestStatus(TestStatus.PASSED())
                startNextTest()
            }
            is TestState.Idle -> {
                dialog?.dismiss()
                val dataDialog = testListVm.selectedDialog ?: return
                dialog = dialogController.showPositiveNegativeImageDialog(
                    title = getString(R.string.core_test_sim),
                    message = getString(R.string.core_sim_setup_instruction),
                    imageRes = dataDialog.dialogImageResId,
                    imageUrl = dataDialog.dialogImageImageUrl,
                    positiveText = getString(R.string.core_test_label),
                    negativeText = getString(R.string.core_skip_label),
                    onPositive = TestListStartLambda(this),
                    onNegative = TestListFailLambda(this)
                )
            }
            is ResultState.Success -> {
                dialog?.dismiss()
                // Keeps the measured value from the success state in the recorded PASSED status.
                testListVm.updateTestStatus(TestStatus.PASSED(value = state.value))
                startNextTest()
            }
            is ResultState.Failure,
            AccelerometerState.Cancelled -> {
                // Records FAILED and continues; unlike the other branches it does not dismiss the
                // current dialog here.
                testListVm.updateTestStatus(TestStatus.FAILED())
                startNextTest()
            }
            else -> {
            }
        }
    }

    /**
     * Replaces the adapter contents with the given list, first notifying the removal and then the
     * insertion at position 0.
     */
    fun updateTestList(list: ArrayList<BaseTestParams>) {
        testListAdapter.currentList.clear()
        testListAdapter.notifyDataSetChanged()
        testListAdapter.currentList.addAll(0, list)
        testListAdapter.notifyItemInserted(0)
    }

    /**
     * Waits 500 ms and scrolls to the entry; indexOf gives -1 when the entry is not in the
     * adapter's list.
     */
    fun launchTest(params: BaseTestParams) {
        lifecycleScope.launch {
            delay(500)
            binding.recyclerView.scrollToPosition(testListAdapter.currentList.indexOf(params))

            // An empty class name marks a test that runs inside this screen through a dialog and a
            // diagnostic service, not in a separate activity.
            if (params.testModel.targetActivityClass.isEmpty()) {
                lifecycleScope.launch {
                    when (params) {
                        is SimTestParams,
                        is WifiTestParams,
                        is StorageTestParams,
                        is MemoryTestParams,
                        is AccelerometerTestParams -> {

                            // The cast throws ClassCastException if one of these params types
                            // carries a ui model that is not a BaseTestContentDialog.
                            val uiModel = params.uiModel as BaseTestContentDialog
                            val callback = ClosePopupListener(TestPopupSkipAction(this@TestListActivity))

                            dialog?.dismiss()
                            // While the service runs, the only choice offered to the user is to
                            // skip.
                            dialog = dialogController.showNormalPositiveImageDialog(
                                title = getString(uiModel.dialogTitle),
                                message = getString(uiModel.dialogContent),
                                imageRes = uiModel.dialogImageResId,
                                imageUrl = uiModel.dialogImageImageUrl,
                                positiveText = getString(R.string.core_skip_label),
                                onPositive = callback
                            )

                            // A further 500 ms passes after the dialog appears before the matching
                            // service is started.
                            delay(500)
                            // Each peripheral id picks its own service and hands it a wrapped
                            // callback built around the view model; any other id for these params
                            // types throws.
                            when (params.testModel.id) {
                                TestTypeEnum.MEMORY -> testListVm.memoryDiagnosticService.beginTest(ActionCallbackWrapper(StateLiveDataUpdater(testListVm)))
                                TestTypeEnum.STORAGE -> testListVm.storageDiagnosticService.beginTest(ActionCallbackWrapper(ViewModelStateSetter(testListVm)))
                                TestTypeEnum.WIFI -> testListVm.wifiDiagnosticService.beginTest(ActionCallbackWrapper(ResultPublisher(testListVm)))
                                TestTypeEnum.SIM -> testListVm.simDiagnosticService.beginTest(ActionCallbackWrapper(SimStateEventSetter(testListVm)))
                                TestTypeEnum.ACCELEROMETER -> testListVm.accelerometerDiagnosticService.beginTest(ActionCallbackWrapper(SetDiagnosticResult(testListVm)))
                                else -> throw IllegalArgumentException("unexpected peripheral test ${params.testModel.id.type}")
                            }
                        }
                        else -> throw IllegalArgumentException("not supported dialog test type ${params::class.java}")
                    }
                }
            } else {
                // Back and front screen tests first check the fold state, and only then maybe open
                // their activity.
                if (params.testModel.id == TestTypeEnum.BACK_SCREEN) {
                    showSecondaryScreenDialog(params)
                } else if (params.testModel.id == TestTypeEnum.FRONT_SCREEN) {
                    handleFrontScreen(params)
                } else {
                    // Class.forName throws ClassNotFoundException if targetActivityClass does not
                    // name a loadable class. This path, unlike launchTestActivity, sends no
                    // SECONDARY_SCREEN_BOOLEAN extra.
                    testResultLauncher.launch(
                        Intent(this@TestListActivity, Class.forName(params.testModel.targetActivityClass))
                            .putExtra(
                                "TEST_MODEL_ITEM",
                                params
                            )
                    )
                }
            }
        }
    }

    /**
     * Runs the front screen test at once when the device reports its front screen or no back
     * screen test is listed; otherwise it asks the user to open the device first.
     */
    fun handleFrontScreen(params: BaseTestParams) {
        dialog?.dismiss()
        if (utilsService.isFoldDeviceFrontScreen(this) || !testListVm.hasBackScreenTest()) {
            launchTestActivity(params)
        } else {
            // In this branch hasBackScreenTest() is true, so the main screen postfix is always
            // added to the title.
            dialog = dialogController.showPositiveNegativeImageDialog(
                title = getString(R.string.main_screen) + if (testListVm.hasBackScreenTest()) getString(
                    R.string.core_main_screen_postfix
                ) else "",
                message = getString(R.string.core_open_fold_device_msg),
                imageRes = R.drawable.core_screen_game,
                imageUrl = "",
                positiveText = getString(R.string.core_check_label),
                negativeText = getString(R.string.core_skip_label),
                onPositive = TestStartAction(this, params),
                onNegative = FrontScreenSkipAction(this)
            )
        }
    }

    /**
     * The reverse of handleFrontScreen: it runs at once unless the device reports its front screen
     * while a back screen test is listed, and otherwise asks the user to close the device.
     */
    fun showSecondaryScreenDialog(params: BaseTestParams) {
        dialog?.dismiss()
        if (!utilsService.isFoldDeviceFrontScreen(this) || !testListVm.hasBackScreenTest()) {
            launchTestActivity(params)
        } else {
            dialog = dialogController.showPositiveNegativeImageDialog(
                title = getString(R.string.secondary_screen),
                message = getString(R.string.core_close_fold_device),
                imageRes = R.drawable.core_screen_game,
                imageUrl = "",
                positiveText = getString(R.string.core_check_label),
                negativeText = getString(R.string.core_skip_label),
                onPositive = TestListLaunchCallback(this, params),
                onNegative = TestFailedHandler(this)
            )
        }
    }

    /**
     * Adds SECONDARY_SCREEN_BOOLEAN so the screen test activity knows whether a back screen test
     * is in the list.
     */
    fun launchTestActivity(baseTestParams: BaseTestParams) {
        testResultLauncher.launch(
            Intent(this, Class.forName(baseTestParams.testModel.targetActivityClass))
                .putExtra("TEST_MODEL_ITEM", baseTestParams)
                .putExtra("SECONDARY_SCREEN_BOOLEAN", testListVm.hasBackScreenTest())
        )
    }

    /**
     * The checks run in order: a mandatory SIM that did not succeed blocks finishing, then any
     * failed test asks for confirmation, and otherwise the result is returned at once.
     */
    fun onBottomButtonClicked(v: View) {
        val config = CoreSDKConfig(this)

        // The config is rebuilt on every click, so it reflects the current settings.
        if (config.uiConfig.isSimMandatory && !testListVm.testParams.isSimSuccess()) {
            dialog = dialogController.showNormalPositiveDialog(
                title = getString(R.string.functional_test_title),
                message = getString(R.string.sim_mandatory_fail_msg),
                positiveText = "OK",
                onPositive = { }
            )
        } else if (testListVm.testParams.isHaveFail()) {
            dialog?.dismiss()
            dialog = dialogController.showPositiveNegativeDialog(
                title = getString(R.string.core_test_failed_label),
                message = getString(R.string.core_fail_test_notif_message),
                positiveText = getString(R.string.core_continue_label),
                negativeText = getString(R.string.cancel),
                onPositive = FailedTestsContinueAction(this),
                onNegative = TestListClearCallback(this)
            )
        } else {
            finishWithResult()
        }
    }

    /**
     * Asks before leaving; the positive button keeps testing and the negative button exits.
     */
    fun onCancelClicked(view: View) {
        dialog?.dismiss()
        dialog =
            dialogController.showPositiveNegativeDialog(
                getString(R.string.core_cancel_diagnostic_title),
                getString(R.string.core_cancel_diagnostic_message),
                getString(R.string.core_continue_testing_exit_dialog_btn_pos),
                getString(R.string.core_exit_label),
                TestListDismissAction(this),
                CancelFinishAction(this)
            )
    }

    /**
     * The button stays disabled while tests run and is enabled again only when startNextTest finds
     * no test left.
     */
    fun onStartTestClicked(v: View) {
        binding.btnBottom.text = getString(R.string.core_testing_label)
        binding.btnBottom.isEnabled = false
        startNextTest()
    }
}

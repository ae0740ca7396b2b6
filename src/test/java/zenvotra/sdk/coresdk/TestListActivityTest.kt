/*
 * Runs TestListActivity and OrchestratorActivity end to end. Each test starts a fresh local
 * server, points CoreSDKEnv.serverUrl at it and sets up CoreSDKConfig. It then builds the runner
 * with a parcelable list of test params, fakes the hardware through shadows and pumps the main
 * looper until a condition holds. The runner's dialogs are read and clicked through its dialog
 * field. A screen game the runner launches is played with ScreenGameActivityTest's helpers, and
 * its result is fed back with receiveResult. Statuses read from the list's view model are compared
 * with the list the runner returns.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowStatFs
import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.CoreSDKConfig
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.CoreSDKEnv
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.testing_params.AccelerometerTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.MemoryTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.ScreenTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.SimTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.StorageTestParams
import zenvotra.sdk.coresdk.publicapi.models.testing_params.WifiTestParams
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk
import zenvotra.stubs.LocalServer

/**
 * The test list screen and the in-process checks (Wi-Fi, SIM, accelerometer, memory, storage),
 * played by Robolectric's shadows and the local server's bm.check.
 */
@RunWith(RobolectricTestRunner::class)
class TestListActivityTest {

    /**
     * Read on each use, so it follows the application Robolectric creates for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer
    /**
     * Set only by workingHardware. While it is null, pumpUntil sends no accelerometer events.
     */
    private var sensors: SensorManager? = null

    @Before
    fun start() {
        // Each test gets its own server, and stop shuts it down and clears serverUrl again.
        server = LocalServer.start()
        CoreSDKEnv.serverUrl = server.baseUrl()
        // The fourth argument is the SIM-mandatory switch, off here.
        // mandatorySimBlocksContinueAndCancelReturnsCancelled turns it on and back off.
        CoreSDKConfig.setup(app, false, R.style.Theme_Core, false, "id")
    }

    @After
    fun stop() {
        CoreSDKEnv.serverUrl = null
        server.shutdown()
    }

    /**
     * Advances the looper's clock by ms (300 by default) and runs whatever falls due.
     */
    private fun idle(ms: Long = 300) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /** Runs the clock (and the accelerometer, when it has one) until done, or fails. */
    private fun pumpUntil(done: () -> Boolean) {
        // At most 300 rounds of 100 ms of looper time, about 30 s of clock, before the test fails.
        repeat(300) {
            if (done()) return
            idle(100)
            // Each round, the accelerometer, if one was registered, reports (0, 0, 9.8) to its
            // listeners so the check keeps receiving readings.
            sensors?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(it, floatArrayOf(0f, 0f, 9.8f)).build())
            }
            // The short real sleep lets work off the main thread, such as the server calls, move
            // on between rounds.
            Thread.sleep(5)
        }
        // Reached only when done never held in any of the 300 rounds.
        fail("timed out")
    }

    /**
     * The tests go in under DIAGNOSTIC_PARAMS_KEY, and setup carries the activity through create,
     * start and resume.
     */
    private fun <A : Activity> start(runner: Class<A>, vararg tests: BaseTestParams): A =
        Robolectric.buildActivity(
            runner,
            Intent(app, runner).putParcelableArrayListExtra(DiagnosticUiSdk.DIAGNOSTIC_PARAMS_KEY, arrayListOf(*tests))
        ).setup().get()

    private fun list(vararg tests: BaseTestParams) = start(TestListActivity::class.java, *tests)

    private fun orchestrator(vararg tests: BaseTestParams) = start(OrchestratorActivity::class.java, *tests)

    /** Wi-Fi on, an active network over Wi-Fi and cellular, a SIM, a moving accelerometer, RAM and storage. */
    private fun workingHardware(activity: Activity) {
        // Wi-Fi is switched on through the application's WifiManager.
        app.getSystemService(WifiManager::class.java).isWifiEnabled = true
        val cm = activity.getSystemService(ConnectivityManager::class.java)
        // The active network is given both Wi-Fi and cellular transports.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        })
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).apply {
            // The SIM is ready and has an operator code, which is what the SIM check needs to
            // pass.
            setSimState(TelephonyManager.SIM_STATE_READY)
            setSimOperator("51010")
        }
        sensors = activity.getSystemService(SensorManager::class.java).also {
            // Registers an accelerometer and keeps the manager so pumpUntil can send it readings.
            shadowOf(it).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        }
        shadowOf(activity.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 2048L })
        // The data directory gets 100 blocks in total, 50 free and 40 available. The storage check
        // passes with 40 × 4096 = 163840 bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40)
    }

    /**
     * Order matters: statuses are compared position by position against this order.
     */
    private fun allChecks() = arrayOf(WifiTestParams(), SimTestParams(), AccelerometerTestParams(), MemoryTestParams(), StorageTestParams())

    /**
     * One status per test param, taken from the list's view model.
     */
    private fun statuses(list: TestListActivity) = list.testListVm.testParams.map { it.testModel.testStatus }

    /**
     * Expects a dialog to be up; the !! fails the test otherwise.
     */
    private fun dialogText(list: BaseTestActivity, id: Int) = list.dialog!!.findViewById<TextView>(id).text.toString()

    private fun click(list: BaseTestActivity, id: Int) {
        list.dialog!!.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * A finished run shows the bottom button enabled and labelled core_continue_label. The tests
     * pump until this holds.
     */
    private fun finishedRun(list: TestListActivity) =
        list.binding.btnBottom.isEnabled && list.binding.btnBottom.text == list.getString(R.string.core_continue_label)

    /**
     * The job: the touch game and the five checks run one after another from the bottom button,
     * each row shows its status, and "continue" returns the list with the statuses.
     */
    @Test
    fun listRunsAScreenTestAndTheFiveChecksAndReturnsTheStatuses() {
        // The front-screen game comes first, then the five checks.
        val list = list(ScreenTestParams.FrontScreenTestParams(), *allChecks())
        workingHardware(list)
        list.binding.btnBottom.performClick()
        // The 600 ms give the list time to start the game activity for a result.
        idle(600)

        val toGame = shadowOf(list).nextStartedActivityForResult.intent
        // The game runs as its own activity, and its result is handed back to the list by hand.
        val game = ScreenGameActivityTest.start(toGame)
        ScreenGameActivityTest.touchEveryCell(game)
        shadowOf(list).receiveResult(toGame, shadowOf(game).resultCode, shadowOf(game).resultIntent)
        pumpUntil { finishedRun(list) }

        // Four plain passes (screen, Wi-Fi, SIM and accelerometer), then memory with 2048 and
        // storage with 40 × 4096.
        assertEquals(
            listOf(TestStatus.PASSED(), TestStatus.PASSED(), TestStatus.PASSED(), TestStatus.PASSED(),
                TestStatus.PASSED(value = 2048L), TestStatus.PASSED(value = 40L * 4096)),
            statuses(list)
        )
        val rows = list.binding.recyclerView
        assertTrue(rows.childCount > 0)
        for (i in 0 until rows.childCount) {
            // Every laid-out row shows its status icon and keeps btnUlang hidden once its test has
            // passed.
            val row = ProgressButtonBinding.bind(rows.getChildAt(i))
            assertEquals(View.VISIBLE, row.imgStatus.visibility)
            assertEquals(View.GONE, row.btnUlang.visibility)
        }

        // With every test passed, continue finishes the list at once with RESULT_OK.
        list.binding.btnBottom.performClick()
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        val returned = shadowOf(list).resultIntent
            .getParcelableArrayListExtra<BaseTestParams>(DiagnosticUiSdk.DIAGNOSTIC_UISDK_RESULT)!!
        // The returned list carries the same statuses the screen showed.
        assertEquals(statuses(list), returned.map { it.testModel.testStatus })
    }

    /**
     * Each check's failing branch from the hardware: a cancelled screen is failed and the run goes
     * on; Wi-Fi off asks to turn it on (the internet panel, then the check again) and skip fails
     * it (the panel, in the runner's task, answers RESULT_CANCELED); no SIM asks for one and skip fails it; no accelerometer, no RAM reading and no storage
     * fail on their own. The run ends on the fail summary, and "continue" past the failed-tests
     * notice returns the list.
     */
    @Test
    fun failingHardwareFailsEachCheckAndEndsOnTheFailSummary() {
        // workingHardware is not called, so Wi-Fi, SIM, accelerometer and storage stay at their
        // shadow defaults.
        val list = list(ScreenTestParams.FrontScreenTestParams(), *allChecks())
        // An empty MemoryInfo leaves the memory check with no reading.
        shadowOf(list.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo())
        list.binding.btnBottom.performClick()
        idle(600)
        val toGame = shadowOf(list).nextStartedActivityForResult.intent
        // The cancel is delivered with RESULT_TEST_ITEM true, yet the screen test ends failed, so
        // the result code decides.
        shadowOf(list).receiveResult(toGame, Activity.RESULT_CANCELED, Intent().putExtra("RESULT_TEST_ITEM", true))

        // Matching on the content text tells the Wi-Fi dialog apart from any other dialog the list
        // may show.
        pumpUntil { list.dialog?.isShowing == true && dialogText(list, R.id.txtContent) == list.getString(R.string.core_wifi_setup_dialog_content) }
        click(list, R.id.btnPositive)
        // The positive button opens the internet connectivity panel for a result, in the list's
        // own task.
        val panel = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, panel.action)
        assertEquals(0, panel.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        // The panel answers nothing: RESULT_CANCELED once the person closes it.
        shadowOf(list).receiveResult(panel, Activity.RESULT_CANCELED, null)
        // Once the panel closes, the Wi-Fi check runs again and, with Wi-Fi still off, asks once
        // more.
        pumpUntil { list.dialog?.isShowing == true && dialogText(list, R.id.txtContent) == list.getString(R.string.core_wifi_setup_dialog_content) }
        // Skipping here fails the Wi-Fi check.
        click(list, R.id.btnNegative)

        pumpUntil { list.dialog?.isShowing == true && dialogText(list, R.id.txtContent) == list.getString(R.string.core_sim_setup_instruction) }
        // Skipping the SIM dialog fails the SIM check. The accelerometer, memory and storage
        // checks then fail without any dialog.
        click(list, R.id.btnNegative)
        pumpUntil { finishedRun(list) }

        assertTrue(statuses(list).all { it is TestStatus.FAILED })
        // A failed run shows the expandable test list and the fail notice.
        assertEquals(View.VISIBLE, list.binding.testExpandableList.visibility)
        assertEquals(View.VISIBLE, list.binding.failTestNotice.visibility)

        // With failures, continue opens a notice instead of finishing. Its positive button
        // finishes the list with RESULT_OK.
        list.binding.btnBottom.performClick()
        idle()
        assertFalse(list.isFinishing)
        click(list, R.id.btnPositive)
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
    }

    /** Wi-Fi and SIM up but the server down: each asks to check the internet, and skip fails it. */
    @Test
    fun serverDownGivesTheNoInternetDialogsForWifiAndSim() {
        // The server is shut down before the list starts, so the server calls behind the Wi-Fi and
        // SIM checks fail.
        server.shutdown()
        val list = list(WifiTestParams(), SimTestParams())
        workingHardware(list)
        list.binding.btnBottom.performClick()

        // Both dialogs share the check-internet content; the title shows which check asked, Wi-Fi
        // first.
        for (title in listOf(R.string.core_test_wifi, R.string.core_test_sim)) {
            pumpUntil { list.dialog?.isShowing == true && dialogText(list, R.id.txtContent) == list.getString(R.string.core_check_internet) }
            assertEquals(list.getString(title), dialogText(list, R.id.txtTitle))
            click(list, R.id.btnNegative)
        }
        pumpUntil { finishedRun(list) }
        assertTrue(statuses(list).all { it is TestStatus.FAILED })
    }

    /**
     * With the SIM mandatory (CoreSDKConfig), a failed SIM blocks "continue"; the cancel dialog's
     * exit returns RESULT_CANCELED.
     */
    @Test
    fun mandatorySimBlocksContinueAndCancelReturnsCancelled() {
        // Passing true as the fourth argument makes the SIM mandatory. The last line of the test
        // turns it off again for later tests.
        CoreSDKConfig.setup(app, false, R.style.Theme_Core, true, "id")
        val list = list(SimTestParams())
        list.binding.btnBottom.performClick()
        pumpUntil { list.dialog?.isShowing == true && dialogText(list, R.id.txtContent) == list.getString(R.string.core_sim_setup_instruction) }
        click(list, R.id.btnNegative)
        pumpUntil { finishedRun(list) }

        // With the mandatory SIM failed, continue shows sim_mandatory_fail_msg and the list does
        // not finish.
        list.binding.btnBottom.performClick()
        idle()
        assertEquals(list.getString(R.string.sim_mandatory_fail_msg), dialogText(list, R.id.txtContent))
        assertFalse(list.isFinishing)

        // The action bar's left action opens the cancel dialog, and its negative button exits with
        // RESULT_CANCELED.
        list.binding.topCustomActionBar.leftAction.performClick()
        idle()
        click(list, R.id.btnNegative)
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).resultCode)
        CoreSDKConfig.setup(app, false, R.style.Theme_Core, false, "id")
    }

    /** A back-screen test without a front-screen one: the list opens, asks to close the fold, and skip fails it. */
    @Test
    fun backScreenWithoutFrontScreenAsksToCloseTheFold() {
        // A back-screen test with no front-screen test, followed by memory.
        val list = list(ScreenTestParams.BackScreenTestParams(), MemoryTestParams())
        workingHardware(list)
        list.binding.btnBottom.performClick()
        // The first dialog the run shows is the request to close the fold.
        pumpUntil { list.dialog?.isShowing == true }
        assertEquals(list.getString(R.string.core_close_fold_device), dialogText(list, R.id.txtContent))
        click(list, R.id.btnNegative)
        pumpUntil { finishedRun(list) }
        // Skipping fails the screen test, and memory still passes with the 2048 set by
        // workingHardware.
        assertEquals(listOf(TestStatus.FAILED(), TestStatus.PASSED(value = 2048L)), statuses(list))
    }

    /** The orchestrator runs the same five checks by their enum positions and records each. */
    @Test
    fun orchestratorRunsTheFiveChecks() {
        // The orchestrator starts running on setup; no button is pressed.
        val orchestrator = orchestrator(*allChecks())
        workingHardware(orchestrator)
        // The orchestrator finishes by itself once the last check has been recorded.
        pumpUntil { orchestrator.isFinishing }
        val tests = shadowOf(orchestrator).resultIntent
            .getParcelableArrayListExtra<BaseTestParams>(DiagnosticUiSdk.DIAGNOSTIC_UISDK_RESULT)!!
        // The same five results as in the list run, without the screen test.
        assertEquals(
            listOf(TestStatus.PASSED(), TestStatus.PASSED(), TestStatus.PASSED(),
                TestStatus.PASSED(value = 2048L), TestStatus.PASSED(value = 40L * 4096)),
            tests.map { it.testModel.testStatus }
        )
    }

    /** The orchestrator with Wi-Fi off: "turn on" opens the panel, and once it closes the check runs again. */
    @Test
    fun orchestratorChecksWifiAgainAfterThePanel() {
        // workingHardware is not called, so Wi-Fi stays off and the setup dialog appears.
        val orchestrator = orchestrator(WifiTestParams())
        pumpUntil { orchestrator.dialog?.isShowing == true && dialogText(orchestrator, R.id.txtContent) == app.getString(R.string.core_wifi_setup_dialog_content) }
        click(orchestrator, R.id.btnPositive)
        val panel = shadowOf(orchestrator).nextStartedActivityForResult.intent
        // The panel closing comes back as RESULT_CANCELED with no data, and the Wi-Fi check then
        // runs again.
        shadowOf(orchestrator).receiveResult(panel, Activity.RESULT_CANCELED, null)
        pumpUntil { orchestrator.dialog?.isShowing == true && dialogText(orchestrator, R.id.txtContent) == app.getString(R.string.core_wifi_setup_dialog_content) }
        // Skipping fails the only test, and the orchestrator finishes with it marked as failed.
        click(orchestrator, R.id.btnNegative)
        pumpUntil { orchestrator.isFinishing }
        assertTrue(shadowOf(orchestrator).resultIntent.getParcelableArrayListExtra<BaseTestParams>(DiagnosticUiSdk.DIAGNOSTIC_UISDK_RESULT)!!
            .single().testModel.testStatus is TestStatus.FAILED)
    }
}

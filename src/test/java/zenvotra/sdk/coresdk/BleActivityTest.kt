/*
 * Tests BleActivity, the Bluetooth check screen, under Robolectric on API 35 with the Bluetooth
 * adapter shadowed. Each test opens the screen, either with default BluetoothTestParams or from
 * the orchestrator, presses the buttons of the dialog it shows and advances the main looper clock.
 * It then reads the result code and the RESULT_TEST_ITEM extra through answer. The found-device
 * test also hands the screen's result back to OrchestratorActivity and checks that the test is
 * recorded as passed.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import zenvotra.sdk.coresdk.features.test.activities.BleActivity
import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.testing_params.BluetoothTestParams
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BleActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the adapter is looked up afresh on each use.
     */
    private val adapter get() = app.getSystemService(BluetoothManager::class.java).adapter

    /**
     * Advances the main looper clock by 2000 ms unless told otherwise, running the timers that
     * fall due in that span.
     */
    private fun idle(ms: Long = 2000) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    private fun open(
        intent: Intent = Intent(app, BleActivity::class.java).putExtra("TEST_MODEL_ITEM", BluetoothTestParams())
    ): BleActivity = Robolectric.buildActivity(BleActivity::class.java, intent).setup().get().also { idle(300) }

    /**
     * Throws when no dialog has been shown or the latest one is not a CustomAlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as CustomAlertDialog

    private fun dialogTitle() = dialog().titleView.text.toString()

    private fun click(button: View) {
        button.performClick()
        idle(300)
    }

    /**
     * Pairs the result code with the RESULT_TEST_ITEM extra, which is null when no result intent
     * was set.
     */
    private fun answer(activity: Activity): Pair<Int, Any?> =
        shadowOf(activity).resultCode to shadowOf(activity).resultIntent?.extras?.get("RESULT_TEST_ITEM")

    /**
     * Opened by the orchestrator with the adapter on: the scan prompt starts a discovery, a found
     * device passes the test, and the orchestrator records it as passed.
     */
    @Test
    fun orchestratorRecordsPassWhenTheScanFindsADevice() {
        shadowOf(adapter).setEnabled(true)
        val orchestrator = Robolectric.buildActivity(
            OrchestratorActivity::class.java,
            Intent(app, OrchestratorActivity::class.java)
                .putParcelableArrayListExtra(DiagnosticUiSdk.DIAGNOSTIC_PARAMS_KEY, arrayListOf<BaseTestParams>(BluetoothTestParams()))
        ).setup().get().also { idle() }
        // The intent the orchestrator started for result, opened here so the screen's result can
        // be fed back under it.
        val toScreen = shadowOf(orchestrator).nextStartedActivityForResult.intent
        val ble = open(toScreen)

        assertEquals(app.getString(R.string.scan_prompt_title), dialogTitle())
        // The scan prompt's normal button starts discovery.
        click(dialog().normalButton)
        assertTrue(adapter.isDiscovering)
        // The found-device broadcast carries a remote device at a fixed address.
        app.sendBroadcast(
            Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:55"))
        )
        idle()

        assertTrue(ble.isFinishing)
        // A found device finishes the screen with RESULT_OK and true.
        assertEquals(Activity.RESULT_OK to true, answer(ble))
        // Results are not routed between separately built activities, so this one is handed back
        // by hand.
        shadowOf(orchestrator).receiveResult(toScreen, shadowOf(ble).resultCode, shadowOf(ble).resultIntent)
        idle()
        val tests = shadowOf(orchestrator).resultIntent
            .getParcelableArrayListExtra<BaseTestParams>(DiagnosticUiSdk.DIAGNOSTIC_UISDK_RESULT)!!
        // single() fails unless exactly one test came back.
        assertTrue(tests.single().testModel.testStatus is TestStatus.PASSED)
    }

    @Test
    fun withoutAnAdapterItShowsNoBluetoothAndAnswersCanceledWithTrue() {
        // With no adapter supported, the screen shows the no-Bluetooth text and, after 2000 ms,
        // has finished with RESULT_CANCELED and true.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        val ble = open()
        assertEquals(
            app.getString(R.string.no_bluetooth_msg),
            (ble.viewControl as BleBindingHandler).viewBinding.instructionText.text.toString()
        )
        idle()
        assertTrue(ble.isFinishing)
        assertEquals(Activity.RESULT_CANCELED to true, answer(ble))
    }

    /** Adapter off: the enable dialog opens Bluetooth settings; back with it on, the scan prompt shows. */
    @Test
    fun adapterOffAsksToTurnItOnThenOffersTheScan() {
        shadowOf(adapter).setEnabled(false)
        val ble = open()
        assertEquals(app.getString(R.string.manual_ble_title), dialogTitle())
        // The positive button opens the system Bluetooth settings for result.
        click(dialog().positiveButton)
        val settings = shadowOf(ble).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.action)

        shadowOf(adapter).setEnabled(true)
        // Coming back with the adapter now on brings up the scan prompt.
        shadowOf(ble).receiveResult(settings, Activity.RESULT_OK, null)
        idle(300)
        assertEquals(app.getString(R.string.scan_prompt_title), dialogTitle())
    }

    @Test
    fun adapterOffSkippedAnswersCanceledWithFalse() {
        shadowOf(adapter).setEnabled(false)
        val ble = open()
        // Declining the enable dialog finishes with RESULT_CANCELED and false.
        click(dialog().negativeButton)
        idle()
        assertTrue(ble.isFinishing)
        assertEquals(Activity.RESULT_CANCELED to false, answer(ble))
    }

    /** A scan that finds nothing ends after its scan time with the not-found dialog; "no" fails the test. */
    @Test
    fun scanThatFindsNothingThenDeclinedAnswersCanceledWithFalse() {
        shadowOf(adapter).setEnabled(true)
        val ble = open()
        click(dialog().normalButton)
        // The scan time runs in a coroutine that hops from an IO thread to the main looper.
        var waited = 0
        // Runs up to 200 passes, each sleeping 5 ms of wall time and advancing the looper 1000 ms,
        // so up to 200 s of looper time; the assert below fails if the dialog never came.
        while (dialogTitle() != app.getString(R.string.ble_not_found_title) && waited++ < 200) {
            Thread.sleep(5)
            idle(1000)
        }
        assertEquals(app.getString(R.string.ble_not_found_title), dialogTitle())
        // Answering no on the not-found dialog gives RESULT_CANCELED with false.
        click(dialog().negativeButton)
        idle()
        assertTrue(ble.isFinishing)
        assertEquals(Activity.RESULT_CANCELED to false, answer(ble))
    }
}

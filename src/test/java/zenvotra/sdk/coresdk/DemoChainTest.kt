/*
 * Follows OrchestratorActivity under Robolectric as it runs a list of test screens one after
 * another. Each test takes the intent the orchestrator starts for a result and opens that screen
 * with it. It then hands an answer back with receiveResult, as the framework does when a screen
 * finishes. The orchestrator reacts by starting the next screen or, after the last one, finishing
 * with the statuses under DIAGNOSTIC_UISDK_RESULT. The other tests check the flag a screen-game
 * intent carries when the list holds a back-screen test, and a fold prompt that depends on the
 * display's width qualifiers.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import zenvotra.sdk.coresdk.features.test.activities.BleActivity
import zenvotra.sdk.coresdk.features.test.activities.FingerprintActivity
import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.features.test.activities.ScreenGameActivity
import zenvotra.sdk.coresdk.features.test.activities.TorchActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.testing_params.ScreenTestParams
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk

@RunWith(RobolectricTestRunner::class)
class DemoChainTest {

    /**
     * Two seconds of main-looper time, enough for the next start or dialog to appear.
     */
    private fun idle() = ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

    /**
     * Builds, sets up and idles the activity, so anything it starts during setup is already queued
     * on its shadow.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /**
     * Spreads the tests into the list extra in the given order.
     */
    private fun orchestratorWith(vararg tests: BaseTestParams): OrchestratorActivity =
        open(
            OrchestratorActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrchestratorActivity::class.java)
                .putParcelableArrayListExtra(DiagnosticUiSdk.DIAGNOSTIC_PARAMS_KEY, arrayListOf(*tests))
        )

    /**
     * On a fresh install: MainActivity opens the orchestrator with the default list; each test
     * screen opens with its TEST_MODEL_ITEM, and each answer is recorded on that test before the
     * next one opens (a failed one too); at the end MainActivity shows every test with its status.
     */
    @Test
    fun mainRunsTheDefaultListThroughTheOrchestratorAndShowsEveryStatus() {
        // MainActivity is built with no intent; its first started-for-result is the orchestrator
        // with the default list.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val toOrchestrator = shadowOf(main).nextStartedActivityForResult.intent
        val orchestrator = open(OrchestratorActivity::class.java, toOrchestrator)

        // The order of the answers is what the loop expects the orchestrator to start: Ble, then
        // Fingerprint, then Torch. Fingerprint is answered as cancelled.
        val answers = listOf(
            BleActivity::class.java to (Activity.RESULT_OK to true),
            FingerprintActivity::class.java to (Activity.RESULT_CANCELED to false),
            TorchActivity::class.java to (Activity.RESULT_OK to true)
        )
        for ((screen, answer) in answers) {
            val toScreen = shadowOf(orchestrator).nextStartedActivityForResult.intent
            // The started component and the item's targetActivityClass must both name the expected
            // screen.
            assertEquals(screen.name, toScreen.component!!.className)
            val item = toScreen.getParcelableExtra<BaseTestParams>("TEST_MODEL_ITEM")!!
            assertEquals(screen.name, item.testModel.targetActivityClass)
            open(screen, toScreen)
            // The answer is fed straight to the orchestrator; the opened screen never sets a
            // result of its own here.
            shadowOf(orchestrator).receiveResult(
                toScreen, answer.first, Intent().putExtra("RESULT_TEST_ITEM", answer.second)
            )
            idle()
        }

        assertTrue(orchestrator.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(orchestrator).resultCode)
        val result = shadowOf(orchestrator).resultIntent
        // Statuses are compared by class. The three answers OK/true, CANCELED/false and OK/true
        // must map to PASSED, FAILED and PASSED in list order.
        val statuses = result.getParcelableArrayListExtra<BaseTestParams>(DiagnosticUiSdk.DIAGNOSTIC_UISDK_RESULT)!!
            .map { it.testModel.testStatus.javaClass }
        assertEquals(listOf(TestStatus.PASSED::class.java, TestStatus.FAILED::class.java, TestStatus.PASSED::class.java), statuses)

        // The orchestrator's result intent goes back to MainActivity, which then writes the
        // statuses into its result text view.
        shadowOf(main).receiveResult(toOrchestrator, Activity.RESULT_OK, result)
        val shown = main.findViewById<TextView>(R.id.tv_result_tesss).text.toString()
        assertEquals(2, Regex("PASSED").findAll(shown).count())
        assertEquals(1, Regex("FAILED").findAll(shown).count())
    }

    @Test
    fun screenTestIsToldWhenTheListHasABackScreenTest() {
        // Front comes first, so the first screen started is the front one, told through its intent
        // that a back-screen test follows.
        val orchestrator = orchestratorWith(
            ScreenTestParams.FrontScreenTestParams(), ScreenTestParams.BackScreenTestParams()
        )
        val toScreen = shadowOf(orchestrator).nextStartedActivityForResult.intent
        assertEquals(ScreenGameActivity::class.java.name, toScreen.component!!.className)
        // The flag defaults to false when absent, so only an explicit true passes.
        assertTrue(toScreen.getBooleanExtra("SECONDARY_SCREEN_BOOLEAN", false))
    }

    /** Folded (a narrow display): "check" on the open-the-fold prompt asks again until the fold is open. */
    @Test
    @Config(qualifiers = "w320dp-h800dp-mdpi")
    fun mainScreenPromptAsksAgainUntilTheFoldIsOpen() {
        val orchestrator = orchestratorWith(ScreenTestParams.FrontScreenTestParams(), ScreenTestParams.BackScreenTestParams())
        // At 320dp wide the orchestrator shows a prompt instead of starting the screen test.
        val prompt = ShadowDialog.getLatestDialog()
        prompt.findViewById<View>(R.id.btnPositive).performClick()
        idle()
        // Still narrow, so "check" must replace the prompt with a new dialog instance rather than
        // move on.
        assertNotSame(prompt, ShadowDialog.getLatestDialog())

        // Widening the display to 600dp lets the next "check" pass and start ScreenGameActivity.
        RuntimeEnvironment.setQualifiers("w600dp-h800dp-mdpi")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive).performClick()
        idle()
        assertEquals(ScreenGameActivity::class.java.name, shadowOf(orchestrator).nextStartedActivityForResult.intent.component!!.className)
    }
}

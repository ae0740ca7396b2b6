/*
 * Robolectric tests of the vibration check. Each test starts OrchestratorActivity with a single
 * VibrationTestParams and opens VibrationActivity from the intent the orchestrator launched. The
 * vibration pattern that ShadowVibrator recorded tells the test how many pulses were played, and
 * the test answers with the button at that position. One test answers correctly and expects the
 * success panel, finishing and RESULT_OK with RESULT_TEST_ITEM true. The other answers wrongly,
 * retries and then skips.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent
import android.os.Vibrator
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowVibrator
import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.features.test.activities.VibrationActivity
import zenvotra.sdk.coresdk.publicapi.models.testing_params.VibrationTestParams
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk

@RunWith(RobolectricTestRunner::class)
class VibrationActivityTest {

    /**
     * Advances the main looper clock by two seconds and runs the tasks that fall due. Delayed work
     * posted by the screen, such as showing a panel or finishing, therefore runs before the
     * assertions.
     */
    private fun idle() = ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

    /** Opens the vibration screen with the intent the orchestrator starts it with. */
    private fun openFromRunner(): VibrationActivity {
        val app = RuntimeEnvironment.getApplication()
        val orchestrator = Robolectric.buildActivity(
            OrchestratorActivity::class.java,
            Intent(app, OrchestratorActivity::class.java)
                .putParcelableArrayListExtra(DiagnosticUiSdk.DIAGNOSTIC_PARAMS_KEY, arrayListOf(VibrationTestParams()))
        ).setup().get()
        idle()
        // The orchestrator uses startActivityForResult, which the shadow only records. The test
        // builds VibrationActivity itself from that recorded intent.
        val toScreen = shadowOf(orchestrator).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(VibrationActivity::class.java, toScreen).setup().get()
    }

    /** The pulses the phone just vibrated: the waveform is an off/on pair per pulse. */
    private fun pulsesFelt(): Int {
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator::class.java)
        // Gives half the length of the last recorded pattern, so a six-entry pattern counts as 3
        // pulses.
        return shadowOf(vibrator).pattern.size / 2
    }

    private fun binding(activity: VibrationActivity) = activity.viewControl.viewBinding as TestResultBinding

    /**
     * Pairs the result code with the RESULT_TEST_ITEM extra. The extra reads as false when the
     * activity did not set it.
     */
    private fun result(activity: Activity) =
        shadowOf(activity).resultCode to shadowOf(activity).resultIntent.getBooleanExtra("RESULT_TEST_ITEM", false)

    @Test
    fun tappingThePulsesFeltPasses() {
        val activity = openFromRunner()
        val pulses = pulsesFelt()
        assertTrue(pulses in 1..3)

        // The index pulses - 1 maps counts 1..3 to buttons 0..2, so 2 pulses taps secondButton.
        listOf(binding(activity).firstButton, binding(activity).secondButton, binding(activity).thirdButton)[pulses - 1]
            .performClick()
        idle()

        assertTrue(binding(activity).vtInfoContainer.infoTestSuccess.visibility == View.VISIBLE)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK to true, result(activity))
    }

    /**
     * A wrong count shows the wrong-answer panel and holds (a later answer is ignored); the
     * container retries with a new vibration, and the skip word fails the test.
     */
    @Test
    fun wrongCountShowsWrongAnswerThenRetryVibratesAgainAndSkipFails() {
        val activity = openFromRunner()
        val pulses = pulsesFelt()
        val b = binding(activity)
        val buttons = listOf(b.firstButton, b.secondButton, b.thirdButton)

        // The index pulses % 3 always picks a wrong button: 1 pulse taps the second button, 2 taps
        // the third and 3 taps the first.
        buttons[pulses % 3].performClick()
        idle()
        assertEquals(View.VISIBLE, b.vtInfoContainer.infoTestFail.visibility)
        assertEquals(activity.getString(R.string.core_wrong_answer), b.vtInfoContainer.infoTestFailReason.text.toString())
        // While the wrong-answer panel shows, tapping the correct button must not finish the
        // screen.
        buttons[pulses - 1].performClick()
        idle()
        assertFalse(activity.isFinishing)

        ShadowVibrator.reset()
        b.container.performClick()
        idle()
        assertEquals(View.GONE, b.vtInfoContainer.infoTestFail.visibility)
        assertTrue(pulsesFelt() in 1..3)

        val skip = b.vtInstructionFail.text as Spanned
        // The instruction text must carry exactly one ClickableSpan, because single() throws
        // otherwise. Calling its onClick acts as tapping the skip word.
        skip.getSpans(0, skip.length, ClickableSpan::class.java).single().onClick(b.vtInstructionFail)
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED to false, result(activity))
    }
}

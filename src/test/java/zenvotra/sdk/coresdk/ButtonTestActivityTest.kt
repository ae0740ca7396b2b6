/*
 * Drives the button-check screen under Robolectric with each of five button variants and checks
 * how it answers. Each test builds the screen with a parameters object in the TEST_MODEL_ITEM
 * extra and runs the paused main looper forward so posted work settles. It then sends a key event
 * or broadcast and reads the result code and RESULT_TEST_ITEM extra the screen finished with. The
 * `variants` table pairs each variant with the press that should satisfy it, so the same table
 * supplies both the right and the wrong inputs. One test passes the answer back through
 * TestListActivity with receiveResult to check what the list records.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import zenvotra.sdk.coresdk.features.test.activities.ButtonTestActivity
import zenvotra.sdk.coresdk.features.test.activities.TestListActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.testing_params.ButtonTestParams
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ButtonTestActivityTest {

    /**
     * Broadcasts sent through this context reach receivers that any screen registered on it, and
     * its shadow lists those receivers for the leak check at the end of the first test.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Advances the paused main looper by the given time, 300 ms by default, running posted and
     * delayed work that falls due in that window.
     */
    private fun idle(ms: Long = 300) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /**
     * setup() takes the screen through create, start and resume before one idle; a caller may pass
     * the exact intent another activity started instead of the default one.
     */
    private fun screen(params: BaseTestParams, intent: Intent = Intent(app, ButtonTestActivity::class.java)
        .putExtra("TEST_MODEL_ITEM", params)): ActivityController<ButtonTestActivity> =
        Robolectric.buildActivity(ButtonTestActivity::class.java, intent).setup().also { idle() }

    /**
     * Sends a full down/up pair, so the screen sees the key whichever edge it acts on.
     */
    private fun key(code: Int): (Activity) -> Unit = {
        it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    /**
     * Both home and screen-off presses carry the same "homekey" reason, so only the action tells
     * them apart.
     */
    private fun broadcast(action: String): (Activity) -> Unit = {
        app.sendBroadcast(Intent(action).putExtra("reason", "homekey"))
    }

    /** Each variant with what the hardware sends for its button. */
    private val variants = listOf<Pair<BaseTestParams, (Activity) -> Unit>>(
        ButtonTestParams.VolumeUpButtonTestParams() to key(KeyEvent.KEYCODE_VOLUME_UP),
        ButtonTestParams.VolumeDownButtonTestParams() to key(KeyEvent.KEYCODE_VOLUME_DOWN),
        ButtonTestParams.BackButtonTestParams() to key(KeyEvent.KEYCODE_BACK),
        ButtonTestParams.HomeButtonTestParams() to broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
        ButtonTestParams.PowerButtonTestParams() to broadcast(Intent.ACTION_SCREEN_OFF)
    )

    /**
     * Idles 2 s, requires the screen to be finishing, then pairs its result code with the raw
     * extra; the extra is null if there is no result intent, so a pair like RESULT_OK to true
     * compares directly.
     */
    private fun result(activity: Activity): Pair<Int, Any?> {
        idle(2000)
        assertTrue(activity.isFinishing)
        return shadowOf(activity).resultCode to shadowOf(activity).resultIntent?.extras?.get("RESULT_TEST_ITEM")
    }

    /**
     * The job: each of the five screens ignores the other buttons and passes on its own key (volume,
     * back) or broadcast (home, screen off); once a screen is gone its receivers are gone too.
     */
    @Test
    fun eachButtonPassesOnItsOwnKeyOrBroadcastAndIgnoresTheOthers() {
        for ((params, press) in variants) {
            val controller = screen(params)
            val buttons = controller.get()
            // All four other presses go first; after 2 s the screen must still be open, because a
            // screen that reacted to a foreign key or broadcast would already be finishing.
            variants.filter { it.first != params }.forEach { it.second(buttons) }
            idle(2000)
            assertFalse(params.toString(), buttons.isFinishing)

            press(buttons)
            assertEquals(params.toString(), Activity.RESULT_OK to true, result(buttons))
            // Destroying each screen before the next loop lets the check below expect no leftover
            // receivers.
            controller.destroy()
        }
        // After all five screens are destroyed, no WatchedActionReceiver may remain registered on
        // the application.
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is WatchedActionReceiver })
    }

    @Test
    fun testListRecordsThePressedButtonAsPassedUnderItsName() {
        val list = Robolectric.buildActivity(
            TestListActivity::class.java,
            Intent(app, TestListActivity::class.java).putParcelableArrayListExtra(
                DiagnosticUiSdk.DIAGNOSTIC_PARAMS_KEY, arrayListOf<BaseTestParams>(ButtonTestParams.VolumeDownButtonTestParams())
            )
        ).setup().get()
        // The bottom button makes the list start the button screen for a result; the idle lets
        // that start happen.
        list.binding.btnBottom.performClick()
        idle(600)

        val toScreen = shadowOf(list).nextStartedActivityForResult.intent
        // The screen is opened with the list's own intent, so it gets exactly the item the list
        // sent.
        val buttons = screen(ButtonTestParams.VolumeDownButtonTestParams(), toScreen).get()
        key(KeyEvent.KEYCODE_VOLUME_DOWN)(buttons)
        result(buttons)
        // Hands the screen's code and intent back under the same request intent, as the framework
        // does when a started activity finishes.
        shadowOf(list).receiveResult(toScreen, shadowOf(buttons).resultCode, shadowOf(buttons).resultIntent)
        idle(600)

        assertEquals(listOf(TestStatus.PASSED()), list.testListVm.testParams.map { it.testModel.testStatus })
        assertEquals(listOf("Volume Down"), list.testListVm.testParams.map { it.testModel.name })
    }

    /** "If the button does not work, tap skip", and the top bar's back arrow, both fail the test. */
    @Test
    fun notWorkingOrBackArrowAnswersCanceledWithFalse() {
        val skipped = screen(ButtonTestParams.PowerButtonTestParams()).get()
        val binding = (skipped.viewControl as ButtonLabelDialog).binding
        val text = binding.bdInstructionFail.text as Spanned
        // The fail instruction must hold exactly one clickable span, or single() throws; calling
        // its onClick runs the same handler a tap on that link would.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(binding.bdInstructionFail)
        assertEquals(Activity.RESULT_CANCELED to false, result(skipped))

        // The Home variant is finished here through the top bar's back arrow instead of the skip
        // link.
        val backed = screen(ButtonTestParams.HomeButtonTestParams()).get()
        (backed.viewControl as ButtonLabelDialog).binding.buttonDetectTopCustomActionBar.topBackButton.performClick()
        assertEquals(Activity.RESULT_CANCELED to false, result(backed))
    }
}

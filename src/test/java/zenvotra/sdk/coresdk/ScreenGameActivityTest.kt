/*
 * Drives the screen touch game under Robolectric. Each test builds ScreenGameActivity from an
 * intent that carries the test params under "TEST_MODEL_ITEM" and a secondary-screen flag. It then
 * advances the paused main looper by fixed spans of time and reads the result code and the
 * "RESULT_TEST_ITEM" boolean the activity finishes with. The companion's start and touchEveryCell
 * are public so TestListActivityTest can play a game launched from the list. start dismisses the
 * instruction dialog, so it must come before touchEveryCell. One test routes the game's result
 * through OrchestratorActivity, and one checks CustomAlertDialog on its own.
 */
package zenvotra.sdk.coresdk

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import zenvotra.sdk.coresdk.features.test.activities.OrchestratorActivity
import zenvotra.sdk.coresdk.features.test.activities.ScreenGameActivity
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.TestStatus
import zenvotra.sdk.coresdk.publicapi.models.testing_params.ScreenTestParams
import zenvotra.sdk.coresdk.publicapi.uisdk.DiagnosticUiSdk

@RunWith(RobolectricTestRunner::class)
class ScreenGameActivityTest {

    companion object {
        /**
         * Advances the main looper's clock by ms and runs every task that falls due in that span,
         * so the game's timers fire as if that much time had passed.
         */
        private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

        /**
         * The back-screen test sets secondary to true; it defaults to false for every other
         * caller.
         */
        private fun intentFor(params: BaseTestParams, secondary: Boolean = false) =
            Intent(RuntimeEnvironment.getApplication(), ScreenGameActivity::class.java)
                .putExtra("TEST_MODEL_ITEM", params).putExtra("SECONDARY_SCREEN_BOOLEAN", secondary)

        /** Opens the game and taps "start" on its instruction dialog. */
        fun start(intent: Intent): ScreenGameActivity {
            val game = Robolectric.buildActivity(ScreenGameActivity::class.java, intent).setup().get()
            // The 500 ms let the instruction dialog appear. getLatestDialog returns the most
            // recently shown dialog, so no other dialog may open in between.
            idle(500)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnNormal).performClick()
            // The extra 200 ms let the click's follow-up work run before the first touch is sent.
            idle(200)
            return game
        }

        /** A finger down on every cell of the grid, one after another. */
        fun touchEveryCell(game: ScreenGameActivity) {
            val grid = game.findViewById<RecyclerView>(R.id.rvNumbers)
            // Only laid-out children are touched; a cell scrolled out of the RecyclerView is not a
            // child and would be missed.
            val cells = (0 until grid.childCount).map { grid.getChildAt(it) }
            for (cell in cells) {
                val now = SystemClock.uptimeMillis()
                // Each touch lands at the centre of its cell; for example, a cell spanning 0..100
                // by 0..80 is touched at (50, 40).
                val x = (cell.left + cell.right) / 2f
                val y = (cell.top + cell.bottom) / 2f
                // Only ACTION_DOWN is sent, with meta state 0. The 100 ms between cells stay well
                // under the 2 s of idling that brings up the countdown.
                game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
                idle(100)
            }
        }

        /**
         * Pairs the result code with the boolean extra, which is false when the extra is absent.
         * The activity must have set a result intent.
         */
        fun result(game: Activity) =
            shadowOf(game).resultCode to shadowOf(game).resultIntent.getBooleanExtra("RESULT_TEST_ITEM", false)
    }

    @Test
    fun touchingEveryCellPasses() {
        val game = start(intentFor(ScreenTestParams.FrontScreenTestParams()))
        // More than 10 cells must be laid out, so the pass is not reached on a near-empty grid.
        assertTrue(game.findViewById<RecyclerView>(R.id.rvNumbers).childCount > 10)

        touchEveryCell(game)

        // isFinishing is true once finish() has been called, even though the activity has not been
        // destroyed.
        assertTrue(game.isFinishing)
        assertEquals(Activity.RESULT_OK to true, result(game))
    }

    /** 2 s without a touch shows the 5 s countdown; a touch hides it; running it out fails. */
    @Test
    fun idlingShowsTheCountdownAndThenFails() {
        val game = start(intentFor(ScreenTestParams.FrontScreenTestParams()))
        val card = game.findViewById<View>(R.id.custom_screengame_timer)

        // The countdown starts after 2 s without a touch. At 3.1 s about 1 s of its 5 s has run,
        // hence 00:00:04.
        idle(3100)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("00:00:04", game.findViewById<TextView>(R.id.txt_timer).text.toString())
        val now = SystemClock.uptimeMillis()
        // A down at (1, 1), outside any cell, still counts as a touch: it hides the card and the
        // game does not finish.
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(View.GONE, card.visibility)
        assertFalse(game.isFinishing)

        // 7100 ms cover the 2 s wait plus the full 5 s countdown, after which the game finishes as
        // failed.
        idle(7100)
        assertTrue(game.isFinishing)
        assertEquals(Activity.RESULT_CANCELED to false, result(game))
    }

    /** The back-screen game refuses to run on the front display when the list has a back test. */
    @Test
    fun backScreenGameOnTheFrontDisplayFailsAtOnce() {
        // The game is built without start because it finishes during setup, before any instruction
        // dialog is used.
        val game = Robolectric.buildActivity(
            ScreenGameActivity::class.java, intentFor(ScreenTestParams.BackScreenTestParams(), secondary = true)
        ).setup().get()
        // Under this test's display the activity counts as a fold front screen, which is what
        // makes the back-screen game refuse to run.
        assertTrue(game.utilsService.isFoldDeviceFrontScreen(game))
        assertTrue(game.isFinishing)
        assertEquals(Activity.RESULT_CANCELED to false, result(game))
    }

    /** From the orchestrator: an idle game is recorded as failed. */
    @Test
    fun idleGameIsRecordedFailedByTheOrchestrator() {
        // The orchestrator gets a single front-screen test and, after 2 s, starts the game for a
        // result.
        val orchestrator = Robolectric.buildActivity(
            OrchestratorActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrchestratorActivity::class.java)
                .putParcelableArrayListExtra(DiagnosticUiSdk.DIAGNOSTIC_PARAMS_KEY, arrayListOf(ScreenTestParams.FrontScreenTestParams()))
        ).setup().get()
        idle(2000)
        val toGame = shadowOf(orchestrator).nextStartedActivityForResult.intent
        val game = start(toGame)
        // Idling for 7100 ms runs the untouched game through the countdown to its failure.
        idle(7100)
        // Robolectric does not pass results between activities, so the game's result is handed to
        // the orchestrator by hand.
        shadowOf(orchestrator).receiveResult(toGame, shadowOf(game).resultCode, shadowOf(game).resultIntent)
        idle(500)

        // The orchestrator returns the test list under DIAGNOSTIC_UISDK_RESULT, each item carrying
        // its recorded status.
        val tests = shadowOf(orchestrator).resultIntent
            .getParcelableArrayListExtra<BaseTestParams>(DiagnosticUiSdk.DIAGNOSTIC_UISDK_RESULT)!!
        assertTrue(tests.single().testModel.testStatus is TestStatus.FAILED)
    }

    /** A dialog given a layout type but no callback keeps its buttons hidden: a tap would have nothing to call. */
    @Test
    fun dialogWithoutCallbackShowsNoButtons() {
        // The instruction dialog is never clicked here; the activity only serves as the context
        // for the dialogs below.
        val game = Robolectric.buildActivity(ScreenGameActivity::class.java, intentFor(ScreenTestParams.FrontScreenTestParams())).setup().get()
        for (type in listOf("positive_negative", "normal_positive")) {
            // type is set before show, so the dialog picks its layout with the type already in
            // place.
            val dialog = CustomAlertDialog(game, 0).apply { this.type = type; show() }
            assertEquals(View.GONE, dialog.positiveNegativeGroup.visibility)
            assertEquals(View.GONE, dialog.normalButtonGroup.visibility)
        }
    }
}

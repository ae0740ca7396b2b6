/*
 * Robolectric tests for the older single-check screens: the button detector, the vibration count
 * and the touch-grid game. Each screen is built on its own from an intent, as the test list would
 * start it. It is then driven with key events, broadcasts, clicks or touches. The paused main
 * looper's clock is advanced with idle, so the screens' delayed steps run. result reads the
 * outcome every screen hands back. That outcome is a finishing activity with RESULT_OK and a
 * "result" extra, and the screen's stop request shows up as a "+stop" suffix. No server is
 * involved, and each test builds its own activities.
 */
package com.zenvotra.tradeinsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvotra.tradeinsdk.activities.ButtonDetectionActivity;
import com.zenvotra.tradeinsdk.activities.ScreenGameActivity;
import com.zenvotra.tradeinsdk.activities.VibrateTestActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zenvotra.sdk.coresdk.CustomAlertDialog;

/** The older test screens, opened by the intents TestingActivity starts them with. */
@RunWith(RobolectricTestRunner.class)
public class OldTestScreensTest {

    /**
     * Returns the controller and not the activity, so the home and power cases can pause and
     * resume the screen.
     */
    private static ActivityController<ButtonDetectionActivity> buttonScreen(String testType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ButtonDetectionActivity.class);
        // A null type leaves the extra out entirely; the last case of the cancel test relies on
        // that.
        if (testType != null) {
            intent.putExtra(ButtonDetectionActivity.TEST_TYPE_EXTRA, testType);
        }
        // setup runs create, start, resume and visible in order, so the screen is fully on screen
        // when returned.
        return Robolectric.buildActivity(ButtonDetectionActivity.class, intent).setup();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due within that
        // time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The result extra, or "stop" when the screen also asks to stop the whole test run. */
    private static String result(Activity screen) {
        // Checked first, so a screen that has not finished fails here rather than with a missing
        // result intent.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        // For example, result "fail" with stop_testing true gives "fail+stop", and result "passed"
        // without the extra gives "passed".
        return data.getStringExtra("result") + (data.getBooleanExtra("stop_testing", false) ? "+stop" : "");
    }

    /** The dialog's buttons take clicks once their click flows run, and answer after 150 ms. */
    private static void clickExitInConfirmDialog() {
        idle(10);
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // 200 ms is past the 150 ms answer delay, so the dialog's effect has run before result is
        // read.
        idle(200);
    }

    @Test
    public void theVolumeUpKeyPassesTheVolumeUpTest() {
        ButtonDetectionActivity screen = buttonScreen("volume_up").get();

        // The key is delivered straight to onKeyUp; the screen matches it against the volume_up
        // type in its extra.
        screen.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // The status layout shows at once, but the screen only finishes after the idle below.
        assertEquals(View.VISIBLE, screen.findViewById(tradein.sdk.base.R.id.statusLayout).getVisibility());
        // 1500 ms lets the delayed pass finish the screen.
        idle(1500);

        assertEquals("passed", result(screen));
    }

    @Test
    public void theOtherKeyIsIgnoredWhileTheBackKeyAndTheHomeAndPowerPressesPassTheirTests() {
        ButtonDetectionActivity volumeDown = buttonScreen("volume_down").get();
        // Volume up sent to the volume_down screen; 2000 ms of idle is longer than the 1500 ms the
        // pass above needed, so not finishing means the key was ignored.
        volumeDown.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        idle(2000);
        assertFalse(volumeDown.isFinishing());

        ButtonDetectionActivity back = buttonScreen("back_button").get();
        // The back test is answered on key down, not key up as with the volume keys.
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1000);
        assertEquals("passed", result(back));

        // Home and power send the app away; the pass is given when the user comes back.
        for (String[] press : new String[][]{{"home_button", Intent.ACTION_CLOSE_SYSTEM_DIALOGS}, {"power_button", Intent.ACTION_SCREEN_OFF}}) {
            ActivityController<ButtonDetectionActivity> controller = buttonScreen(press[0]);
            // Pausing first puts the screen in the state it would be in after the system took the
            // user away.
            controller.pause();
            // Both broadcasts carry reason "homekey"; only the action differs between the two
            // presses.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(press[1]).putExtra("reason", "homekey"));
            idle(10);
            controller.resume();
            idle(1000);
            // press[0] is the assertion message, so a failure names which press broke.
            assertEquals(press[0], "passed", result(controller.get()));
        }
    }

    @Test
    public void cancelFailsTheTestExitingStopsTheRunAndNoTestTypeFails() {
        ButtonDetectionActivity cancelled = buttonScreen("power_button").get();
        // Cancel finishes with "fail" at once, with no idle needed.
        cancelled.findViewById(tradein.sdk.base.R.id.cancelButton).performClick();
        assertEquals("fail", result(cancelled));

        ButtonDetectionActivity exited = buttonScreen("volume_up").get();
        // Back does not finish by itself; it raises the confirm dialog, whose positive button
        // exits.
        exited.onBackPressed();
        clickExitInConfirmDialog();
        assertEquals("fail+stop", result(exited));

        // Without a test type, the screen has already finished with "fail" once setup returns.
        assertEquals("fail", result(buttonScreen(null).get()));
    }

    private static int pulsesFelt() {
        // A vibration pattern alternates off and on durations, so half its length is the pulse
        // count; for example, length 6 means 3 pulses.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getPattern().length / 2;
    }

    /**
     * Index i answers i + 1 pulses.
     */
    private static final int[] ANSWERS = {R.id.answer_one, R.id.answer_two, R.id.answer_three};

    @Test
    public void pickingTheCountFeltPassesTheVibrationTest() {
        VibrateTestActivity screen = open(VibrateTestActivity.class);
        int pulses = pulsesFelt();
        // The screen picks between one and three pulses, so the index below stays within ANSWERS.
        assertTrue(pulses >= 1 && pulses <= 3);

        screen.findViewById(ANSWERS[pulses - 1]).performClick();
        idle(1500);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.result_layout).getVisibility());
        assertEquals("passed", result(screen));
    }

    @Test
    public void aWrongCountOrSkipFailsTheVibrationTestAndExitingStopsTheRun() {
        VibrateTestActivity wrong = open(VibrateTestActivity.class);
        // pulses % 3 maps 1 to index 1, 2 to index 2 and 3 to index 0, so the click never matches
        // the right answer at index pulses - 1.
        wrong.findViewById(ANSWERS[pulsesFelt() % 3]).performClick();
        assertEquals("fail", result(wrong));

        VibrateTestActivity skipped = open(VibrateTestActivity.class);
        // Skipping gives the same "fail" as a wrong answer, without a dialog.
        skipped.findViewById(R.id.skip_button).performClick();
        assertEquals("fail", result(skipped));

        VibrateTestActivity exited = open(VibrateTestActivity.class);
        // The screen's own back button goes through the same confirm dialog as the button screen,
        // and exiting there also stops the run.
        exited.findViewById(R.id.back_button).performClick();
        clickExitInConfirmDialog();
        assertEquals("fail+stop", result(exited));
    }

    /** Starts the game from its dialog and lets the bars hide, so the grid fills the screen. */
    private static ScreenGameActivity startGame() {
        ScreenGameActivity game = open(ScreenGameActivity.class);
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).normalButton.performClick();
        idle(1200);
        return game;
    }

    private static void touch(Activity game, View cell) {
        // Uses the cell's position within the grid; this equals a window position only because the
        // grid fills the screen after startGame.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // Only a down event is sent; the tests pass with that alone.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void touchingEveryCellPassesTheTouchGame() {
        ScreenGameActivity game = startGame();
        RecyclerView grid = game.findViewById(R.id.icon_recycler);
        // Counts the cells laid out after startGame, which is what the loop touches.
        int cells = grid.getChildCount();
        assertTrue(cells > 0);

        // The loop stops as soon as the game finishes, so no touch is sent to a finished screen.
        for (int i = 0; i < cells && !game.isFinishing(); i++) {
            touch(game, grid.getChildAt(i));
            // 500 ms between touches stays well under the 2 s pause that would start the
            // countdown.
            idle(500);
        }

        assertEquals("passed", result(game));
    }

    /** A pause of 2 s starts the 5 s countdown, whose end fails the game; back fails it too. */
    @Test
    public void aLongPauseOrBackFailsTheTouchGame() {
        ScreenGameActivity idleGame = startGame();
        RecyclerView grid = idleGame.findViewById(R.id.icon_recycler);
        touch(idleGame, grid.getChildAt(0));
        // 2500 ms is past the 2 s pause, so the countdown card is showing but the game is still
        // running.
        idle(2500);
        assertEquals(View.VISIBLE, idleGame.findViewById(R.id.timer_card).getVisibility());
        assertFalse(idleGame.isFinishing());
        // 5000 more ms reaches the end of the 5 s countdown, which fails the game.
        idle(5000);
        assertEquals("fail", result(idleGame));

        ScreenGameActivity backed = startGame();
        // Back fails the game directly, with no confirm dialog as on the other screens.
        backed.onBackPressed();
        assertEquals("fail", result(backed));
    }
}

package zenvotra.sdk.coresdk;

import android.os.CountDownTimer;
import android.view.View;

import zenvotra.sdk.coresdk.features.test.activities.ScreenGameActivity;

/**
 * The idle delay of the touch game: when it runs out without a touch, the 5 s game timer starts
 * and its card shows; running that one out fails the test.
 */
public class ScreenGameStartTimer extends CountDownTimer {
  public final ScreenGameActivity activity;

  public ScreenGameStartTimer(ScreenGameActivity activity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }

  @Override
  public void onTick(long millisUntilFinished) {
  }

  @Override
  public void onFinish() {
    // The new 5000 ms timer, ticking every 10 ms, is stored on the activity before its card shows.
    activity.setTimeoutTimer(new ScreenGameCountDownTimer(activity, 5000L, 10L).start());
    activity.timerCard.setVisibility(View.VISIBLE);
  }
}

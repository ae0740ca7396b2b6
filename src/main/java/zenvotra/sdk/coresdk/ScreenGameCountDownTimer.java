/*
 * Countdown that reports the remaining milliseconds to ScreenGameActivity on each tick, then
 * reports zero and finishes the activity with a false result when time runs out.
 */
package zenvotra.sdk.coresdk;

import android.os.CountDownTimer;

import zenvotra.sdk.coresdk.features.test.activities.ScreenGameActivity;

public class ScreenGameCountDownTimer extends CountDownTimer {
  public final ScreenGameActivity activity;

  public ScreenGameCountDownTimer(ScreenGameActivity activity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }

  @Override
  public void onFinish() {
    ScreenGameActivity.updateTimer(activity, 0);
    // Passes false to finishWithResult when time runs out.
    activity.finishWithResult(false);
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // The int cast is exact only up to Integer.MAX_VALUE milliseconds, about 24.8 days remaining.
    ScreenGameActivity.updateTimer(activity, (int)millisUntilFinished);
  }
}

/*
 * Dialog callback for the screen game: positive starts a two-second ScreenGameStartTimer ticking
 * each second and then dismisses the dialog, while negative does nothing.
 */
package zenvotra.sdk.coresdk;

import zenvotra.sdk.coresdk.features.test.activities.ScreenGameActivity;

public class ScreenGameDialogCallback implements CustomAlertDialog.CustomAlertDialogCallback {
    public final ScreenGameActivity activity;

    public ScreenGameDialogCallback(ScreenGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(CustomAlertDialog dialog) {
        activity.setTouchCountdown(new ScreenGameStartTimer(activity, 2000L, 1000L));
        activity.getTouchCountdown().start();
        dialog.dismiss();
    }

    @Override
    public void onNegative(CustomAlertDialog dialog) {
    }
}

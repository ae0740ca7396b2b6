/*
 * Listens to the dialog's hide set; when it ends, the listener queues the dialog's un-animated
 * dismiss on the content view.
 */
package zenvotra.sdk.coresdk;

import android.view.animation.Animation;

public class DismissAnimationListener implements Animation.AnimationListener {

	public final CustomAlertDialog dialog;

	public DismissAnimationListener(CustomAlertDialog customAlertDialog) {
		dialog = customAlertDialog;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posted rather than run inline, so the dismiss happens after the animation callback
		// returns.
		dialog.contentView.post(new Runnable() {
			@Override
			public void run() {
				CustomAlertDialog.superDismiss(dialog);
			}
		});
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

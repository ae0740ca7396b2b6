/*
 * Builds a styled alert dialog. Setters store the title, message, button texts, colors and layout
 * flags in fields, and onCreate applies them once when the layout is inflated, so the content
 * setters must run before the dialog is first shown. The flags string is matched by substring:
 * "|screengame" and "|image" set the top image and body spacing, and "positive_negative" versus
 * "normal_positive" or "normal_negative" chooses between a two-button row and one button. A button
 * click disables the other buttons and forwards to a CustomAlertDialogCallback, which setButtons
 * builds around a DialogActionListener. With animated set, onStart plays a pop-in and dismiss
 * plays a shrink whose listener then performs the real dismiss.
 */
package zenvotra.sdk.coresdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import zenvotra.sdk.coresdk.basecomponent.ExtensionsFunctionKt;

public class CustomAlertDialog extends Dialog {

	public Button positiveButton;
	public Button negativeButton;
	public Button normalButton;
	public LinearLayout positiveNegativeGroup;
	public RelativeLayout normalButtonGroup;
	public CharSequence title;
	public CharSequence message;
	public boolean boldButtons = false;
	public CharSequence positiveText;
	public CharSequence negativeText;
	public TextView titleView;
	public TextView messageView;
	public ImageView imageView;
	public LinearLayout contentLayout;
	/**
	 * A null callback hides both button rows, whatever the flags say.
	 */
	public CustomAlertDialogCallback callback;
	/**
	 * Layout flags, matched with contains(); null means no buttons, no image card and the layout's
	 * default spacing.
	 */
	public String type;
	public AnimationSet showAnimation;
	public AnimationSet hideAnimation;
	/**
	 * Read by onStart and dismiss as well as at creation, so it also takes effect if changed after
	 * the dialog is built.
	 */
	public boolean animated;
	/**
	 * The window's android.R.id.content view, the target of both animation sets; it is assigned in
	 * onCreate, so an animated dismiss needs onCreate to have run.
	 */
	public View contentView;
	/**
	 * Zero means keep the layout's text color, so the color int 0 can never be applied.
	 */
	public int messageColor;
	public CardView imageCard;
	/**
	 * Empty means the image card shows placeholderImage instead of loading from a URL.
	 */
	public String imageUrl = "";
	public Drawable placeholderImage;

	/**
	 * themeResId is ignored and the SDK dialog style is always used; the animation sets need only
	 * the context, so they are built here.
	 */
	public CustomAlertDialog(@NonNull Context context, int themeResId) {
		super(context, R.style.diagnostic_sdk_dialog);
		initAnimations();
	}

	@Override
	public void dismiss() {
		// With animation, the exit set runs first and DismissAnimationListener calls the
		// un-animated dismiss when it ends.
		if (animated) {
			contentView.startAnimation(hideAnimation);
		} else {
			super.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		@SuppressLint("InflateParams")
		View rootView = View.inflate(getContext(), R.layout.core_custom_alert_dialog_view, null);
		setContentView(rootView);
		// The decor's content frame, not rootView, is animated, so the whole dialog body fades and
		// scales.
		contentView = getWindow().getDecorView().findViewById(android.R.id.content);
		titleView = rootView.findViewById(R.id.txtTitle);
		messageView = rootView.findViewById(R.id.txtContent);
		imageView = rootView.findViewById(R.id.imgTop);
		imageCard = rootView.findViewById(R.id.imgTopCard);
		positiveButton = rootView.findViewById(R.id.btnPositive);
		negativeButton = rootView.findViewById(R.id.btnNegative);
		normalButton = rootView.findViewById(R.id.btnNormal);
		positiveNegativeGroup = rootView.findViewById(R.id.llBtnGroupPositiveNegative);
		normalButtonGroup = rootView.findViewById(R.id.rlBtnGroupNormal);
		contentLayout = rootView.findViewById(R.id.llContent);

		ExtensionsFunctionKt.setOneTimeClick(positiveButton, view -> {
			onPositiveClick(view);
		});
		ExtensionsFunctionKt.setOneTimeClick(negativeButton, view -> {
			onNegativeClick(view);
		});
		ExtensionsFunctionKt.setOneTimeClick(normalButton, view -> {
			onNormalClick(view);
		});

		titleView.setText(title);
		messageView.setText(message);
		positiveButton.setText(positiveText);
		negativeButton.setText(negativeText);
		// The single normal button starts with the positive label; the normal_negative branch
		// below swaps in negativeText.
		normalButton.setText(positiveText);

		if (this.callback == null) {
			this.positiveNegativeGroup.setVisibility(View.GONE);
			this.normalButtonGroup.setVisibility(View.GONE);
		}

		if (this.messageColor != 0) {
			messageView.setTextColor(this.messageColor);
		}

		// The image card starts hidden and only the |image flag shows it.
		imageCard.setVisibility(View.GONE);
		if (this.type == null) {
			positiveNegativeGroup.setVisibility(View.GONE);
			normalButtonGroup.setVisibility(View.GONE);
		} else {
			positiveNegativeGroup.setVisibility(this.callback == null ? View.GONE : View.VISIBLE);
			normalButtonGroup.setVisibility(View.GONE);

			// Spacing for a body with no image; the flag checks below may override it.
			int paddingTop = getContext().getResources()
					.getDimensionPixelOffset(R.dimen.diagnostic_sdk_custom_dialog_body_padding_top_without_image);

			int marginTop = getContext().getResources()
					.getDimensionPixelOffset(R.dimen.diagnostic_sdk_custom_dialog_body_margin_top_without_image);

			// |screengame uses its own padding with the with-image margin; if |image is also
			// present, its values win because it is checked later.
			if (this.type.contains("|screengame")) {
				imageCard.setVisibility(View.GONE);
				paddingTop = getContext().getResources()
						.getDimensionPixelOffset(
								R.dimen.diagnostic_sdk_custom_dialog_body_padding_top_with_screengame);
				marginTop = getContext().getResources()
						.getDimensionPixelOffset(
								R.dimen.diagnostic_sdk_custom_dialog_body_margin_top_with_image);
			}

			if (this.type.contains("|image")) {
				if (!imageUrl.isEmpty()) {
					ExtensionsFunctionKt.loadImageFromUrl(imageView, imageUrl);
				} else {
					imageView.setImageDrawable(placeholderImage);
				}
				imageCard.setVisibility(View.VISIBLE);

				paddingTop = getContext().getResources()
						.getDimensionPixelOffset(
								R.dimen.diagnostic_sdk_custom_dialog_body_padding_top_with_image);
				marginTop = getContext().getResources()
						.getDimensionPixelOffset(
								R.dimen.diagnostic_sdk_custom_dialog_body_margin_top_with_image);
			}

			contentLayout.setPadding(0, paddingTop, 0, 0);
			// The cast relies on contentLayout's parent in the inflated layout being a
			// RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout
					.getLayoutParams();
			params.topMargin = marginTop;
			contentLayout.setLayoutParams(params);

			// Any flags without "positive_negative" use the single button. For example,
			// "|image|normal_negative" shows the image card, hides the two-button row, shows the
			// normal button with negativeText and the secondary style, and a click calls
			// onNegative.
			if (!this.type.contains("positive_negative")) {
				positiveNegativeGroup.setVisibility(View.GONE);
				normalButtonGroup.setVisibility(this.callback == null ? View.GONE : View.VISIBLE);
				normalButton.setVisibility(View.VISIBLE);

                TypedValue outValue = new TypedValue();
                // The theme's secondary toggle text color; outValue.data is used as a color only
                // in the normal_negative branch.
                getContext().getTheme().resolveAttribute(R.attr.coreSecondaryToggleTextColor, outValue, true);



				// If neither normal_ flag is present, the normal button keeps its layout styling
				// and the positive label, and a click on it calls no callback.
				if (this.type.contains("normal_positive")) {
					normalButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
					normalButton.setBackgroundResource(R.drawable.core_toggle_primary_button);

					normalButton.setText(positiveText);
				} else if (this.type.contains("normal_negative")) {
					Log.d("CUSTOM_ALERT_DIALOG", "NORMAL_NEGATIVE");
					normalButton.setTextColor(outValue.data);
					normalButton.setBackgroundResource(R.drawable.core_toggle_secondary_button);

					normalButton.setText(negativeText);
				}
			}
		}

		// Runs after the flag styling, so it overrides the color, background and typeface set so
		// far on the two-button row.
		if (boldButtons) {
			negativeButton.setTextColor(Color.DKGRAY);
			negativeButton.setBackgroundColor(Color.WHITE);
			negativeButton.setTypeface(null, Typeface.BOLD);
			positiveButton.setTypeface(null, Typeface.BOLD);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs on each show, so the pop-in replays every time the dialog reappears.
		if (animated) {
			contentView.startAnimation(showAnimation);
		}
	}

	@Override
	public void setTitle(int resId) {
		this.title = getContext().getText(resId);
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	/**
	 * Show set: fades in over 90 ms while scaling 0.8 to 1.05 by 135 ms, 1.05 to 0.95 from 135 to
	 * 240 ms, then 0.95 to 1.0 from 240 to 300 ms, all about the view's center. Hide set: a 150 ms
	 * fade out while shrinking to 0.6.
	 */
	public final void initAnimations() {
		showAnimation = new AnimationSet(getContext(), null);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(90);

		ScaleAnimation scaleToExpand =
				new ScaleAnimation(
						0.8f, 1.05f, 0.8f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
		scaleToExpand.setDuration(135);

		ScaleAnimation scaleToContractInitial =
				new ScaleAnimation(
						1.05f, 0.95f, 1.05f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
		scaleToContractInitial.setDuration(105);
		scaleToContractInitial.setStartOffset(135);

		ScaleAnimation scaleToContractFinal =
				new ScaleAnimation(
						0.95f, 1.00f, 0.95f, 1.00f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
		scaleToContractFinal.setDuration(60);
		scaleToContractFinal.setStartOffset(240);

		showAnimation.addAnimation(fadeIn);
		showAnimation.addAnimation(scaleToExpand);
		showAnimation.addAnimation(scaleToContractInitial);
		showAnimation.addAnimation(scaleToContractFinal);

		hideAnimation = new AnimationSet(getContext(), null);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(150);

		ScaleAnimation scaleToContract =
				new ScaleAnimation(
						1.00f, 0.6f, 1.00f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
		scaleToContract.setDuration(150);

		hideAnimation.addAnimation(fadeOut);
		hideAnimation.addAnimation(scaleToContract);
		// The listener, not the animation set itself, performs the actual dismiss once the hide
		// set ends.
		hideAnimation.setAnimationListener(new DismissAnimationListener(CustomAlertDialog.this));
	}

	private void onPositiveClick(View view) {
		// The other two buttons are disabled before calling back, so only this choice can be acted
		// on.
		negativeButton.setEnabled(false);
		normalButton.setEnabled(false);
		callback.onPositive(this);
	}

	private void onNegativeClick(View view) {
		positiveButton.setEnabled(false);
		normalButton.setEnabled(false);
		callback.onNegative(this);
	}

	private void onNormalClick(View view) {
		positiveButton.setEnabled(false);
		negativeButton.setEnabled(false);
		// Routes by the same flags that onCreate used to choose this button's label and style.
		if (this.type.contains("normal_positive")) {
			callback.onPositive(this);
		} else if (this.type.contains("normal_negative")) {
			callback.onNegative(this);
		}
	}

	// Dismisses the dialog directly, bypassing the exit animation.
	public static void superDismiss(CustomAlertDialog dialog) {
		// Goes through a private helper because Dialog's dismiss can only be reached with super
		// from inside the instance.
		dialog.dismissWithoutAnimation();
	}

	private void dismissWithoutAnimation() {
		super.dismiss();
	}

	// The form the trade-in screens use: setters for the fields above and a DialogActionListener.
	public CustomAlertDialog(@NonNull Context context) {
		// Delegates with themeResId 0, which the main constructor ignores anyway.
		this(context, 0);
	}

	/**
	 * landscape is ignored like themeResId; the SDK dialog style serves both orientations.
	 */
	public CustomAlertDialog(@NonNull Context context, boolean landscape) {
		this(context, 0);
	}

	public void setAnimateOnDismiss(boolean animated) {
		this.animated = animated;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public void setLayoutFlags(String type) {
		this.type = type;
	}

	public void setContentTextColor(int messageColor) {
		this.messageColor = messageColor;
	}

	public void setBoldButtons(boolean boldButtons) {
		this.boldButtons = boldButtons;
	}

	public void setButtons(CharSequence positiveText, CharSequence negativeText, DialogActionListener listener) {
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		// Adapts the listener to a callback; the listener is captured as passed, so a null one
		// fails only when a button is clicked.
		this.callback = new CustomAlertDialogCallback() {
			@Override
			public void onPositive(CustomAlertDialog dialog) {
				listener.onPositiveClick(dialog);
			}

			@Override
			public void onNegative(CustomAlertDialog dialog) {
				listener.onNegativeClick(dialog);
			}
		};
	}

	public interface DialogActionListener {

		void onPositiveClick(CustomAlertDialog dialog);

		void onNegativeClick(CustomAlertDialog dialog);
	}

	/**
	 * Called with the dialog itself, so implementations decide whether and how to dismiss it.
	 */
	public interface CustomAlertDialogCallback {

		void onPositive(CustomAlertDialog dialog);

		void onNegative(CustomAlertDialog dialog);
	}

}

/*
 * Maps the shared testing layout's views onto final fields. inflate builds the layout and passes
 * it to bind. bind looks up each required child by ID, wraps the three included layouts in their
 * own bindings and calls the constructor. If a view is absent, the lookup stops and bind throws
 * with that view's resource name. The constructor also stores each view under a second,
 * caller-facing name.
 */
package zenvotra.sdk.coresdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding for core_activity_common_testing, the layout of the Bluetooth, fingerprint,
 * flashlight and button test screens. The callers' other names for the same views (titleText,
 * subtitleText, instructionText, imageView, instructionFailText, topBarBinding,
 * infoSuccessBinding, overlayBinding) point at the same views.
 */
public final class CommonTestingBinding implements ViewBinding {
  /**
   * Top-level layout of the screen. It is public here, and getRoot also returns it with its
   * ConstraintLayout type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView bdImgView;

  @NonNull
  public final TextView bdInstruction;

  @NonNull
  public final TextView bdInstructionFail;

  @NonNull
  public final LottieAnimationView bdLottieView;

  @NonNull
  public final TextView bdSubtitle;

  @NonNull
  public final TextView bdTitle;

  @NonNull
  public final LinearLayout buttonDetectBottomContainer;

  /**
   * Nested binding of the included success and fail info panel.
   */
  @NonNull
  public final TestFailInfoBinding buttonDetectInfoTestSuccess;

  /**
   * Nested binding of the included loading overlay.
   */
  @NonNull
  public final OverlayFrameBinding buttonDetectProgressOverlay;

  /**
   * Nested binding of the included top action bar, which holds the toolbar title, back button and
   * top progress bar.
   */
  @NonNull
  public final TopActionBarBinding buttonDetectTopCustomActionBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView instructionText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView instructionFailText;

  @NonNull
  public final TopActionBarBinding topBarBinding;

  @NonNull
  public final TestFailInfoBinding infoSuccessBinding;

  @NonNull
  public final OverlayFrameBinding overlayBinding;

  /**
   * Takes only the layout's own views. The eight alias fields get no parameters and are filled
   * from these arguments below.
   */
  public CommonTestingBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull ImageView bdImgView, @NonNull TextView bdInstruction,
      @NonNull TextView bdInstructionFail, @NonNull LottieAnimationView bdLottieView,
      @NonNull TextView bdSubtitle, @NonNull TextView bdTitle,
      @NonNull LinearLayout buttonDetectBottomContainer,
      @NonNull TestFailInfoBinding buttonDetectInfoTestSuccess,
      @NonNull OverlayFrameBinding buttonDetectProgressOverlay,
      @NonNull TopActionBarBinding buttonDetectTopCustomActionBar,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.bdImgView = bdImgView;
    this.bdInstruction = bdInstruction;
    this.bdInstructionFail = bdInstructionFail;
    this.bdLottieView = bdLottieView;
    this.bdSubtitle = bdSubtitle;
    this.bdTitle = bdTitle;
    this.buttonDetectBottomContainer = buttonDetectBottomContainer;
    this.buttonDetectInfoTestSuccess = buttonDetectInfoTestSuccess;
    this.buttonDetectProgressOverlay = buttonDetectProgressOverlay;
    this.buttonDetectTopCustomActionBar = buttonDetectTopCustomActionBar;
    this.progressBar = progressBar;
    // Alias pairings: titleText is bdTitle, subtitleText is bdSubtitle, instructionText is
    // bdInstruction, imageView is bdImgView, instructionFailText is bdInstructionFail,
    // topBarBinding is buttonDetectTopCustomActionBar, infoSuccessBinding is
    // buttonDetectInfoTestSuccess and overlayBinding is buttonDetectProgressOverlay. A write
    // through either name changes the same view.
    this.titleText = bdTitle;
    this.subtitleText = bdSubtitle;
    this.instructionText = bdInstruction;
    this.imageView = bdImgView;
    this.instructionFailText = bdInstructionFail;
    this.topBarBinding = buttonDetectTopCustomActionBar;
    this.infoSuccessBinding = buttonDetectInfoTestSuccess;
    this.overlayBinding = buttonDetectProgressOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTestingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout params are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the new root, not the parent, comes back. The
    // parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.core_activity_common_testing, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing, the root stays added to parent while
    // the call throws.
    return bind(root);
  }

  @NonNull
  public static CommonTestingBinding bind(@NonNull View rootView) {
    // Holds the ID being searched so that, after a break, the error message can name the view that
    // failed.
    int id;
    // Labeled block: each null lookup breaks out and skips the return, so control falls to the
    // throw with id still set. For example, if bd_title is absent, id is R.id.bd_title and the
    // message names that resource.
    missingId: {
      id = R.id.action_button;
      Button actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.bd_img_view;
      ImageView bdImgView = rootView.findViewById(id);
      if (bdImgView == null) {
        break missingId;
      }

      id = R.id.bd_instruction;
      TextView bdInstruction = rootView.findViewById(id);
      if (bdInstruction == null) {
        break missingId;
      }

      id = R.id.bd_instruction_fail;
      TextView bdInstructionFail = rootView.findViewById(id);
      if (bdInstructionFail == null) {
        break missingId;
      }

      id = R.id.bd_lottie_view;
      LottieAnimationView bdLottieView = rootView.findViewById(id);
      if (bdLottieView == null) {
        break missingId;
      }

      id = R.id.bd_subtitle;
      TextView bdSubtitle = rootView.findViewById(id);
      if (bdSubtitle == null) {
        break missingId;
      }

      id = R.id.bd_title;
      TextView bdTitle = rootView.findViewById(id);
      if (bdTitle == null) {
        break missingId;
      }

      id = R.id.button_detect_bottom_container;
      LinearLayout buttonDetectBottomContainer = rootView.findViewById(id);
      if (buttonDetectBottomContainer == null) {
        break missingId;
      }

      id = R.id.button_detect_info_test_success;
      // Fetched as a plain View because the included layout is wrapped by its own binding on the
      // next lines.
      View buttonDetectInfoTestSuccess = rootView.findViewById(id);
      if (buttonDetectInfoTestSuccess == null) {
        break missingId;
      }
      TestFailInfoBinding binding_buttonDetectInfoTestSuccess =
          TestFailInfoBinding.bind(buttonDetectInfoTestSuccess);

      id = R.id.button_detect_progress_overlay;
      View buttonDetectProgressOverlay = rootView.findViewById(id);
      if (buttonDetectProgressOverlay == null) {
        break missingId;
      }
      // OverlayFrameBinding.bind throws its own NullPointerException if the include lacks
      // loading_overlay_tv, so the later lookups, such as progress_bar, are not reached.
      OverlayFrameBinding binding_buttonDetectProgressOverlay =
          OverlayFrameBinding.bind(buttonDetectProgressOverlay);

      id = R.id.button_detect_top_custom_action_bar;
      View buttonDetectTopCustomActionBar = rootView.findViewById(id);
      if (buttonDetectTopCustomActionBar == null) {
        break missingId;
      }
      TopActionBarBinding binding_buttonDetectTopCustomActionBar =
          TopActionBarBinding.bind(buttonDetectTopCustomActionBar);

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast happens only after all lookups succeed. A layout whose root is not a
      // ConstraintLayout fails here with ClassCastException.
      return new CommonTestingBinding((ConstraintLayout) rootView, actionButton, bdImgView,
          bdInstruction, bdInstructionFail, bdLottieView, bdSubtitle, bdTitle,
          buttonDetectBottomContainer, binding_buttonDetectInfoTestSuccess,
          binding_buttonDetectProgressOverlay, binding_buttonDetectTopCustomActionBar,
          progressBar);
    }
    // Turns the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

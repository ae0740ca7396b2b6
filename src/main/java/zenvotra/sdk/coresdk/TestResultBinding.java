/*
 * Binds the vibration test layout's views by id into final fields. inflate builds the layout and
 * hands its root to bind. bind looks up eleven views, binds the action bar and the fail-info block
 * through their own bindings, and throws naming the first missing id. The constructor fills the
 * alias fields from the same parameters, so each alias and its original field hold one view
 * object.
 */
package zenvotra.sdk.coresdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for core_activity_vibrate_test, the vibration test screen. The callers' other
 * names for the same views (topBarBinding, subtitleText, container, firstButton, secondButton,
 * thirdButton) point at the same views.
 */
public final class TestResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button answer1;

  @NonNull
  public final Button answer2;

  @NonNull
  public final Button answer3;

  @NonNull
  public final TopActionBarBinding topCustomActionBar;

  @NonNull
  public final TestFailInfoBinding vtInfoContainer;

  @NonNull
  public final ImageView vtImgView;

  @NonNull
  public final TextView vtInstruction;

  @NonNull
  public final TextView vtInstructionFail;

  @NonNull
  public final TextView vtSubtitle;

  @NonNull
  public final TextView vtTitle;

  @NonNull
  public final LinearLayout vtVibrateTesting;

  @NonNull
  public final TopActionBarBinding topBarBinding;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  public TestResultBinding(@NonNull LinearLayout rootView, @NonNull Button answer1,
      @NonNull Button answer2, @NonNull Button answer3,
      @NonNull TopActionBarBinding topCustomActionBar,
      @NonNull TestFailInfoBinding vtInfoContainer, @NonNull ImageView vtImgView,
      @NonNull TextView vtInstruction, @NonNull TextView vtInstructionFail,
      @NonNull TextView vtSubtitle, @NonNull TextView vtTitle,
      @NonNull LinearLayout vtVibrateTesting) {
    this.rootView = rootView;
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.topCustomActionBar = topCustomActionBar;
    this.vtInfoContainer = vtInfoContainer;
    this.vtImgView = vtImgView;
    this.vtInstruction = vtInstruction;
    this.vtInstructionFail = vtInstructionFail;
    this.vtSubtitle = vtSubtitle;
    this.vtTitle = vtTitle;
    this.vtVibrateTesting = vtVibrateTesting;
    // The aliases come from the parameters, not from new lookups, so a direct constructor call
    // still gets matching pairs; being final, the two names cannot drift apart.
    this.topBarBinding = topCustomActionBar;
    this.subtitleText = vtSubtitle;
    this.container = vtVibrateTesting;
    this.firstButton = answer1;
    this.secondButton = answer2;
    this.thirdButton = answer3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's own LinearLayout, which bind
    // casts; attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.core_activity_vibrate_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestResultBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the throw after a break names the missing view.
    int id;
    // Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.answer_1;
      Button answer1 = rootView.findViewById(id);
      if (answer1 == null) {
        break missingId;
      }

      id = R.id.answer_2;
      Button answer2 = rootView.findViewById(id);
      if (answer2 == null) {
        break missingId;
      }

      id = R.id.answer_3;
      Button answer3 = rootView.findViewById(id);
      if (answer3 == null) {
        break missingId;
      }

      id = R.id.top_custom_action_bar;
      View topCustomActionBar = rootView.findViewById(id);
      if (topCustomActionBar == null) {
        break missingId;
      }
      // The included action bar and fail-info block are bound from their include roots; a view
      // missing inside them throws from their own bind with the inner id.
      TopActionBarBinding binding_topCustomActionBar = TopActionBarBinding.bind(topCustomActionBar);

      id = R.id.vt_info_container;
      View vtInfoContainer = rootView.findViewById(id);
      if (vtInfoContainer == null) {
        break missingId;
      }
      TestFailInfoBinding binding_vtInfoContainer = TestFailInfoBinding.bind(vtInfoContainer);

      id = R.id.vt_img_view;
      ImageView vtImgView = rootView.findViewById(id);
      if (vtImgView == null) {
        break missingId;
      }

      id = R.id.vt_instruction;
      TextView vtInstruction = rootView.findViewById(id);
      if (vtInstruction == null) {
        break missingId;
      }

      id = R.id.vt_instruction_fail;
      TextView vtInstructionFail = rootView.findViewById(id);
      if (vtInstructionFail == null) {
        break missingId;
      }

      id = R.id.vt_subtitle;
      TextView vtSubtitle = rootView.findViewById(id);
      if (vtSubtitle == null) {
        break missingId;
      }

      id = R.id.vt_title;
      TextView vtTitle = rootView.findViewById(id);
      if (vtTitle == null) {
        break missingId;
      }

      id = R.id.vt_vibrate_testing;
      // findViewById casts to the declared type, so a view with this id but of another class fails
      // here with ClassCastException rather than a null.
      LinearLayout vtVibrateTesting = rootView.findViewById(id);
      if (vtVibrateTesting == null) {
        break missingId;
      }

      // The arguments must follow the constructor's order: swapping two views of the same type,
      // such as the three answers or the four texts, would compile but bind the wrong view and its
      // alias.
      return new TestResultBinding((LinearLayout) rootView, answer1, answer2, answer3,
          binding_topCustomActionBar, binding_vtInfoContainer, vtImgView, vtInstruction,
          vtInstructionFail, vtSubtitle, vtTitle, vtVibrateTesting);
    }
    // The message carries the resource name of the last id set before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the four views of the custom action bar from an included layout's root and exposes them
 * under several alias fields, which the constructor fills from the same arguments. There is only
 * bind and no inflate, so callers such as the screen bindings pass in the include's root after
 * finding it in their own layout.
 */
package zenvotra.sdk.coresdk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for core_custom_action_bar: back button, title, subtitle and progress bar. The
 * callers' other names for the same views (titleText, toolbarTitle, title, topTitleText;
 * backButton, topBackButton, cancelButton, leftAction; progressBar) point at the same views.
 */
public final class TopActionBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView topCustomBackButton;

  @NonNull
  public final TextView topCustomSubtitle;

  @NonNull
  public final TextView topCustomTitle;

  @NonNull
  public final ProgressBar topProgressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView topTitleText;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView topBackButton;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView leftAction;

  @NonNull
  public final ProgressBar progressBar;

  public TopActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView topCustomBackButton, @NonNull TextView topCustomSubtitle,
      @NonNull TextView topCustomTitle, @NonNull ProgressBar topProgressBar) {
    this.rootView = rootView;
    this.topCustomBackButton = topCustomBackButton;
    this.topCustomSubtitle = topCustomSubtitle;
    this.topCustomTitle = topCustomTitle;
    this.topProgressBar = topProgressBar;
    // The four title aliases and the four back-button aliases are the same objects as
    // topCustomTitle and topCustomBackButton, so setting text or a click listener through any of
    // them changes the one view.
    this.titleText = topCustomTitle;
    this.toolbarTitle = topCustomTitle;
    this.title = topCustomTitle;
    this.topTitleText = topCustomTitle;
    this.backButton = topCustomBackButton;
    this.topBackButton = topCustomBackButton;
    this.cancelButton = topCustomBackButton;
    this.leftAction = topCustomBackButton;
    this.progressBar = topProgressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TopActionBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups search only below rootView, the include's root, so views with the same id
      // elsewhere on the screen are not picked up.
      id = R.id.top_custom_back_button;
      ImageView topCustomBackButton = rootView.findViewById(id);
      if (topCustomBackButton == null) {
        break missingId;
      }

      id = R.id.top_custom_subtitle;
      TextView topCustomSubtitle = rootView.findViewById(id);
      if (topCustomSubtitle == null) {
        break missingId;
      }

      id = R.id.top_custom_title;
      TextView topCustomTitle = rootView.findViewById(id);
      if (topCustomTitle == null) {
        break missingId;
      }

      id = R.id.top_progress_bar;
      ProgressBar topProgressBar = rootView.findViewById(id);
      if (topProgressBar == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root throws ClassCastException.
      return new TopActionBarBinding((LinearLayout) rootView, topCustomBackButton,
          topCustomSubtitle, topCustomTitle, topProgressBar);
    }
    // Names the missing view by resource name, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

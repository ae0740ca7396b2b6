/*
 * Resolves the six views of a custom action bar by id inside a given root and holds them in final
 * fields, with the RelativeLayout root returned by getRoot. bind stops at the first view it cannot
 * find and throws a NullPointerException that names that view's resource id; otherwise it returns
 * the filled holder.
 */
package com.zenvotra.tradeinsdk.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zenvotra.tradeinsdk.R;

public final class ActionBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView linkCard;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout background;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final ProgressBar progressBar;

  private ActionBarBinding(@NonNull RelativeLayout rootView, @NonNull CardView linkCard,
      @NonNull ImageView backButton, @NonNull RelativeLayout background, @NonNull TextView title,
      @NonNull LinearLayout titleContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.linkCard = linkCard;
    this.backButton = backButton;
    this.background = background;
    this.title = title;
    this.titleContainer = titleContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup stores its id in id before searching, so a break out of the labeled block leaves
   * id pointing at the missing view. For example, a missing top_custom_title skips the remaining
   * lookups and its name ends up in the exception. The root must be a RelativeLayout, or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_view_link;
      CardView linkCard = rootView.findViewById(id);
      if (linkCard == null) {
        break missingId;
      }

      id = R.id.top_custom_back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.top_custom_background;
      RelativeLayout background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.top_custom_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_custom_title_container;
      LinearLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.top_progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActionBarBinding((RelativeLayout) rootView, linkCard, backButton, background,
          title, titleContainer, progressBar);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

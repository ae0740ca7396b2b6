/*
 * View binding for a layout rooted at a LinearLayout, with an action button, status icon, progress
 * bar and message text. bind looks up seven required views by ID in a fixed order and throws on
 * the first one missing. The constructor keeps five of them and exposes the button, icon and
 * progress bar under two names each.
 */
package zenvotra.sdk.coresdk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ProgressButtonBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView messageView;

  /** The callers' names for actionButton, iconView and progressBar. */
  @NonNull
  public final AppCompatButton btnUlang;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final ProgressBar progressWaiting;

  /**
   * badgeContainer, messageContainer and rootContainer are checked by bind but not stored.
   */
  public ProgressButtonBinding(
    @NonNull LinearLayout rootView,
    @NonNull AppCompatButton actionButton,
    @NonNull CardView badgeContainer,
    @NonNull ImageView iconView,
    @NonNull LinearLayout messageContainer,
    @NonNull ProgressBar progressBar,
    @NonNull TextView messageView,
    @NonNull LinearLayout rootContainer
  ) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.progressBar = progressBar;
    this.messageView = messageView;
    this.btnUlang = actionButton;
    this.imgStatus = iconView;
    this.progressWaiting = progressBar;
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so the exception can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.btnUlang;
      AppCompatButton btnUlang = rootView.findViewById(id);
      if (btnUlang == null) {
        // Breaking out of the labeled block skips the return and falls through to the throw below.
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imgStatus;
      ImageView imgStatus = rootView.findViewById(id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.txtNameLayout;
      LinearLayout txtNameLayout = rootView.findViewById(id);
      if (txtNameLayout == null) {
        break missingId;
      }

      id = R.id.progressWaiting;
      ProgressBar progressWaiting = rootView.findViewById(id);
      if (progressWaiting == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.boxContainer;
      LinearLayout boxContainer = rootView.findViewById(id);
      if (boxContainer == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ProgressButtonBinding((LinearLayout) rootView, btnUlang, cardView, imgStatus,
          txtNameLayout, progressWaiting, txtName, boxContainer);
    }
    // getResourceName turns the numeric ID into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }


}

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

/**
 * Holds only five of the views passed in.
 */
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

  /**
   * badgeContainer, messageContainer and rootContainer are accepted but not stored, so callers
   * cannot reach them through this binding.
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
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }


}

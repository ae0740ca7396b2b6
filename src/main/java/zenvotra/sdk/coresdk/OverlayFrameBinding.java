/*
 * Binds the loading overlay's FrameLayout root and its single text view. bind checks that the text
 * view's ID is present before building the binding, and the constructor stores the text view under
 * both of its names.
 */
package zenvotra.sdk.coresdk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for core_common_overlay_loading: a progress overlay with its label.
 */
public final class OverlayFrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView loadingOverlayTv;

  /** The caller's name for loadingOverlayTv. */
  @NonNull
  public final TextView label;

  public OverlayFrameBinding(@NonNull FrameLayout rootView, @NonNull TextView loadingOverlayTv) {
    this.rootView = rootView;
    this.loadingOverlayTv = loadingOverlayTv;
    this.label = loadingOverlayTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayFrameBinding bind(@NonNull View rootView) {
    // loading_overlay_tv is the only required child. If it is absent, the message gives its full
    // resource name.
    int id = R.id.loading_overlay_tv;
    TextView loadingOverlayTv = rootView.findViewById(id);
    if (loadingOverlayTv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast fails with ClassCastException if the included root is not a FrameLayout.
    return new OverlayFrameBinding((FrameLayout) rootView, loadingOverlayTv);
  }
}

/*
 * Binding whose only referenced view is its LinearLayout root. inflate builds core_empty_layout,
 * optionally adds it to a parent, and passes the root to bind. bind only casts the root, because
 * there are no child IDs to look up.
 */
package zenvotra.sdk.coresdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for core_empty_layout: an empty screen, used by screens that only show dialogs.
 */
public final class EmptyLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public EmptyLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the root, not the parent, comes back. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.core_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyLayoutBinding bind(@NonNull View rootView) {
    // No IDs are checked here. A root that is not a LinearLayout fails with ClassCastException.
    return new EmptyLayoutBinding((LinearLayout) rootView);
  }
}

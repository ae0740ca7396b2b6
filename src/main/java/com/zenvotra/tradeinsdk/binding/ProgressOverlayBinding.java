/*
 * Wraps a FrameLayout root and exposes the same view both as root and as container, without
 * looking up any children.
 */
package com.zenvotra.tradeinsdk.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProgressOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ProgressOverlayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressOverlayBinding bind(@NonNull View rootView) {
    // A null root is rejected explicitly; a root that is not a FrameLayout fails at the cast below
    // with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout container = (FrameLayout) rootView;

    return new ProgressOverlayBinding((FrameLayout) rootView, container);
  }
}

/*
 * Holds a button and a message TextView found inside a ConstraintLayout root; bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.zenvotra.tradeinsdk.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvotra.tradeinsdk.R;

public final class CtaMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button ctaButton;

  @NonNull
  public final TextView messageText;

  private CtaMessageBinding(@NonNull ConstraintLayout rootView, @NonNull Button ctaButton,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.ctaButton = ctaButton;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtaMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cta_button;
      Button ctaButton = rootView.findViewById(id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      return new CtaMessageBinding((ConstraintLayout) rootView, ctaButton, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

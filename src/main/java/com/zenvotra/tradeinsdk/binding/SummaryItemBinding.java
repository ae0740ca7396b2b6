/*
 * Binds one summary row from item_summary: label and value TextViews for both the actual and the
 * survey side, created by inflate and resolved by id in bind.
 */
package com.zenvotra.tradeinsdk.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvotra.tradeinsdk.R;

public final class SummaryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actualLabel;

  @NonNull
  public final TextView actualValue;

  @NonNull
  public final TextView surveyLabel;

  @NonNull
  public final TextView surveyValue;

  private SummaryItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actualLabel,
      @NonNull TextView actualValue, @NonNull TextView surveyLabel, @NonNull TextView surveyValue) {
    this.rootView = rootView;
    this.actualLabel = actualLabel;
    this.actualValue = actualValue;
    this.surveyLabel = surveyLabel;
    this.surveyValue = surveyValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a parent with attachToParent false gives the row layout params from that parent
   * without adding it, which is the form RecyclerView needs, since the RecyclerView adds item
   * views itself.
   */
  @NonNull
  public static SummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_actual_label;
      TextView actualLabel = rootView.findViewById(id);
      if (actualLabel == null) {
        break missingId;
      }

      id = R.id.tv_actual_value;
      TextView actualValue = rootView.findViewById(id);
      if (actualValue == null) {
        break missingId;
      }

      id = R.id.tv_survey_label;
      TextView surveyLabel = rootView.findViewById(id);
      if (surveyLabel == null) {
        break missingId;
      }

      id = R.id.tv_survey_value;
      TextView surveyValue = rootView.findViewById(id);
      if (surveyValue == null) {
        break missingId;
      }

      return new SummaryItemBinding((ConstraintLayout) rootView, actualLabel, actualValue,
          surveyLabel, surveyValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_final_offer layout into one holder: plain views found by id, plus three
 * nested bindings (error layout, progress overlay, top action bar) built by calling their own bind
 * methods. inflate creates the view tree and then calls bind. Any missing id here ends in a
 * NullPointerException naming it, and a nested bind throws its own exception naming the inner id
 * it lacks.
 */
package com.zenvotra.tradeinsdk.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenvotra.tradeinsdk.R;

import zenvotra.sdk.coresdk.basecomponent.commonviews.widgets.CoreSessionIdView;

public final class FinalOfferBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CtaMessageBinding errorLayout;

  @NonNull
  public final ProgressOverlayBinding progressOverlay;

  @NonNull
  public final TextView lowerOfferAlert;

  @NonNull
  public final NestedScrollView mainLayout;

  @NonNull
  public final TextView offerQuotedText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final RecyclerView summaryList;

  @NonNull
  public final CoreSessionIdView sessionIdView;

  @NonNull
  public final ActionBarBinding topActionBar;

  private FinalOfferBinding(@NonNull RelativeLayout rootView, @NonNull CtaMessageBinding errorLayout,
      @NonNull ProgressOverlayBinding progressOverlay, @NonNull TextView lowerOfferAlert,
      @NonNull NestedScrollView mainLayout, @NonNull TextView offerQuotedText,
      @NonNull TextView priceText, @NonNull RecyclerView summaryList,
      @NonNull CoreSessionIdView sessionIdView, @NonNull ActionBarBinding topActionBar) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.progressOverlay = progressOverlay;
    this.lowerOfferAlert = lowerOfferAlert;
    this.mainLayout = mainLayout;
    this.offerQuotedText = offerQuotedText;
    this.priceText = priceText;
    this.summaryList = summaryList;
    this.sessionIdView = sessionIdView;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the layout_ attributes on the layout's root are not resolved against any
   * container.
   */
  @NonNull
  public static FinalOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToParent false and then adding the root by hand keeps the parent's layout
   * params while returning the inflated root rather than the parent. parent must be non-null
   * whenever attachToParent is true, or addView throws.
   */
  @NonNull
  public static FinalOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_final_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinalOfferBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_layout;
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // The nested bind runs right after the include is found, so a missing view inside the error
      // layout throws from CtaMessageBinding.bind before any later id here is checked.
      CtaMessageBinding binding_errorLayout = CtaMessageBinding.bind(errorLayout);

      id = R.id.include_progress_overlay;
      View progressOverlay = rootView.findViewById(id);
      if (progressOverlay == null) {
        break missingId;
      }
      // ProgressOverlayBinding.bind casts the included view to FrameLayout, so that include's root
      // must be one.
      ProgressOverlayBinding binding_progressOverlay = ProgressOverlayBinding.bind(progressOverlay);

      id = R.id.lower_offer_alert;
      TextView lowerOfferAlert = rootView.findViewById(id);
      if (lowerOfferAlert == null) {
        break missingId;
      }

      id = R.id.main_layout;
      NestedScrollView mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.offer_quoted_text;
      TextView offerQuotedText = rootView.findViewById(id);
      if (offerQuotedText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.rvSummary;
      RecyclerView summaryList = rootView.findViewById(id);
      if (summaryList == null) {
        break missingId;
      }

      id = R.id.session_id_view;
      CoreSessionIdView sessionIdView = rootView.findViewById(id);
      if (sessionIdView == null) {
        break missingId;
      }

      id = R.id.top_custom_action_bar;
      View topCustomActionBar = rootView.findViewById(id);
      if (topCustomActionBar == null) {
        break missingId;
      }
      // The included action bar's root must be a RelativeLayout holding all six action bar ids, or
      // ActionBarBinding.bind throws.
      ActionBarBinding binding_topCustomActionBar = ActionBarBinding.bind(topCustomActionBar);

      // The top-level root must be a RelativeLayout for this cast.
      return new FinalOfferBinding((RelativeLayout) rootView, binding_errorLayout,
          binding_progressOverlay, lowerOfferAlert, mainLayout, offerQuotedText, priceText,
          summaryList, sessionIdView, binding_topCustomActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for a fail/success info layout rooted at a LinearLayout. bind finds three required
 * views by ID and throws with the resource name of the first one missing. The constructor stores
 * them, and the label text view is exposed under three field names that all point to one view, so
 * text set through any of them shows in the same place.
 */
package zenvotra.sdk.coresdk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TestFailInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout infoTestFail;

  @NonNull
  public final LinearLayout infoTestSuccess;

  @NonNull
  public final TextView tvFailLabel;

  /** The callers' other names for tvFailLabel. */
  @NonNull
  public final TextView infoTestFailReason;

  @NonNull
  public final TextView infoFailMessage;

  public TestFailInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout infoTestFail, @NonNull LinearLayout infoTestSuccess,
      @NonNull TextView tvFailLabel) {
    this.rootView = rootView;
    this.infoTestFail = infoTestFail;
    this.infoTestSuccess = infoTestSuccess;
    this.tvFailLabel = tvFailLabel;
    this.infoTestFailReason = tvFailLabel;
    this.infoFailMessage = tvFailLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TestFailInfoBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so the throw below reports the view that failed.
    int id;
    missingId: {
      id = R.id.info_test_fail;
      LinearLayout infoTestFail = rootView.findViewById(id);
      if (infoTestFail == null) {
        break missingId;
      }

      id = R.id.info_test_success;
      LinearLayout infoTestSuccess = rootView.findViewById(id);
      if (infoTestSuccess == null) {
        break missingId;
      }

      id = R.id.tv_fail_label;
      TextView tvFailLabel = rootView.findViewById(id);
      if (tvFailLabel == null) {
        break missingId;
      }

      // The root passed in must be a LinearLayout, or this cast throws ClassCastException.
      return new TestFailInfoBinding((LinearLayout) rootView, infoTestFail, infoTestSuccess,
          tvFailLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

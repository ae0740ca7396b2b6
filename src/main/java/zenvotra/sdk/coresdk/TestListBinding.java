/*
 * Looks up the test list screen's views by id and keeps them as final fields. inflate builds the
 * layout and passes its root to bind, which checks each required view in turn and binds the
 * included action bar through TopActionBarBinding.bind. Any missing view stops binding with a
 * NullPointerException that names it, so a binding object holds only non-null views.
 */
package zenvotra.sdk.coresdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for core_activity_test_list, the test list screen.
 */
public final class TestListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnBottom;

  @NonNull
  public final TextView failTestNotice;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ExpandableListView testExpandableList;

  @NonNull
  public final TopActionBarBinding topCustomActionBar;

  @NonNull
  public final TextView txtPhoneDisplayName;

  public TestListBinding(@NonNull LinearLayout rootView, @NonNull Button btnBottom,
      @NonNull TextView failTestNotice, @NonNull RecyclerView recyclerView,
      @NonNull ExpandableListView testExpandableList,
      @NonNull TopActionBarBinding topCustomActionBar, @NonNull TextView txtPhoneDisplayName) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.failTestNotice = failTestNotice;
    this.recyclerView = recyclerView;
    this.testExpandableList = testExpandableList;
    this.topCustomActionBar = topCustomActionBar;
    this.txtPhoneDisplayName = txtPhoneDisplayName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the layout's own root, which bind
    // casts to LinearLayout; parent only supplies layout parameters, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.core_activity_test_list, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestListBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; the return inside is
    // reached only when every view was found.
    missingId: {
      id = R.id.btnBottom;
      Button btnBottom = rootView.findViewById(id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.fail_test_notice;
      TextView failTestNotice = rootView.findViewById(id);
      if (failTestNotice == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.testExpandableList;
      ExpandableListView testExpandableList = rootView.findViewById(id);
      if (testExpandableList == null) {
        break missingId;
      }

      id = R.id.top_custom_action_bar;
      View topCustomActionBar = rootView.findViewById(id);
      if (topCustomActionBar == null) {
        break missingId;
      }
      // A view missing inside the included bar throws from TopActionBarBinding.bind with that
      // inner id, not from here.
      TopActionBarBinding binding_topCustomActionBar = TopActionBarBinding.bind(topCustomActionBar);

      id = R.id.txt_phone_display_name;
      TextView txtPhoneDisplayName = rootView.findViewById(id);
      if (txtPhoneDisplayName == null) {
        break missingId;
      }

      return new TestListBinding((LinearLayout) rootView, btnBottom, failTestNotice, recyclerView,
          testExpandableList, binding_topCustomActionBar, txtPhoneDisplayName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds fragment_bottom_sheet_entry to its cancel button, empty-list text and RecyclerView. The
 * inflate overloads build the view tree and pass its root to bind, which resolves the three views
 * in a fixed order, so a layout missing several of them reports only the first: cancel_button,
 * then no_item_text, then recycler_view. The binding keeps final references, so it stays tied to
 * the one tree it was built from.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import my.com.elvirio.R;

/**
 * Typed references to the views of fragment_bottom_sheet_entry. The root is a LinearLayout.
 */
public final class FragmentBottomSheetEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView noItemText;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentBottomSheetEntryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextView noItemText,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.noItemText = noItemText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params made by parent while
    // keeping it out of the hierarchy until addView.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetEntryBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a break leaves the block it still holds the id that was not
    // found, which the thrown message turns into its resource name.
    int id;
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.no_item_text;
      TextView noItemText = ViewBindings.findChildViewById(rootView, id);
      if (noItemText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentBottomSheetEntryBinding((LinearLayout) rootView, cancelButton, noItemText,
          recyclerView);
    }
    // getResourceName gives the package:type/name form of the id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds fragment_bottom_sheet_redemption to a cancel button, an empty-list text, a progress frame
 * and a RecyclerView under a FrameLayout root. The inflate overloads create the tree and route its
 * root through bind, where four lookups run in field order and the first miss ends the block. The
 * thrown NullPointerException carries the resource name of that one id, so a layout with several
 * gaps needs several runs to reveal them all.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import my.com.elvirio.R;

/**
 * Typed references to the views of fragment_bottom_sheet_redemption. The root is a FrameLayout.
 */
public final class FragmentBottomSheetRedemptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView noItemText;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentBottomSheetRedemptionBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextView noItemText,
      @NonNull FrameLayout progressFrame, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.noItemText = noItemText;
    this.progressFrame = progressFrame;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetRedemptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetRedemptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root; parent only shapes
    // its layout params until addView runs.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_redemption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetRedemptionBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; for a layout without no_item_text the second check
    // breaks and the message reports no_item_text, never the later ids.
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

      id = R.id.progress_frame;
      FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Field order in this call must follow the constructor; the root is cast to FrameLayout, so
      // binding a view of another type throws ClassCastException.
      return new FragmentBottomSheetRedemptionBinding((FrameLayout) rootView, cancelButton,
          noItemText, progressFrame, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

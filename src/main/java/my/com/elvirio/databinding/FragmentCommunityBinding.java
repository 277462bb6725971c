/*
 * Binds fragment_community to two MaterialButtons and three ImageViews under a ConstraintLayout
 * root. inflate builds the tree and forwards its root to bind, which checks five ids in order and
 * returns a binding only when all are present. Field names drop the underscores of their ids:
 * action_button_2 becomes actionButton2 and vapor_1 to vapor_3 become vapor1 to vapor3.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import my.com.elvirio.R;

/**
 * Typed references to the views of fragment_community. The root is a ConstraintLayout.
 */
public final class FragmentCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialButton actionButton2;

  @NonNull
  public final ImageView vapor1;

  @NonNull
  public final ImageView vapor2;

  @NonNull
  public final ImageView vapor3;

  private FragmentCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull MaterialButton actionButton2,
      @NonNull ImageView vapor1, @NonNull ImageView vapor2, @NonNull ImageView vapor3) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButton2 = actionButton2;
    this.vapor1 = vapor1;
    this.vapor2 = vapor2;
    this.vapor3 = vapor3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the ConstraintLayout root itself; parent, if any,
    // only provides its layout params until addView.
    View root = inflater.inflate(R.layout.fragment_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; a layout lacking vapor_2 breaks at the fourth check and
    // the message names vapor_2.
    int id;
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_button_2;
      MaterialButton actionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton2 == null) {
        break missingId;
      }

      id = R.id.vapor_1;
      ImageView vapor1 = ViewBindings.findChildViewById(rootView, id);
      if (vapor1 == null) {
        break missingId;
      }

      id = R.id.vapor_2;
      ImageView vapor2 = ViewBindings.findChildViewById(rootView, id);
      if (vapor2 == null) {
        break missingId;
      }

      id = R.id.vapor_3;
      ImageView vapor3 = ViewBindings.findChildViewById(rootView, id);
      if (vapor3 == null) {
        break missingId;
      }

      // Both buttons and all three images share types, so the argument order must match the
      // constructor exactly; the cast requires the root passed to bind to be a ConstraintLayout.
      return new FragmentCommunityBinding((ConstraintLayout) rootView, actionButton, actionButton2,
          vapor1, vapor2, vapor3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds fragment_bottom_sheet_forgot_password: a phone number field and its TextInputLayout,
 * cancel and submit buttons, and a progress frame, all under a FrameLayout root. inflate builds
 * the tree and forwards its root to bind, which performs five lookups in a fixed order and returns
 * the binding only when every one succeeds. The root and progressFrame share a type, but the root
 * is the inflated top view while progressFrame is looked up by id among its descendants.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import my.com.elvirio.R;

/**
 * Typed references to the views of fragment_bottom_sheet_forgot_password. The root is a FrameLayout.
 */
public final class FragmentBottomSheetForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText phoneNumber;

  @NonNull
  public final TextInputLayout phoneNumberLayout;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final MaterialButton submitButton;

  private FragmentBottomSheetForgotPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText phoneNumber,
      @NonNull TextInputLayout phoneNumberLayout, @NonNull FrameLayout progressFrame,
      @NonNull MaterialButton submitButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.phoneNumber = phoneNumber;
    this.phoneNumberLayout = phoneNumberLayout;
    this.progressFrame = progressFrame;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false yields layout params from parent and returns the new
    // root, which bind then uses; attaching is left to the next step.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetForgotPasswordBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup; a layout lacking phone_number_layout, for example, breaks at the
    // third check with id still equal to R.id.phone_number_layout, and that name goes into the
    // message.
    int id;
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextInputEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_number_layout;
      TextInputLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.progress_frame;
      FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      id = R.id.submit_button;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; with two MaterialButtons in
      // it, swapping cancelButton and submitButton would still compile but bind the wrong buttons.
      return new FragmentBottomSheetForgotPasswordBinding((FrameLayout) rootView, cancelButton,
          phoneNumber, phoneNumberLayout, progressFrame, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the 18 views of a profile-editing bottom sheet. These are six text entry
 * fields, one country dropdown, seven TextInputLayout views paired by name with them, an update
 * and a cancel button, a scroll container and a top bar. The shared fields use the same ids as the
 * registration sheet, but each binding searches only its own root. inflate passes the inflated
 * root to bind, which checks every id in a fixed order and builds the holder only if all are
 * present.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import my.com.elvirio.R;

/**
 * Holds the views of the bottom_sheet_update_profile layout, rooted at a LinearLayout.
 */
public final class BottomSheetUpdateProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A field's text and its layout's error or hint state live on two separate objects, so both are
   * bound for each input.
   */
  @NonNull
  public final TextInputEditText address;

  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * country is the only dropdown here. If the layout declares it as a plain text field, bind fails
   * with ClassCastException at its lookup.
   */
  @NonNull
  public final MaterialAutoCompleteTextView country;

  @NonNull
  public final TextInputLayout countryLayout;

  @NonNull
  public final TextInputEditText dob;

  @NonNull
  public final TextInputLayout dobLayout;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText ic;

  @NonNull
  public final TextInputLayout icLayout;

  @NonNull
  public final TextInputEditText postcode;

  @NonNull
  public final TextInputLayout postcodeLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputEditText state;

  @NonNull
  public final TextInputLayout stateLayout;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final MaterialButton updateButton;

  /**
   * Only bind calls this, after all 18 lookups have returned non-null views.
   */
  private BottomSheetUpdateProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText address, @NonNull TextInputLayout addressLayout,
      @NonNull MaterialButton cancelButton, @NonNull MaterialAutoCompleteTextView country,
      @NonNull TextInputLayout countryLayout, @NonNull TextInputEditText dob,
      @NonNull TextInputLayout dobLayout, @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText ic,
      @NonNull TextInputLayout icLayout, @NonNull TextInputEditText postcode,
      @NonNull TextInputLayout postcodeLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextInputEditText state, @NonNull TextInputLayout stateLayout,
      @NonNull FrameLayout topBar, @NonNull MaterialButton updateButton) {
    this.rootView = rootView;
    this.address = address;
    this.addressLayout = addressLayout;
    this.cancelButton = cancelButton;
    this.country = country;
    this.countryLayout = countryLayout;
    this.dob = dob;
    this.dobLayout = dobLayout;
    this.email = email;
    this.emailLayout = emailLayout;
    this.ic = ic;
    this.icLayout = icLayout;
    this.postcode = postcode;
    this.postcodeLayout = postcodeLayout;
    this.scrollView = scrollView;
    this.state = state;
    this.stateLayout = stateLayout;
    this.topBar = topBar;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes are dropped and the root is returned
   * unattached.
   */
  @NonNull
  public static BottomSheetUpdateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is never forwarded to the inflater. It is honoured by the explicit addView,
   * which needs a non-null parent.
   */
  @NonNull
  public static BottomSheetUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_update_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run from address down to update_button and halt at the first id with no matching view
   * under the root. A view found under the right id but of another class throws ClassCastException
   * at its assignment.
   */
  @NonNull
  public static BottomSheetUpdateProfileBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and reaches the throw, with id still
    // holding the last id tried.
    missingId: {
      id = R.id.address;
      TextInputEditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_layout;
      TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.country;
      MaterialAutoCompleteTextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.country_layout;
      TextInputLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.dob;
      TextInputEditText dob = ViewBindings.findChildViewById(rootView, id);
      if (dob == null) {
        break missingId;
      }

      id = R.id.dob_layout;
      TextInputLayout dobLayout = ViewBindings.findChildViewById(rootView, id);
      if (dobLayout == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.ic;
      TextInputEditText ic = ViewBindings.findChildViewById(rootView, id);
      if (ic == null) {
        break missingId;
      }

      id = R.id.ic_layout;
      TextInputLayout icLayout = ViewBindings.findChildViewById(rootView, id);
      if (icLayout == null) {
        break missingId;
      }

      id = R.id.postcode;
      TextInputEditText postcode = ViewBindings.findChildViewById(rootView, id);
      if (postcode == null) {
        break missingId;
      }

      id = R.id.postcode_layout;
      TextInputLayout postcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (postcodeLayout == null) {
        break missingId;
      }

      // Example: if scroll_view is missing, the thirteen lookups above have succeeded, id equals
      // R.id.scroll_view, and the thrown message ends in id/scroll_view. state, state_layout,
      // top_bar and update_button are not searched.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.state;
      TextInputEditText state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.state_layout;
      TextInputLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // update_button is the last check, so a sheet lacking only this view still performs all
      // seventeen earlier lookups before throwing.
      id = R.id.update_button;
      MaterialButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // rootView is cast only once every child is found, so a root that is not a LinearLayout
      // surfaces here as a ClassCastException, not as a missing-view error.
      return new BottomSheetUpdateProfileBinding((LinearLayout) rootView, address, addressLayout,
          cancelButton, country, countryLayout, dob, dobLayout, email, emailLayout, ic, icLayout,
          postcode, postcodeLayout, scrollView, state, stateLayout, topBar, updateButton);
    }
    // The int id is turned into its full resource name in package:type/entry form, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

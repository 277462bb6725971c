/*
 * Binds the bottom_sheet_edit_profile layout, gathering twenty-six child views plus the
 * LinearLayout root into one immutable object. The children are text inputs, auto-complete text
 * views, a TextInputLayout for each of them, a scroll view, a top bar and two buttons. Callers get
 * an instance through inflate, which inflates the layout and optionally attaches it, or through
 * bind on an existing view; inflate always finishes in bind. bind resolves the ids in the same
 * order as the fields and stops at the first one that is absent. It then throws with that id's
 * resource name, so a partly filled binding never exists.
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
 * Holds the views of the bottom_sheet_edit_profile layout, rooted at a LinearLayout.
 */
public final class BottomSheetEditProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * address, dob, email, fullName, postcode and state are TextInputEditText fields. The binding
   * itself applies no input type, filter or validation to them, so any rule on their content has
   * to be enforced by callers.
   */
  @NonNull
  public final TextInputEditText address;

  /**
   * A TextInputLayout is bound for each of the eleven inputs, paired by name. Callers therefore
   * have TextInputLayout methods such as setError or setHelperText as well as the input's own
   * text.
   */
  @NonNull
  public final TextInputLayout addressLayout;

  /**
   * cancelButton and submitButton are bound without click listeners; callers must attach them
   * after bind returns.
   */
  @NonNull
  public final MaterialButton cancelButton;

  /**
   * country, district, gender, race and userType are MaterialAutoCompleteTextView rather than
   * TextInputEditText, so each can be given a list of choices through setAdapter. No adapter is
   * set here.
   */
  @NonNull
  public final MaterialAutoCompleteTextView country;

  @NonNull
  public final TextInputLayout countryLayout;

  @NonNull
  public final MaterialAutoCompleteTextView district;

  @NonNull
  public final TextInputLayout districtLayout;

  @NonNull
  public final TextInputEditText dob;

  @NonNull
  public final TextInputLayout dobLayout;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText fullName;

  @NonNull
  public final TextInputLayout fullNameLayout;

  @NonNull
  public final MaterialAutoCompleteTextView gender;

  @NonNull
  public final TextInputLayout genderLayout;

  @NonNull
  public final TextInputEditText postcode;

  @NonNull
  public final TextInputLayout postcodeLayout;

  @NonNull
  public final MaterialAutoCompleteTextView race;

  @NonNull
  public final TextInputLayout raceLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputEditText state;

  @NonNull
  public final TextInputLayout stateLayout;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final MaterialAutoCompleteTextView userType;

  @NonNull
  public final TextInputLayout userTypeLayout;

  /**
   * Private, so instances come only from bind. It takes its arguments in field order and assigns
   * them without checks, because bind has already rejected every null.
   */
  private BottomSheetEditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText address, @NonNull TextInputLayout addressLayout,
      @NonNull MaterialButton cancelButton, @NonNull MaterialAutoCompleteTextView country,
      @NonNull TextInputLayout countryLayout, @NonNull MaterialAutoCompleteTextView district,
      @NonNull TextInputLayout districtLayout, @NonNull TextInputEditText dob,
      @NonNull TextInputLayout dobLayout, @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText fullName,
      @NonNull TextInputLayout fullNameLayout, @NonNull MaterialAutoCompleteTextView gender,
      @NonNull TextInputLayout genderLayout, @NonNull TextInputEditText postcode,
      @NonNull TextInputLayout postcodeLayout, @NonNull MaterialAutoCompleteTextView race,
      @NonNull TextInputLayout raceLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextInputEditText state, @NonNull TextInputLayout stateLayout,
      @NonNull MaterialButton submitButton, @NonNull FrameLayout topBar,
      @NonNull MaterialAutoCompleteTextView userType, @NonNull TextInputLayout userTypeLayout) {
    this.rootView = rootView;
    this.address = address;
    this.addressLayout = addressLayout;
    this.cancelButton = cancelButton;
    this.country = country;
    this.countryLayout = countryLayout;
    this.district = district;
    this.districtLayout = districtLayout;
    this.dob = dob;
    this.dobLayout = dobLayout;
    this.email = email;
    this.emailLayout = emailLayout;
    this.fullName = fullName;
    this.fullNameLayout = fullNameLayout;
    this.gender = gender;
    this.genderLayout = genderLayout;
    this.postcode = postcode;
    this.postcodeLayout = postcodeLayout;
    this.race = race;
    this.raceLayout = raceLayout;
    this.scrollView = scrollView;
    this.state = state;
    this.stateLayout = stateLayout;
    this.submitButton = submitButton;
    this.topBar = topBar;
    this.userType = userType;
    this.userTypeLayout = userTypeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for a sheet not yet placed in any parent: no parent supplies layout parameters
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attachToParent is true. This way
    // the inflater returns the layout's own root rather than the parent, and bind gets the right
    // view; addView then does the attaching.
    View root = inflater.inflate(R.layout.bottom_sheet_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetEditProfileBinding bind(@NonNull View rootView) {
    int id;
    // Twenty-six lookups follow in field order. Each one sets id before searching, so on any break
    // id is exactly the view that was not found. For example, with address, addressLayout and
    // cancelButton present but country absent, the checks stop at the fourth lookup and the
    // message names country.
    missingId: {
      id = R.id.address;
      // findChildViewById searches the children of rootView and below. A root that is not a
      // ViewGroup finds nothing, so it breaks at this first lookup and the error names address.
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

      id = R.id.district;
      MaterialAutoCompleteTextView district = ViewBindings.findChildViewById(rootView, id);
      if (district == null) {
        break missingId;
      }

      id = R.id.district_layout;
      TextInputLayout districtLayout = ViewBindings.findChildViewById(rootView, id);
      if (districtLayout == null) {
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

      id = R.id.full_name;
      TextInputEditText fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.full_name_layout;
      TextInputLayout fullNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullNameLayout == null) {
        break missingId;
      }

      id = R.id.gender;
      MaterialAutoCompleteTextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.gender_layout;
      TextInputLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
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

      id = R.id.race;
      MaterialAutoCompleteTextView race = ViewBindings.findChildViewById(rootView, id);
      if (race == null) {
        break missingId;
      }

      id = R.id.race_layout;
      TextInputLayout raceLayout = ViewBindings.findChildViewById(rootView, id);
      if (raceLayout == null) {
        break missingId;
      }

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

      id = R.id.submit_button;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.user_type;
      MaterialAutoCompleteTextView userType = ViewBindings.findChildViewById(rootView, id);
      if (userType == null) {
        break missingId;
      }

      id = R.id.user_type_layout;
      TextInputLayout userTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (userTypeLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups succeed. A wrong root type
      // therefore surfaces as ClassCastException, not as a missing-view message.
      return new BottomSheetEditProfileBinding((LinearLayout) rootView, address, addressLayout,
          cancelButton, country, countryLayout, district, districtLayout, dob, dobLayout, email,
          emailLayout, fullName, fullNameLayout, gender, genderLayout, postcode, postcodeLayout,
          race, raceLayout, scrollView, state, stateLayout, submitButton, topBar, userType,
          userTypeLayout);
    }
    // Reached only through a break. The NullPointerException carries the resource name, such as
    // one ending in id/district_layout, rather than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

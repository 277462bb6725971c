/*
 * Gives typed access to the 34 views of a registration bottom sheet. These are ten text entry
 * fields, five dropdown fields, fifteen TextInputLayout views paired by name with them, two
 * buttons, a scroll container and a top bar. inflate inflates the layout and passes its root to
 * bind, and bind can also take a root inflated elsewhere. bind looks each view up by id in a fixed
 * order and throws at the first one that is absent. It calls the private constructor only after
 * every lookup succeeds, so a constructed binding never has a null field.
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
 * Holds the views of the bottom_sheet_register layout, rooted at a LinearLayout.
 */
public final class BottomSheetRegisterBinding implements ViewBinding {
  /**
   * This is the same object bind received, cast to LinearLayout, and getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * In Material Components the error, hint and helper text are set on the TextInputLayout, not on
   * the inner edit field, so each entry field below has a matching ...Layout field of its own.
   */
  @NonNull
  public final TextInputEditText address;

  @NonNull
  public final TextInputLayout addressLayout;

  /**
   * cancel_button is an app-wide id that other sheets also bind. The lookups here are limited to
   * this root, so only this sheet's button is found.
   */
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText confirmPassword;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  /**
   * country, district, gender, race and userType are MaterialAutoCompleteTextView rather than
   * TextInputEditText. The layout's view under each id must be that class or a subclass, or the
   * lookup in bind fails with ClassCastException.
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
  public final TextInputEditText ic;

  @NonNull
  public final TextInputLayout icLayout;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText phoneNumber;

  @NonNull
  public final TextInputLayout phoneNumberLayout;

  @NonNull
  public final TextInputEditText postcode;

  @NonNull
  public final TextInputLayout postcodeLayout;

  @NonNull
  public final MaterialAutoCompleteTextView race;

  @NonNull
  public final TextInputLayout raceLayout;

  @NonNull
  public final MaterialButton registerButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputEditText state;

  @NonNull
  public final TextInputLayout stateLayout;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final MaterialAutoCompleteTextView userType;

  @NonNull
  public final TextInputLayout userTypeLayout;

  /**
   * The constructor is private, so bind is the only way to build an instance, and by then each of
   * the 34 arguments has passed its null check.
   */
  private BottomSheetRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText address, @NonNull TextInputLayout addressLayout,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText confirmPassword,
      @NonNull TextInputLayout confirmPasswordLayout, @NonNull MaterialAutoCompleteTextView country,
      @NonNull TextInputLayout countryLayout, @NonNull MaterialAutoCompleteTextView district,
      @NonNull TextInputLayout districtLayout, @NonNull TextInputEditText dob,
      @NonNull TextInputLayout dobLayout, @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText fullName,
      @NonNull TextInputLayout fullNameLayout, @NonNull MaterialAutoCompleteTextView gender,
      @NonNull TextInputLayout genderLayout, @NonNull TextInputEditText ic,
      @NonNull TextInputLayout icLayout, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordLayout, @NonNull TextInputEditText phoneNumber,
      @NonNull TextInputLayout phoneNumberLayout, @NonNull TextInputEditText postcode,
      @NonNull TextInputLayout postcodeLayout, @NonNull MaterialAutoCompleteTextView race,
      @NonNull TextInputLayout raceLayout, @NonNull MaterialButton registerButton,
      @NonNull NestedScrollView scrollView, @NonNull TextInputEditText state,
      @NonNull TextInputLayout stateLayout, @NonNull FrameLayout topBar,
      @NonNull MaterialAutoCompleteTextView userType, @NonNull TextInputLayout userTypeLayout) {
    this.rootView = rootView;
    this.address = address;
    this.addressLayout = addressLayout;
    this.cancelButton = cancelButton;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordLayout = confirmPasswordLayout;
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
    this.ic = ic;
    this.icLayout = icLayout;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.phoneNumber = phoneNumber;
    this.phoneNumberLayout = phoneNumberLayout;
    this.postcode = postcode;
    this.postcodeLayout = postcodeLayout;
    this.race = race;
    this.raceLayout = raceLayout;
    this.registerButton = registerButton;
    this.scrollView = scrollView;
    this.state = state;
    this.stateLayout = stateLayout;
    this.topBar = topBar;
    this.userType = userType;
    this.userTypeLayout = userTypeLayout;
  }

  /**
   * Returns the root view itself, not a copy. Placing it in a sheet or container is up to the
   * caller, since inflate attaches only when asked.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes of the XML root have nothing to resolve
   * against and are dropped. A container supplies default params when the root is later added to
   * it.
   */
  @NonNull
  public static BottomSheetRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater with attachToParent false, which builds the root's layout params
   * from parent without adding the root. addView then attaches it only when asked, and a true flag
   * with a null parent fails there with NullPointerException.
   */
  @NonNull
  public static BottomSheetRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, address first and user_type_layout last, and stop at the first
   * failure. findChildViewById searches the subtrees of the root's children, so views nested
   * inside scroll_view are found. A view under the right id but of a different class fails with
   * ClassCastException at its assignment, because the result is cast to the local's type.
   */
  @NonNull
  public static BottomSheetRegisterBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stands in for a chain of if-else. Any break skips the constructor call and
    // lands on the throw below, with id naming the view that was not found.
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

      // Example: if the layout lacks confirm_password, the three lookups before it have passed and
      // id now equals R.id.confirm_password. The break reaches the throw, and the message ends
      // with id/confirm_password. country and every later view are never searched.
      id = R.id.confirm_password;
      TextInputEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirm_password_layout;
      TextInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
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

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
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

      id = R.id.register_button;
      MaterialButton registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // scroll_view is required like any other id even though it holds other views. Removing or
      // renaming it in the layout makes every inflate of this sheet throw.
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

      // top_bar is typed as a plain FrameLayout, so any FrameLayout subclass placed under that id
      // also binds.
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

      // user_type_layout is the last of the 34 checks, so a layout missing only this view still
      // runs every earlier lookup before throwing.
      id = R.id.user_type_layout;
      TextInputLayout userTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (userTypeLayout == null) {
        break missingId;
      }

      // This is reached only when all 34 lookups succeeded. The root is cast here and nowhere
      // earlier, so a root that is not a LinearLayout passes every child check and then fails with
      // ClassCastException.
      return new BottomSheetRegisterBinding((LinearLayout) rootView, address, addressLayout,
          cancelButton, confirmPassword, confirmPasswordLayout, country, countryLayout, district,
          districtLayout, dob, dobLayout, email, emailLayout, fullName, fullNameLayout, gender,
          genderLayout, ic, icLayout, password, passwordLayout, phoneNumber, phoneNumberLayout,
          postcode, postcodeLayout, race, raceLayout, registerButton, scrollView, state,
          stateLayout, topBar, userType, userTypeLayout);
    }
    // getResourceName turns the int id into its full name in package:type/entry form, so the
    // message names the view rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

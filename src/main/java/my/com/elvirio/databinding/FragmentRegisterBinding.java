/*
 * Binds the registration form's layout to typed references for its buttons, scroll container, top
 * bar and text inputs. inflate creates the view tree from the layout and hands the root to bind,
 * which resolves all twenty-two required children by ID before a binding exists. Lookups run in a
 * fixed sequence, and the first one that finds nothing aborts with a NullPointerException carrying
 * that view's resource name. The root must be a LinearLayout, since bind casts it to one and
 * getRoot returns that type.
 */
package my.com.elvirio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import my.com.elvirio.R;

/**
 * Each field is final and set once by the private constructor, so a binding always refers to one
 * inflated tree. Re-binding a different root needs a new call to bind.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Callers that need the LinearLayout type get it without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  /**
   * Each text entry is exposed twice, as its edit view and as a separate TextInputLayout field.
   * bind requires both IDs, so removing either from the layout makes binding fail.
   */
  @NonNull
  public final TextInputEditText confirmPassword;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  /**
   * Typed as MaterialAutoCompleteTextView, like gender, race and userType, so callers get that
   * subtype's methods directly while the other inputs are TextInputEditText.
   */
  @NonNull
  public final MaterialAutoCompleteTextView district;

  @NonNull
  public final TextInputLayout districtLayout;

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
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText phoneNumber;

  @NonNull
  public final TextInputLayout phoneNumberLayout;

  @NonNull
  public final MaterialAutoCompleteTextView race;

  @NonNull
  public final TextInputLayout raceLayout;

  @NonNull
  public final MaterialButton registerButton;

  /**
   * Held as a ScrollView, so the layout must use that exact class or a subclass of it for this ID.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final MaterialAutoCompleteTextView userType;

  @NonNull
  public final TextInputLayout userTypeLayout;

  /**
   * Assigns the views in the order bind passes them, with no validation here. bind rules out null
   * for each argument before calling.
   */
  private FragmentRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton backButton, @NonNull TextInputEditText confirmPassword,
      @NonNull TextInputLayout confirmPasswordLayout,
      @NonNull MaterialAutoCompleteTextView district, @NonNull TextInputLayout districtLayout,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputEditText fullName, @NonNull TextInputLayout fullNameLayout,
      @NonNull MaterialAutoCompleteTextView gender, @NonNull TextInputLayout genderLayout,
      @NonNull TextInputEditText password, @NonNull TextInputLayout passwordLayout,
      @NonNull TextInputEditText phoneNumber, @NonNull TextInputLayout phoneNumberLayout,
      @NonNull MaterialAutoCompleteTextView race, @NonNull TextInputLayout raceLayout,
      @NonNull MaterialButton registerButton, @NonNull ScrollView scrollView,
      @NonNull FrameLayout topBar, @NonNull MaterialAutoCompleteTextView userType,
      @NonNull TextInputLayout userTypeLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.district = district;
    this.districtLayout = districtLayout;
    this.email = email;
    this.emailLayout = emailLayout;
    this.fullName = fullName;
    this.fullNameLayout = fullNameLayout;
    this.gender = gender;
    this.genderLayout = genderLayout;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.phoneNumber = phoneNumber;
    this.phoneNumberLayout = phoneNumberLayout;
    this.race = race;
    this.raceLayout = raceLayout;
    this.registerButton = registerButton;
    this.scrollView = scrollView;
    this.topBar = topBar;
    this.userType = userType;
    this.userTypeLayout = userTypeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. The root then carries no layout
   * parameters from a container until one is assigned.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always receives attachToRoot false, so parent only supplies layout parameters
   * here. Attachment happens afterwards through addView, and only when requested.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    // When this is true, parent must not be null, or addView throws NullPointerException before
    // bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated root, for example one created by inflate or obtained
   * elsewhere. It returns only when every listed ID resolves to a descendant of rootView.
   */
  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. Since it is reassigned before each search, the value
    // left after a break identifies the view that was not found.
    int id;
    // Breaking out of this labelled block is the only path to the exception. Finding all views
    // reaches the return inside it instead.
    missingId: {
      // Lookups run in the order listed, so when several views are absent the message names the
      // earliest of them. For example, with both back_button and register_button gone, the error
      // reports back_button.
      id = R.id.back_button;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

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

      // A view found under this ID but of another class fails at this assignment with
      // ClassCastException rather than with the missing-view message.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      // Casts the root to LinearLayout after all lookups succeed. A root of another type fails
      // here with ClassCastException.
      return new FragmentRegisterBinding((LinearLayout) rootView, backButton, confirmPassword,
          confirmPasswordLayout, district, districtLayout, email, emailLayout, fullName,
          fullNameLayout, gender, genderLayout, password, passwordLayout, phoneNumber,
          phoneNumberLayout, race, raceLayout, registerButton, scrollView, topBar, userType,
          userTypeLayout);
    }
    // The message carries the full resource name. For example, a missing register_button gives
    // "Missing required view with ID: my.com.elvirio:id/register_button".
    String missingId = rootView.getResources().getResourceName(id);
    // The message always names exactly one ID, because no further lookups run after the first
    // failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

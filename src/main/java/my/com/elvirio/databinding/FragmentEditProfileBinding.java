/*
 * Inflates the edit-profile layout and holds typed references to its form fields, buttons, scroll
 * view and top bar. Both inflate overloads end in bind, which checks each required child by id in
 * a fixed order and only then builds the object. Callers then read the public final fields
 * directly, and getRoot returns the LinearLayout at the top of the hierarchy. The instance holds
 * no state beyond these view references, so each new inflation needs a new binding.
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

public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * The same view that bind received, cast to LinearLayout; getRoot returns it so a caller can
   * attach or return the whole layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialAutoCompleteTextView district;

  @NonNull
  public final TextInputLayout districtLayout;

  @NonNull
  public final TextInputEditText fullName;

  @NonNull
  public final TextInputLayout fullNameLayout;

  @NonNull
  public final MaterialAutoCompleteTextView gender;

  @NonNull
  public final TextInputLayout genderLayout;

  @NonNull
  public final MaterialAutoCompleteTextView race;

  @NonNull
  public final TextInputLayout raceLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final MaterialAutoCompleteTextView userType;

  @NonNull
  public final TextInputLayout userTypeLayout;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has returned a non-null view.
   */
  private FragmentEditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton backButton, @NonNull MaterialAutoCompleteTextView district,
      @NonNull TextInputLayout districtLayout, @NonNull TextInputEditText fullName,
      @NonNull TextInputLayout fullNameLayout, @NonNull MaterialAutoCompleteTextView gender,
      @NonNull TextInputLayout genderLayout, @NonNull MaterialAutoCompleteTextView race,
      @NonNull TextInputLayout raceLayout, @NonNull ScrollView scrollView,
      @NonNull MaterialButton submitButton, @NonNull FrameLayout topBar,
      @NonNull MaterialAutoCompleteTextView userType, @NonNull TextInputLayout userTypeLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.district = district;
    this.districtLayout = districtLayout;
    this.fullName = fullName;
    this.fullNameLayout = fullNameLayout;
    this.gender = gender;
    this.genderLayout = genderLayout;
    this.race = race;
    this.raceLayout = raceLayout;
    this.scrollView = scrollView;
    this.submitButton = submitButton;
    this.topBar = topBar;
    this.userType = userType;
    this.userTypeLayout = userTypeLayout;
  }

  /**
   * Returns the stored root unchanged; repeated calls give the same object.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent, so the root gets no parent layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false; parent only supplies layout params, and attaching
    // is done separately below so that the inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    // Adding the view by hand keeps root as the layout's own top view, which bind later casts to
    // LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout; it throws rather than returning a partial
   * binding when a required child id is absent.
   */
  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // The id variable always holds the id of the latest lookup, so after a break it names the view
    // that was not found.
    missingId: {
      // Lookups run in this fixed order, so if both back_button and district are missing, only
      // back_button is reported.
      id = R.id.back_button;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      // The cast throws ClassCastException if the root view passed in is not a LinearLayout, even
      // when every child was found.
      return new FragmentEditProfileBinding((LinearLayout) rootView, backButton, district,
          districtLayout, fullName, fullNameLayout, gender, genderLayout, race, raceLayout,
          scrollView, submitButton, topBar, userType, userTypeLayout);
    }
    // getResourceName gives the full name in package:type/entry form; for example, a missing
    // district view makes the message end in my.com.elvirio:id/district.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown here even though no null was dereferenced; the message
    // carries the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

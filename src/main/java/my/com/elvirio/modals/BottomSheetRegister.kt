/*
 * Collects registration details in a bottom sheet for the User and LoginType the sheet is built
 * with, pre-filling name, email, phone and user type from that User. onCreateView binds every
 * field and wires focus listeners that clear each field's error. It also loads the country,
 * district and race options in the background and attaches all five dropdown adapters on the UI
 * thread once that load ends. Pressing Register checks every field in one pass and, if all pass,
 * builds a JSON body and sends it through HandlerApi. On success the sheet closes and the hosting
 * ActivityLogin logs in the returned user.
 */
package my.com.elvirio.modals

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import my.com.elvirio.R
import my.com.elvirio.activities.ActivityLogin
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.BottomSheetRegisterBinding
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.enums.Gender
import my.com.elvirio.enums.LoginType
import my.com.elvirio.handlers.HandlerAlert
import my.com.elvirio.handlers.HandlerApi
import my.com.elvirio.handlers.HandlerUtilities
import my.com.elvirio.profiles.User
import java.util.Locale

class BottomSheetRegister() : BottomSheetDialogFragment() {
    // Kept in the arguments, so the system can recreate the sheet with them.
    constructor(user: User, loginType: LoginType) : this() { arguments = bundleOf("user" to user, "loginType" to loginType) }
    /**
     * Read from the arguments on every access rather than cached. requireArguments() throws if the
     * sheet was made with the no-argument constructor and never given arguments, and the cast
     * throws if the key is absent.
     */
    private val user: User get() = requireArguments().getSerializable("user") as User
    /**
     * LoginType is an enum, so it is Serializable and fits the same bundle as the user.
     */
    private val loginType: LoginType get() = requireArguments().getSerializable("loginType") as LoginType

    companion object {
        const val TAG = "Bottom Sheet Register"
    }

    /**
     * Each lateinit field below is assigned in onCreateView, or in onCreateDialog for bottomSheet,
     * and throws if read before then.
     */
    private lateinit var binding: BottomSheetRegisterBinding
    /**
     * Internal rather than private, so other code in the module can reach the context, unlike most
     * fields here.
     */
    internal lateinit var ctx: Context

    private lateinit var bottomSheet: BottomSheetDialog
    private lateinit var handlerApi: HandlerApi
    private lateinit var handlerUtilities: HandlerUtilities
    private lateinit var handlerAlert: HandlerAlert

    private lateinit var activity: BaseActivity

    private lateinit var scrollView: NestedScrollView
    private lateinit var cancelButton: MaterialButton
    private lateinit var fullNameLayout: TextInputLayout
    private lateinit var fullNameText: TextInputEditText
    private lateinit var icLayout: TextInputLayout
    private lateinit var icText: TextInputEditText
    private lateinit var emailLayout: TextInputLayout
    private lateinit var emailText: TextInputEditText
    /**
     * Internal, like ctx, so code outside this class in the module can read or fill the date of
     * birth field.
     */
    internal lateinit var dobLayout: TextInputLayout
    internal lateinit var dobText: TextInputEditText
    private lateinit var phoneNumberLayout: TextInputLayout
    private lateinit var phoneNumberText: TextInputEditText
    private lateinit var addressLayout: TextInputLayout
    private lateinit var addressText: TextInputEditText
    private lateinit var postcodeLayout: TextInputLayout
    private lateinit var postcodeText: TextInputEditText
    private lateinit var stateLayout: TextInputLayout
    private lateinit var stateText: TextInputEditText
    private lateinit var countryLayout: TextInputLayout
    private lateinit var countryDropdown: MaterialAutoCompleteTextView
    private lateinit var userTypeLayout: TextInputLayout
    private lateinit var userTypeDropdown: MaterialAutoCompleteTextView
    private lateinit var districtLayout: TextInputLayout
    private lateinit var districtDropdown: MaterialAutoCompleteTextView
    private lateinit var raceLayout: TextInputLayout
    private lateinit var raceDropdown: MaterialAutoCompleteTextView
    private lateinit var genderLayout: TextInputLayout
    private lateinit var genderDropdown: MaterialAutoCompleteTextView
    private lateinit var passwordLayout: TextInputLayout
    private lateinit var passwordText: TextInputEditText
    private lateinit var confirmPasswordLayout: TextInputLayout
    private lateinit var confirmPasswordText: TextInputEditText
    private lateinit var registerButton: MaterialButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetRegisterBinding.inflate(layoutInflater)

        ctx = requireContext()
        // The cast throws unless the host is a BaseActivity, which supplies the fragment manager
        // for the date picker and the stored preference read in register().
        activity = requireActivity() as BaseActivity

        scrollView = binding.scrollView
        cancelButton = binding.cancelButton
        fullNameLayout = binding.fullNameLayout
        fullNameText = binding.fullName
        icLayout = binding.icLayout
        icText = binding.ic
        emailLayout = binding.emailLayout
        emailText = binding.email
        dobLayout = binding.dobLayout
        dobText = binding.dob
        phoneNumberLayout = binding.phoneNumberLayout
        phoneNumberText = binding.phoneNumber
        addressLayout = binding.addressLayout
        addressText = binding.address
        postcodeLayout = binding.postcodeLayout
        postcodeText = binding.postcode
        stateLayout = binding.stateLayout
        stateText = binding.state
        countryLayout = binding.countryLayout
        countryDropdown = binding.country
        userTypeLayout = binding.userTypeLayout
        userTypeDropdown = binding.userType
        districtLayout = binding.districtLayout
        districtDropdown = binding.district
        raceLayout = binding.raceLayout
        raceDropdown = binding.race
        genderLayout = binding.genderLayout
        genderDropdown = binding.gender
        passwordLayout = binding.passwordLayout
        passwordText = binding.password
        confirmPasswordLayout = binding.confirmPasswordLayout
        confirmPasswordText = binding.confirmPassword
        registerButton = binding.registerButton

        // Tapping the top bar takes focus off all five dropdown fields at once.
        binding.topBar.setOnClickListener {
            countryLayout.clearFocus()
            userTypeLayout.clearFocus()
            districtLayout.clearFocus()
            raceLayout.clearFocus()
            genderLayout.clearFocus()
        }

        // Built before initListeners so the focus lambdas and the Register click can use
        // handlerUtilities and the others when they fire.
        handlerApi = HandlerApi(ctx)
        handlerUtilities = HandlerUtilities(ctx)
        handlerAlert = HandlerAlert(ctx, activity)

        // Must follow the view assignments above, since both calls read those fields.
        initFields()
        initListeners()

        cancelButton.setOnClickListener {
            dismiss()
        }

        // These lists start empty and are filled by RegisterListLoader; the adapters below wrap
        // the same list objects.
        val countryList = arrayListOf<String>()
        val districtList = arrayListOf<String>()
        val raceList = arrayListOf<String>()
        // Gender options are the enum entries' names passed through camelCaseValue, so they need
        // no loading.
        val genderList = Gender.entries.map { handlerUtilities.camelCaseValue(it.name) }

        // Dropdown options are loaded in the background, adapters are attached once loading finishes
        lifecycleScope.launch(Dispatchers.IO) {
            RegisterListLoader(countryList, districtList, this@BottomSheetRegister, raceList).load()
        }.invokeOnCompletion {
            // The completion handler runs on whichever thread ended the job, also after
            // cancellation or failure. The adapters are therefore built from whatever the lists
            // hold at that point, and they are attached only through runOnUiThread.
            val countryAdapter = ArrayAdapter(
                ctx,
                R.layout.list_dropdown,
                R.id.text,
                countryList
            )
            val districtAdapter = ArrayAdapter(
                ctx,
                R.layout.list_dropdown,
                R.id.text,
                districtList
            )
            val raceAdapter = ArrayAdapter(
                ctx,
                R.layout.list_dropdown,
                R.id.text,
                raceList
            )
            // User type offers a single fixed option. register() upper-cases it, so "Individual"
            // is sent as "INDIVIDUAL".
            val userAdapter = ArrayAdapter(
                ctx,
                R.layout.list_dropdown,
                R.id.text,
                arrayOf(
                    "Individual"
                )
            )
            val genderAdapter = ArrayAdapter(
                ctx,
                R.layout.list_dropdown,
                R.id.text,
                genderList
            )

            activity.runOnUiThread {
                countryDropdown.setAdapter(countryAdapter)
                districtDropdown.setAdapter(districtAdapter)
                raceDropdown.setAdapter(raceAdapter)
                userTypeDropdown.setAdapter(userAdapter)
                genderDropdown.setAdapter(genderAdapter)
            }
        }

        registerButton.setOnClickListener {
            // Clearing focus fires the fields' focus listeners, so their keyboard handling runs
            // before validation.
            binding.root.clearFocus()
            handlerUtilities.hideKeyboard(binding.root)

            // Nothing is sent unless every check passes; failed fields keep their error text on
            // screen.
            if (validateInputs()) {
                register()
            }
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Keeps the dialog so the show listener below can look up its sheet view.
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheet.setOnShowListener {
            // If the Material sheet container is not found, the behaviour is left unchanged.
            val view = bottomSheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return@setOnShowListener
            val behavior = BottomSheetBehavior.from(view)
            // Forced open, with no collapsed step, no dragging and no swipe-to-hide. This leaves
            // Cancel, a successful registration or the dialog's own cancel paths as the ways out.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            behavior.isDraggable = false
            behavior.isHideable = false
            // The sheet hands itself to RegisterSheetHiddenCallback so that callback can act on it
            // when the sheet's state changes.
            behavior.addBottomSheetCallback(RegisterSheetHiddenCallback(this))
        }
        // Stops a tap outside the sheet from dismissing it.
        bottomSheet.setCanceledOnTouchOutside(false)
        return bottomSheet
    }

    private fun initFields() {
        fullNameText.setText(user.name)
        emailText.setText(user.email)
        phoneNumberText.setText(user.contactNumber)

        // Passing false sets the text without filtering, so the dropdown list does not open.
        userTypeDropdown.setText(user.type, false)
    }

    private fun initListeners() {
        // Each text field follows one pattern: gaining focus hides its error and shows the
        // keyboard, and losing focus hides the keyboard. Setting error again in validateInputs
        // turns the error back on.
        fullNameText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                fullNameLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
            }
        }

        icText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                icLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
            }
        }

        emailText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                emailLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
            }
        }

        // Date of birth is never typed. Gaining focus hides the keyboard and opens a new date
        // picker each time, starting on today's date in UTC.
        dobText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                dobLayout.isErrorEnabled = false
                handlerUtilities.hideKeyboard(view)

                MaterialDatePicker.Builder.datePicker()
                    .setTitleText(getString(R.string.dob_calendar_title))
                    .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    .build()
                    .apply {
                        // The chosen date goes to RegisterDobPickedListener, which receives this
                        // sheet.
                        addOnPositiveButtonClickListener(RegisterDobPickedListener(this@BottomSheetRegister))
                    }.show(activity.fm, "Date Picker")
            }
        }

        phoneNumberText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                phoneNumberLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
            }
        }

        addressText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                addressLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
            }
        }

        postcodeText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                postcodeLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
            }
        }

        stateText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                stateLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
            }
        }

        // Dropdowns only clear their error on focus and leave the keyboard alone.
        countryDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                countryLayout.isErrorEnabled = false
            }
        }

        userTypeDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                userTypeLayout.isErrorEnabled = false
            }
        }

        districtDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                districtLayout.isErrorEnabled = false
            }
        }

        raceDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                raceLayout.isErrorEnabled = false
            }
        }

        genderDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                genderLayout.isErrorEnabled = false
            }
        }

        // Both password layouts are cleared together because a mismatch puts its error on both.
        passwordText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                passwordLayout.isErrorEnabled = false
                confirmPasswordLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
            }
        }

        confirmPasswordText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                passwordLayout.isErrorEnabled = false
                confirmPasswordLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
            }
        }

        // Done on the last field acts like pressing Register.
        confirmPasswordText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                registerButton.performClick()
            }

            // Returns true for every action id, so each editor action is consumed here, not only
            // Done.
            true
        }
    }

    /**
     * Checks every field without stopping at the first failure, so all errors show at once. It
     * returns false if any check failed.
     */
    private fun validateInputs(): Boolean {
        val fullName = fullNameText.text.toString()
        val ic = icText.text.toString()
        val email = emailText.text.toString()
        val dob = dobText.text.toString()
        val phoneNumber = phoneNumberText.text.toString()
        val address = addressText.text.toString()
        val postcode = postcodeText.text.toString()
        val state = stateText.text.toString()
        val country = countryDropdown.text.toString()
        val userType = userTypeDropdown.text.toString()
        val district = districtDropdown.text.toString()
        val race = raceDropdown.text.toString()
        val gender = genderDropdown.text.toString()
        val password = passwordText.text.toString()
        val confirmPassword = confirmPasswordText.text.toString()

        var valid = true

        if (fullName.isBlank()) {
            fullNameLayout.error = getString(R.string.full_name_error)
            valid = false
        }

        if (ic.isBlank()) {
            icLayout.error = getString(R.string.ic_error)
            valid = false
        }

        if (email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.error = getString(R.string.email_error)
            valid = false
        }

        if (dob.isBlank()) {
            dobLayout.error = getString(R.string.dob_error)
            valid = false
        }

        if (phoneNumber.isBlank()) {
            phoneNumberLayout.error = getString(R.string.phone_number_error)
            valid = false
        }

        if (address.isBlank()) {
            addressLayout.error = getString(R.string.address_error)
            valid = false
        }

        if (postcode.isBlank()) {
            postcodeLayout.error = getString(R.string.postcode_error)
            valid = false
        }

        if (state.isBlank()) {
            stateLayout.error = getString(R.string.state_error)
            valid = false
        }

        if (userType.isBlank()) {
            userTypeLayout.error = getString(R.string.user_type_error)
            valid = false
        }

        if (district.isBlank()) {
            districtLayout.error = getString(R.string.district_error)
            valid = false
        }

        if (race.isBlank()) {
            raceLayout.error = getString(R.string.race_error)
            valid = false
        }

        if (gender.isBlank()) {
            genderLayout.error = getString(R.string.gender_error)
            valid = false
        }

        if (password.isBlank()) {
            passwordLayout.error = getString(R.string.password_error)
            valid = false
        }

        if (confirmPassword.isBlank()) {
            confirmPasswordLayout.error = getString(R.string.confirm_password_error)
            valid = false
        }

        // A mismatch is reported only when both are filled. For example, "abc" and "abd" put the
        // mismatch text on both layouts, while a blank confirm field shows only its own blank
        // error.
        if (!password.isBlank() && !confirmPassword.isBlank() && password != confirmPassword) {
            passwordLayout.error = getString(R.string.password_mismatch_error)
            confirmPasswordLayout.error = getString(R.string.password_mismatch_error)
            valid = false
        }

        return valid
    }

    /**
     * Reads the fields again rather than reusing validateInputs' values, so it is only called
     * right after a successful validation.
     */
    private fun register() {
        val fullName = fullNameText.text.toString()
        val ic = icText.text.toString()
        val email = emailText.text.toString()
        val dob = dobText.text.toString()
        val phoneNumber = phoneNumberText.text.toString()
        val address = addressText.text.toString()
        val postcode = postcodeText.text.toString()
        val state = stateText.text.toString()
        val country = countryDropdown.text.toString()
        // Locale.ROOT keeps the upper-casing the same on every device locale.
        val userType = userTypeDropdown.text.toString().uppercase(Locale.ROOT)
        // The password is sent as an MD5 hash
        val hashedPassword = handlerUtilities.md5(passwordText.text.toString())
        val district = districtDropdown.text.toString()
        val race = raceDropdown.text.toString()
        val gender = genderDropdown.text.toString()

        val body = JsonObject()
        body.addProperty("name", fullName)
        body.addProperty("password", hashedPassword)
        body.addProperty("ic", ic)
        body.addProperty("email", email)
        body.addProperty("dob", dob)
        body.addProperty("contact", phoneNumber)
        body.addProperty("address", address)
        body.addProperty("postal_code", postcode)
        body.addProperty("state", state)
        body.addProperty("country", country)
        body.addProperty("type", userType)
        body.addProperty("region", district)
        body.addProperty("race", race)
        body.addProperty("gender", gender)
        // The FCM token is read from the activity's stored preferences under a key taken from a
        // string resource.
        body.addProperty("fcm", activity.getFromPreference(getString(R.string.fcm_token)))

        // Only GOOGLE and FACEBOOK add a provider uid, each under its own key. Any other login
        // type sends no uid.
        when (loginType) {
            LoginType.GOOGLE -> body.addProperty("gl_uid", user.uid)
            LoginType.FACEBOOK -> body.addProperty("fb_uid", user.uid)
            else -> {}
        }

        // The callback receives a status and a response. ERROR and EXPIRED only show a toast and
        // leave the sheet open for another try, and any other status does nothing.
        handlerApi.register(body) { apiStatus, response ->
            when (apiStatus) {
                ApiStatus.ERROR -> {
                    handlerAlert.setToast(response.error)
                }
                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                }
                ApiStatus.SUCCESS -> {
                    val registeredUser = response.user
                    // The message is resolved before dismiss(), while the fragment is still
                    // attached.
                    val message = getString(R.string.register_success_message)

                    handlerAlert.setToast(message)
                    // The sheet closes before the activity logs in, so onDismiss runs its
                    // clearFocus on the activity first.
                    dismiss()

                    (activity as ActivityLogin).login(registeredUser)
                }
                else -> {}
            }
        }
    }

    /**
     * The activity cast matches the one in register(); after the dialog's own dismissal, the login
     * screen is asked to clear its focus.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as ActivityLogin).clearFocus()
    }
}

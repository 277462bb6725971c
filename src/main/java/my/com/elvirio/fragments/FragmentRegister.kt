/*
 * Shows a registration form pre-filled from the User passed in the fragment arguments, checks
 * every field, and sends the result as a JSON payload through handlerApi.register. onCreateView
 * binds all view fields first, because initFields, initListeners and the click handlers all read
 * those lateinit views. District and race options come from the local SQLite database on an IO
 * coroutine, and the dropdown adapters are attached on the UI thread once that job finishes.
 * validateInputs puts error messages on the layouts, and each field's focus listener removes its
 * error again when the user returns to that field. On success the returned user goes to
 * ActivityLogin.login.
 */
package my.com.elvirio.fragments

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import my.com.elvirio.R
import my.com.elvirio.activities.ActivityLogin
import my.com.elvirio.database.SQLiteDB
import my.com.elvirio.databinding.FragmentRegisterBinding
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.enums.Gender
import my.com.elvirio.enums.LoginType
import my.com.elvirio.profiles.User

class FragmentRegister() : BaseFragment() {
    // Kept in the arguments, so the system can recreate the fragment with them.
    constructor(user: User, loginType: LoginType) : this() { arguments = bundleOf("user" to user, "loginType" to loginType) }
    /**
     * Read from the arguments on every access rather than cached. requireArguments throws if the
     * fragment was built with the no-argument constructor and no arguments were set afterwards.
     */
    private val user: User get() = requireArguments().getSerializable("user") as User
    /**
     * Decides in register whether a Google uid, a Facebook uid or no uid is added to the payload.
     */
    private val loginType: LoginType get() = requireArguments().getSerializable("loginType") as LoginType

    /**
     * All view fields below are assigned only in onCreateView, so using one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backButton: MaterialButton

    private lateinit var fullNameLayout: TextInputLayout
    private lateinit var fullNameText: TextInputEditText

    private lateinit var emailLayout: TextInputLayout
    private lateinit var emailText: TextInputEditText

    private lateinit var phoneNumberLayout: TextInputLayout
    private lateinit var phoneNumberText: TextInputEditText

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
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it to the container.
        val binding = FragmentRegisterBinding.inflate(inflater, container, false)

        backButton = binding.backButton

        fullNameLayout = binding.fullNameLayout
        fullNameText = binding.fullName

        emailLayout = binding.emailLayout
        emailText = binding.email

        phoneNumberLayout = binding.phoneNumberLayout
        phoneNumberText = binding.phoneNumber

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

        // A tap on the top bar removes focus from the user type, district and race dropdowns only,
        // which dismisses their focus state without touching the text fields.
        binding.topBar.setOnClickListener {
            userTypeLayout.clearFocus()
            districtLayout.clearFocus()
            raceLayout.clearFocus()
        }

        // Must run after the view fields above are assigned, since both methods read them.
        initFields()
        initListeners()

        backButton.setOnClickListener {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        // These same list objects are filled on the IO thread and later handed to the adapters, so
        // the adapters see whatever the database job added.
        val districts: MutableList<String> = ArrayList()
        val races: MutableList<String> = ArrayList()
        val userTypes = arrayOf("Individual")
        // One label per Gender constant, in the enum's declaration order, formatted by
        // camelCaseValue.
        val genders = Gender.values().map { handlerUtilities.camelCaseValue(it.name) }

        // Load dropdown options from the local database, then bind the adapters on the UI thread
        lifecycleScope.launch(Dispatchers.IO) {
            // Runs on Dispatchers.IO so the database reads stay off the main thread.
            districts.addAll(SQLiteDB.getInstance(ctx).districtDao().getAll().map { it.name })
            races.addAll(SQLiteDB.getInstance(ctx).raceDao().getAll().map { it.name })
        }.invokeOnCompletion {

            // The completion handler runs when the job ends, whether normally, by failure or by
            // cancellation, and on the thread that ended it. The adapters are built here, but
            // views are only touched inside runOnUiThread.
            val districtAdapter = ArrayAdapter<String>(ctx, R.layout.list_dropdown, R.id.text, districts)
            val raceAdapter = ArrayAdapter<String>(ctx, R.layout.list_dropdown, R.id.text, races)
            val userTypeAdapter = ArrayAdapter<String>(ctx, R.layout.list_dropdown, R.id.text, userTypes)
            val genderAdapter = ArrayAdapter<String>(ctx, R.layout.list_dropdown, R.id.text, genders)

            activity.runOnUiThread {
                districtDropdown.setAdapter(districtAdapter)
                raceDropdown.setAdapter(raceAdapter)
                userTypeDropdown.setAdapter(userTypeAdapter)
                genderDropdown.setAdapter(genderAdapter)

                // With rowCount 5 the popup height becomes 100 * 5 = 500 pixels. It is set only
                // for non-empty lists, so an empty district or race list keeps the default height.
                val rowCount = 5
                if (races.isNotEmpty()) raceDropdown.dropDownHeight = 100 * rowCount
                if (districts.isNotEmpty()) districtDropdown.dropDownHeight = 100 * rowCount
            }
        }

        registerButton.setOnClickListener {
            // Clearing focus first lets the fields' focus listeners run before validation sets new
            // errors; the keyboard is then hidden explicitly.
            binding.root.clearFocus()
            handlerUtilities.hideKeyboard(binding.root)

            // register runs only when every check in validateInputs passed.
            if (validateInputs()) register()
        }

        return binding.root
    }

    /**
     * Copies what the User already carries into the form. The false flag on the user type dropdown
     * sets its text without filtering, so no suggestion popup opens.
     */
    private fun initFields() {
        fullNameText.setText(user.name)
        emailText.setText(user.email)
        phoneNumberText.setText(user.contactNumber)
        userTypeDropdown.setText(user.type, false)
    }

    private fun initListeners() {
        // Each text field follows the same pattern. Gaining focus hides the error left by
        // validateInputs and shows the keyboard, and losing focus hides the keyboard.
        fullNameText.setOnFocusChangeListener { view, focus ->
            if (focus) {
                fullNameLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
                fullNameLayout.clearFocus()
            }
        }
        emailText.setOnFocusChangeListener { view, focus ->
            if (focus) {
                emailLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
                emailLayout.clearFocus()
            }
        }
        phoneNumberText.setOnFocusChangeListener { view, focus ->
            if (focus) {
                phoneNumberLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
                phoneNumberLayout.clearFocus()
            }
        }
        // The dropdowns only toggle the error; they do not show or hide the keyboard.
        userTypeDropdown.setOnFocusChangeListener { _, focus ->
            if (focus) userTypeLayout.isErrorEnabled = false else userTypeLayout.clearFocus()
        }
        districtDropdown.setOnFocusChangeListener { _, focus ->
            if (focus) districtLayout.isErrorEnabled = false else districtLayout.clearFocus()
        }
        raceDropdown.setOnFocusChangeListener { _, focus ->
            if (focus) raceLayout.isErrorEnabled = false else raceLayout.clearFocus()
        }
        genderDropdown.setOnFocusChangeListener { _, focus ->
            if (focus) genderLayout.isErrorEnabled = false else genderLayout.clearFocus()
        }
        // Both password layouts are reset together because a mismatch puts the same error on both.
        passwordText.setOnFocusChangeListener { view, focus ->
            if (focus) {
                passwordLayout.isErrorEnabled = false
                confirmPasswordLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
                passwordLayout.clearFocus()
                confirmPasswordLayout.clearFocus()
            }
        }
        confirmPasswordText.setOnFocusChangeListener { view, focus ->
            if (focus) {
                passwordLayout.isErrorEnabled = false
                confirmPasswordLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(view)
            } else {
                handlerUtilities.hideKeyboard(view)
                passwordLayout.clearFocus()
                confirmPasswordLayout.clearFocus()
            }
        }
        // Returns true for every editor action, so each action is consumed; only Done also fires
        // the register button, as if tapped.
        confirmPasswordText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) registerButton.performClick()
            true
        }
    }

    /**
     * Every check runs instead of stopping at the first failure, so all invalid fields show their
     * errors at once, and the result is true only if none failed.
     */
    private fun validateInputs(): Boolean {
        var valid = true

        val name = fullNameText.text.toString()
        val email = emailText.text.toString()
        val phone = phoneNumberText.text.toString()
        val type = userTypeDropdown.text.toString()
        val district = districtDropdown.text.toString()
        val race = raceDropdown.text.toString()
        val gender = genderDropdown.text.toString()
        val password = passwordText.text.toString()
        val confPass = confirmPasswordText.text.toString()

        if (name.isEmpty()) {
            fullNameLayout.error = getString(R.string.full_name_error)
            valid = false
        }
        // Email is optional here. An empty email passes, while "abc" fails the
        // Patterns.EMAIL_ADDRESS match and sets an error.
        if (email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.error = getString(R.string.email_error)
            valid = false
        }
        if (phone.isEmpty()) {
            phoneNumberLayout.error = getString(R.string.phone_number_error)
            valid = false
        }
        if (type.isEmpty()) {
            userTypeLayout.error = getString(R.string.user_type_error)
            valid = false
        }
        if (district.isEmpty()) {
            districtLayout.error = getString(R.string.district_error)
            valid = false
        }
        if (race.isEmpty()) {
            raceLayout.error = getString(R.string.race_error)
            valid = false
        }
        if (gender.isEmpty()) {
            genderLayout.error = getString(R.string.gender_error)
            valid = false
        }
        if (password.isEmpty()) {
            passwordLayout.error = getString(R.string.password_error)
            valid = false
        }
        if (confPass.isEmpty()) {
            confirmPasswordLayout.error = getString(R.string.confirm_password_error)
            valid = false
        }
        // Mismatch is checked only when both are filled. With password "a" and confirmation "",
        // only the confirmation's empty-field error is shown, not a mismatch.
        if (password.isNotEmpty() && confPass.isNotEmpty()) {
            if (password != confPass) {
                passwordLayout.error = getString(R.string.password_mismatch_error)
                confirmPasswordLayout.error = getString(R.string.password_mismatch_error)
                valid = false
            }
        }

        return valid
    }

    /**
     * Reads the views again rather than reusing validateInputs' values, so it relies on being
     * called right after validation succeeded.
     */
    private fun register() {
        val name = fullNameText.text.toString()
        val email = emailText.text.toString()
        val phone = phoneNumberText.text.toString()
        // The dropdown label is uppercased for the payload, so "Individual" is sent as
        // "INDIVIDUAL".
        val type = userTypeDropdown.text.toString().uppercase()
        // The password text is sent only after being passed through handlerUtilities.md5, never as
        // typed.
        val password = handlerUtilities.md5(passwordText.text.toString())
        val district = districtDropdown.text.toString()
        val race = raceDropdown.text.toString()
        val gender = genderDropdown.text.toString()

        val payload = JsonObject()
        payload.addProperty("name", name)
        payload.addProperty("password", password)
        payload.addProperty("email", email)
        payload.addProperty("contact", phone)
        payload.addProperty("type", type)
        payload.addProperty("region", district)
        payload.addProperty("race", race)
        payload.addProperty("gender", gender)
        // The fcm value is read from the activity's preferences under the key held in the
        // fcm_token string resource.
        payload.addProperty("fcm", activity.getFromPreference(getString(R.string.fcm_token)))

        // A Google login adds gl_uid and a Facebook login adds fb_uid, both taken from user.uid.
        // Any other login type adds neither key.
        when (loginType) {
            LoginType.GOOGLE -> payload.addProperty("gl_uid", user.uid)
            LoginType.FACEBOOK -> payload.addProperty("fb_uid", user.uid)
            else -> {}
        }

        // SUCCESS shows a toast and passes response.user to ActivityLogin.login. EXPIRED shows the
        // session message and ERROR shows response.error. Any other status does nothing.
        handlerApi.register(payload) { status, response ->
            when(status) {
                ApiStatus.SUCCESS -> {
                    handlerAlert.setToast(getString(R.string.register_success_message))

                    (activity as ActivityLogin).login(response.user)
                }
                ApiStatus.EXPIRED -> handlerAlert.setToast(response.session.message)
                ApiStatus.ERROR -> handlerAlert.setToast(response.error)
                else -> {}
            }
        }
    }

    /**
     * The cast means this fragment must be hosted by ActivityLogin; any other host throws
     * ClassCastException here.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as ActivityLogin).clearFocus()
    }

    companion object {
        const val TAG = "Register"
    }

}

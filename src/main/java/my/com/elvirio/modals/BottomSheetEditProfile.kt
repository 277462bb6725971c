/*
 * Shows the current user's profile in a full-height bottom sheet, lets the user edit it and sends
 * the changes to the server. onCreateView binds the views and fills them from the User stored in
 * the fragment arguments. It also attaches focus listeners and loads the dropdown choices on an IO
 * coroutine, then hands the adapters to the UI thread. Tapping submit clears focus and runs
 * validateInputs, which marks every failing field; only if all checks pass does submit run. submit
 * builds a new User from the form plus the unchanged ids and counters, and posts it as JSON
 * through HandlerApi.updateProfile. The host must be a BaseActivity, and on success it is also
 * treated as an ActivityProfile, whose profile is reloaded before the sheet closes.
 */
package my.com.elvirio.modals

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import my.com.elvirio.R
import my.com.elvirio.activities.ActivityProfile
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.database.SQLiteDB
import my.com.elvirio.databinding.BottomSheetEditProfileBinding
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.enums.Gender
import my.com.elvirio.handlers.HandlerAlert
import my.com.elvirio.handlers.HandlerApi
import my.com.elvirio.handlers.HandlerUtilities
import my.com.elvirio.profiles.User

/**
 * The empty primary constructor is the one the system uses when it recreates the fragment, so all
 * state it needs must come from arguments.
 */
class BottomSheetEditProfile (): BottomSheetDialogFragment() {
    // Kept in the arguments, so the system can recreate the sheet with it.
    constructor(user: User) : this() { arguments = bundleOf("user" to user) }
    /**
     * Read from the arguments on every access rather than cached. requireArguments throws if the
     * sheet was built without the user constructor. A missing "user" entry fails at the cast.
     */
    private val user: User get() = requireArguments().getSerializable("user") as User

    private lateinit var bottomSheet: BottomSheetDialog
    private lateinit var binding: BottomSheetEditProfileBinding
    /**
     * Assigned in onCreateView and used later by the dropdown coroutine and its completion
     * handler.
     */
    lateinit var ctx: Context

    /**
     * Set by casting the host activity, so showing this sheet from any other activity type throws
     * a ClassCastException in onCreateView.
     */
    private lateinit var baseActivity: BaseActivity
    private lateinit var handlerUtilities: HandlerUtilities
    private lateinit var handlerApi: HandlerApi
    private lateinit var handlerAlert: HandlerAlert

    private lateinit var scrollView: NestedScrollView
    private lateinit var cancelButton: MaterialButton
    private lateinit var fullNameLayout: TextInputLayout
    private lateinit var fullNameText: TextInputEditText
    private lateinit var emailLayout: TextInputLayout
    private lateinit var emailText: TextInputEditText
    private lateinit var dobLayout: TextInputLayout
    private lateinit var dobText: TextInputEditText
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
    private lateinit var submitButton: MaterialButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the returned root becomes the dialog's content.
        binding = BottomSheetEditProfileBinding.inflate(layoutInflater)
        ctx = requireContext()
        // The fragment manager used for the date picker, the preference lookup and logout all come
        // from this activity.
        baseActivity = requireActivity() as BaseActivity
        handlerApi = HandlerApi(ctx)
        handlerUtilities = HandlerUtilities(ctx)
        handlerAlert = HandlerAlert(ctx, baseActivity)

        // bind UI with variables
        scrollView = binding.scrollView
        cancelButton = binding.cancelButton

        fullNameLayout = binding.fullNameLayout
        fullNameText = binding.fullName
        emailLayout = binding.emailLayout
        emailText = binding.email
        dobLayout = binding.dobLayout
        dobText = binding.dob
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
        submitButton = binding.submitButton

        // clicking the top bar clears focus from the dropdown fields
        binding.topBar.setOnClickListener {
            countryLayout.clearFocus()
            userTypeLayout.clearFocus()
            districtLayout.clearFocus()
            raceLayout.clearFocus()
            genderLayout.clearFocus()
        }

        // initiate fields and set listeners
        initFields()
        initListeners()

        // cancel button listener
        cancelButton.setOnClickListener { dismiss() }

        // These lists are filled on the IO thread and only read after that job has completed, so
        // no two threads touch them at once.
        val countryList = ArrayList<String>()
        val districtList = ArrayList<String>()
        val raceList = ArrayList<String>()
        // Built directly on the calling thread because it needs no I/O: one entry per Gender
        // constant, in declaration order, with each name passed through camelCaseValue.
        val genderList = Gender.entries.map { handlerUtilities.camelCaseValue(it.name) }

        // coroutine for populating dropdown fields
        lifecycleScope.launch(Dispatchers.IO) {
            // populate country
            countryList.addAll(Locale.getISOCountries().map { Locale("", it).displayName }.sorted())
            // populate district
            districtList.addAll(SQLiteDB.getInstance(ctx).districtDao().getAll().map { it.name })
            // populate race
            raceList.addAll(SQLiteDB.getInstance(ctx).raceDao().getAll().map { it.name })
        }.invokeOnCompletion {
            // prepare adapter for each dropdown fields
            val countryAdapter = ArrayAdapter(ctx, R.layout.list_dropdown, R.id.text, countryList)
            // invokeOnCompletion runs on whichever thread finished the job, not necessarily the
            // main one. That is why the adapters are set inside runOnUiThread below.
            val districtAdapter = ArrayAdapter(ctx, R.layout.list_dropdown, R.id.text, districtList)
            val raceAdapter = ArrayAdapter(ctx, R.layout.list_dropdown, R.id.text, raceList)
            // User type offers a single fixed choice. submit uppercases it, so "Individual" is
            // sent as "INDIVIDUAL".
            val userAdapter = ArrayAdapter(ctx, R.layout.list_dropdown, R.id.text, arrayOf("Individual"))
            val genderAdapter = ArrayAdapter(ctx, R.layout.list_dropdown, R.id.text, genderList)

            // populate list to dropdown fields
            baseActivity.runOnUiThread {
                // Setting an adapter does not clear the text placed by initFields, so the
                // prefilled values stay visible until the user picks another item.
                countryDropdown.setAdapter(countryAdapter)
                districtDropdown.setAdapter(districtAdapter)
                raceDropdown.setAdapter(raceAdapter)
                userTypeDropdown.setAdapter(userAdapter)
                genderDropdown.setAdapter(genderAdapter)

                // cap the dropdown height when there are items to show
                if (raceList.isNotEmpty())
                    // dropDownHeight is in pixels. Only race and district are capped at 500; the
                    // country popup keeps its default height.
                    raceDropdown.dropDownHeight = 500
                if (districtList.isNotEmpty())
                    districtDropdown.dropDownHeight = 500
            }
        }

        // submit button listener
        submitButton.setOnClickListener {
            // Clearing focus first runs each field's lose-focus listener, hiding the keyboard,
            // before any error messages are drawn.
            binding.root.clearFocus()
            handlerUtilities.hideKeyboard(binding.root)
            // validateInputs checks every field before returning, so all errors appear together
            // and submit runs only when none were found.
            if (validateInputs())
                submit()
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog here.
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // open fully expanded and lock dragging
        bottomSheet.setOnShowListener {
            // The sheet view and its behavior are looked up only once the dialog is shown. The
            // safe call skips configuration if the view is not found.
            bottomSheet.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                with(BottomSheetBehavior.from(it)) {
                    // Together these settings open the sheet fully, skip the half-height state and
                    // stop the user from dragging or swiping it away.
                    state = BottomSheetBehavior.STATE_EXPANDED
                    skipCollapsed = true
                    isDraggable = false
                    isHideable = false
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // If the sheet still reaches the hidden state, the fragment is
                            // dismissed so no invisible dialog remains.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                        }
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    })
                }
            }
        }
        // A tap outside the sheet does not close it, so a stray touch cannot throw away unsaved
        // edits.
        bottomSheet.setCanceledOnTouchOutside(false)

        return bottomSheet
    }

    /**
     * Prefills every field from the stored user. Dropdowns use setText with filter false so
     * prefilling does not filter the list or pop it open.
     */
    private fun initFields() {
        // bind user details to editable fields
        fullNameText.setText(user.name)
        emailText.setText(user.email)
        dobText.setText(user.dob)
        addressText.setText(user.address)
        postcodeText.setText(user.postcode)
        stateText.setText(user.state)
        countryDropdown.setText(user.country, false)
        userTypeDropdown.setText(user.type, false)
        districtDropdown.setText(user.district, false)
        raceDropdown.setText(user.race, false)
        genderDropdown.setText(user.gender, false)
    }

    /**
     * Gaining focus clears that field's earlier validation error. Text fields also show the
     * keyboard on focus and hide it on blur, while dropdowns only clear the error.
     */
    private fun initListeners() {
        // full name field focus listener
        fullNameText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                fullNameLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(v)
            } else {
                handlerUtilities.hideKeyboard(v)
            }
        }

        // email field focus listener
        emailText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                emailLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(v)
            } else {
                handlerUtilities.hideKeyboard(v)
            }
        }

        // DOB field focus listener
        dobText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                dobLayout.isErrorEnabled = false
                // The keyboard is hidden because the date comes from the picker, not from typing.
                handlerUtilities.hideKeyboard(v)

                // date picker
                val datePicker = MaterialDatePicker.Builder.datePicker()
                    .setTitleText(getString(R.string.dob_calendar_title))
                    .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    .build()

                // date picker ok listener
                datePicker.addOnPositiveButtonClickListener {
                    // The picker gives the chosen day's midnight in UTC, so it is read in UTC and
                    // stored as text, e.g. "1990-05-14". This is the same string that is sent as "dob".
                    val localDate = LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(it), ZoneOffset.UTC
                    ).toLocalDate()
                    // The pattern zero-pads month and day, so 14 May 1990 becomes "1990-05-14".
                    val formattedDate = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(localDate)

                    dobText.setText(formattedDate)
                    // Clearing focus lets a later tap on the field gain focus again and reopen the
                    // picker, since the picker opens only when focus is gained.
                    dobLayout.clearFocus()
                }

                // activate date picker
                datePicker.show(baseActivity.fm, "Date Picker")
            }
        }

        // address field focus listener
        addressText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                addressLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(v)
            } else {
                handlerUtilities.hideKeyboard(v)
            }
        }

        // postcode field focus listener
        postcodeText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                postcodeLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(v)
            } else {
                handlerUtilities.hideKeyboard(v)
            }
        }

        // state field focus listener
        stateText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                stateLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(v)
            } else {
                handlerUtilities.hideKeyboard(v)
            }
        }

        // country field focus listener
        countryDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                // Dropdown fields only clear their error; they raise no keyboard of their own
                // here.
                countryLayout.isErrorEnabled = false
        }

        // userType field focus listener
        userTypeDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                userTypeLayout.isErrorEnabled = false
        }

        // district field focus listener
        districtDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                districtLayout.isErrorEnabled = false
        }

        // race field focus listener
        raceDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                raceLayout.isErrorEnabled = false
        }

        // gender field focus listener
        genderDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                genderLayout.isErrorEnabled = false
        }
    }

    /**
     * Reads each field as text and sets an error message on the layout of every field that fails
     * its check.
     */
    private fun validateInputs(): Boolean {
        val name = fullNameText.text.toString()
        val email = emailText.text.toString()
        val dob = dobText.text.toString()
        val addr = addressText.text.toString()
        val postcode = postcodeText.text.toString()
        val state = stateText.text.toString()
        val country = countryDropdown.text.toString()
        val type = userTypeDropdown.text.toString()
        val district = districtDropdown.text.toString()
        val race = raceDropdown.text.toString()
        val gender = genderDropdown.text.toString()

        // Starts true and only ever flips to false; there is no early return, so one failure does
        // not hide later ones.
        var validated = true

        // validate name
        if (name.isBlank()) {
            fullNameLayout.error = getString(R.string.full_name_error)
            validated = false
        }

        // validate email
        if (email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.error = getString(R.string.email_error)
            validated = false
        }

        // validate dob
        if (dob.isBlank()) {
            dobLayout.error = getString(R.string.dob_error)
            validated = false
        }

        // validate address
        if (addr.isBlank()) {
            addressLayout.error = getString(R.string.address_error)
            validated = false
        }

        // validate postcode
        if (postcode.isBlank()) {
            postcodeLayout.error = getString(R.string.postcode_error)
            validated = false
        }

        // validate state
        if (state.isBlank()) {
            stateLayout.error = getString(R.string.state_error)
            validated = false
        }

        // validate userType
        if (type.isBlank()) {
            userTypeLayout.error = getString(R.string.user_type_error)
            validated = false
        }

        // validate district
        if (district.isBlank()) {
            districtLayout.error = getString(R.string.district_error)
            validated = false
        }

        // validate race
        if (race.isBlank()) {
            raceLayout.error = getString(R.string.race_error)
            validated = false
        }

        // validate gender
        if (gender.isBlank()) {
            genderLayout.error = getString(R.string.gender_error)
            validated = false
        }

        // return validation result
        return validated
    }

    /**
     * Reads the fields again rather than reusing the validated values. It takes the editable
     * values from the form and copies id, session token, IC, contact number, uid, entry count,
     * points and game credit unchanged from the current user.
     */
    private fun submit() {
        // retrieve inputs
        val name = fullNameText.text.toString()
        val email = emailText.text.toString()
        val dob = dobText.text.toString()
        val addr = addressText.text.toString()
        val country = countryDropdown.text.toString()
        val postcode = postcodeText.text.toString()
        val state = stateText.text.toString()
        // Kotlin's uppercase() is locale-independent, so the sent type does not vary with the
        // device language.
        val type = userTypeDropdown.text.toString().uppercase()
        val district = districtDropdown.text.toString()
        val race = raceDropdown.text.toString()
        val gender = genderDropdown.text.toString()

        // update existing profile with new info
        val profile = User(
            id = user.id,
            sessionToken = user.sessionToken,
            name = name,
            email = email,
            ic = user.ic,
            dob = dob,
            address = addr,
            postcode = postcode,
            state = state,
            country = country,
            district = district,
            contactNumber = user.contactNumber,
            type = type,
            race = race,
            gender = gender,
            uid = user.uid,
            entryCount = user.entryCount,
            points = user.points,
            gameCredit = user.gameCredit,
        )

        // proceed to perform API
        val body = JsonObject()
        // Server keys differ from the property names: id goes as "u", token as "t", name as
        // "full_name", postcode as "postal_code" and district as "region". Contact number, uid and
        // the counters are not sent.
        body.addProperty("u", profile.id)
        body.addProperty("t", profile.sessionToken)
        body.addProperty("full_name", profile.name)
        body.addProperty("ic", profile.ic)
        body.addProperty("email", profile.email)
        body.addProperty("dob", profile.dob)
        body.addProperty("address", profile.address)
        body.addProperty("postal_code", profile.postcode)
        body.addProperty("state", profile.state)
        body.addProperty("country", profile.country)
        body.addProperty("type", profile.type)
        body.addProperty("region", profile.district)
        body.addProperty("race", profile.race)
        body.addProperty("gender", profile.gender)
        // Sends the push token stored under the fcm_token preference key alongside the profile.
        body.addProperty("fcm", baseActivity.getFromPreference(getString(R.string.fcm_token)))

        // The callback branches on ApiStatus; each outcome shows a toast, and only some of them
        // close the sheet.
        handlerApi.updateProfile(body) { status, payload ->
            when (status) {
                ApiStatus.SUCCESS -> {
                    val res = payload.response
                    handlerAlert.setToast(res.message)
                    // The server message is always shown, but only a "YES" status casts the host
                    // to ActivityProfile, reloads its profile and closes the sheet. Any other
                    // status leaves the form open for correction.
                    if (res.status == "YES") {
                        // refresh profile
                        (baseActivity as ActivityProfile).retrieveProfile()
                        // dismiss bottom sheet
                        dismiss()
                    }
                }
                ApiStatus.ERROR -> {
                    // On a transport or server error the sheet stays open with the user's edits
                    // intact.
                    handlerAlert.setToast(payload.error)
                }
                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(payload.session.message)
                    // An expired session shows the server's message and then logs out through the
                    // host activity.
                    baseActivity.logout(true)
                }
            }
        }
    }

    /**
     * Holds a fixed label that callers can read without an instance of the sheet.
     */
    companion object {
        const val TAG = "Bottom Sheet Edit Profile"
    }
}

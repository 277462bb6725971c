/*
 * Shows a bottom sheet for completing a user's profile and sends the edited details to the server.
 * The user is read from the fragment arguments, and it sets which input fields are visible and
 * what they start with. Building the view sets up the field references, the helper handlers, the
 * focus listeners and a country list loaded in the background. The update button runs
 * validateInputs and then submit in that order. submit copies the current user, swaps in the
 * edited values, posts them as JSON through HandlerApi and, based on the reply, shows a toast,
 * logs out or closes the sheet.
 */
package my.com.elvirio.modals

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.content.Context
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
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.BottomSheetUpdateProfileBinding
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.handlers.HandlerAlert
import my.com.elvirio.handlers.HandlerApi
import my.com.elvirio.handlers.HandlerUtilities
import my.com.elvirio.profiles.User

class BottomSheetUpdateProfile() : BottomSheetDialogFragment() {
    // Kept in the arguments, so the system can recreate the sheet with it.
    constructor(user: User) : this() { arguments = bundleOf("user" to user) }
    /**
     * Read again from the arguments on each access rather than cached, so it stays valid after the
     * system recreates the fragment; it throws if the fragment was built without the "user"
     * argument.
     */
    private val user: User get() = requireArguments().getSerializable("user") as User

    /**
     * Set in onCreateView; each view field below is copied from it there, so none of them may be
     * touched before the view is created.
     */
    private lateinit var binding : BottomSheetUpdateProfileBinding

    private lateinit var ctx: Context
    private lateinit var baseActivity: BaseActivity
    private lateinit var handlerApi: HandlerApi
    private lateinit var handlerUtilities: HandlerUtilities
    private lateinit var handlerAlert: HandlerAlert

    private lateinit var bottomSheet: BottomSheetDialog
    private lateinit var scrollView:NestedScrollView
    private lateinit var cancelButton:MaterialButton

    private lateinit var icLayout:TextInputLayout
    private lateinit var icText: TextInputEditText
    private lateinit var emailLayout:TextInputLayout
    private lateinit var emailText: TextInputEditText
    private lateinit var dobLayout:TextInputLayout
    private lateinit var dobText: TextInputEditText
    private lateinit var addressLayout:TextInputLayout
    private lateinit var addressText: TextInputEditText
    private lateinit var postcodeLayout:TextInputLayout
    private lateinit var postcodeText: TextInputEditText
    private lateinit var stateLayout:TextInputLayout
    private lateinit var stateText: TextInputEditText
    private lateinit var countryLayout: TextInputLayout
    private lateinit var countryDropdown:MaterialAutoCompleteTextView

    private lateinit var updateButton:MaterialButton

    override fun onCreateView (inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the dialog hosts the returned root view.
        binding = BottomSheetUpdateProfileBinding.inflate(layoutInflater)
        ctx = requireContext()
        // The host must be a BaseActivity, or this cast throws; its fm, preferences and logout are
        // used later.
        baseActivity = requireActivity() as BaseActivity

        scrollView = binding.scrollView
        cancelButton = binding.cancelButton

        icLayout = binding.icLayout
        icText = binding.ic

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

        updateButton = binding.updateButton

        // Tapping the top bar takes focus away from the country dropdown, which closes its
        // suggestion list.
        binding.topBar.setOnClickListener {
            countryLayout.clearFocus()
        }

        handlerApi = HandlerApi(ctx)
        handlerUtilities = HandlerUtilities(ctx)
        handlerAlert = HandlerAlert(ctx, baseActivity)

        // Must run after the handlers above exist, because the focus listeners call
        // handlerUtilities.
        initFields()
        initListeners()

        cancelButton.setOnClickListener {
            dismiss()
        }

        // Filled on the IO dispatcher and read only once the job has finished, so the adapter
        // never sees the list while it is still being filled.
        val countryList = ArrayList<String>()

        // Country names are built off the main thread, then bound to the dropdown
        lifecycleScope.launch(Dispatchers.IO) {
            // Each ISO code becomes a name in the default locale, and the list is sorted by those
            // names, not by code: in an English locale "MY" becomes "Malaysia".
            countryList.addAll(Locale.getISOCountries().map { countryCode ->
                val locale = Locale("", countryCode)
                locale.displayName
            }.sorted())
        }.invokeOnCompletion {
            // The completion handler runs on whichever thread ends the job, and also after a
            // cancellation, when the list may be partly filled; so the adapter is only attached on
            // the UI thread.
            val countryAdapter = ArrayAdapter(ctx, R.layout.list_dropdown, R.id.text, countryList)
            baseActivity.runOnUiThread {
                countryDropdown.setAdapter(countryAdapter)
            }
        }

        updateButton.setOnClickListener {
            // Clearing focus first fires each field's lose-focus listener, and the keyboard is
            // hidden before validation marks any errors.
            binding.root.clearFocus()
            handlerUtilities.hideKeyboard(binding.root)

            if (validateInputs()) {
                submit()
            }
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Kept in a field so the show listener can look up the sheet's container view.
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The design_bottom_sheet container only exists once the dialog is shown, so the behaviour
        // can only be set up from here.
        bottomSheet.setOnShowListener {
            val parentLayout =
                bottomSheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

            parentLayout?.let {
                val behaviour = BottomSheetBehavior.from(it)
                // The sheet opens fully expanded and cannot be collapsed, dragged or swiped away;
                // with outside taps also ignored below, the cancel button is the sheet's own way
                // to close it.
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                behaviour.skipCollapsed = true
                behaviour.isDraggable = false
                behaviour.isHideable = false

                behaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            // A hidden state dismisses the fragment; every other state is ignored.
                            BottomSheetBehavior.STATE_HIDDEN -> dismiss()
                            else -> return
                        }
                    }
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        return
                    }
                })
            }
        }
        bottomSheet.setCanceledOnTouchOutside(false)
        return bottomSheet
    }

    private fun initFields() {
        // A field is shown only while its stored value is blank (the email also while it fails the
        // pattern check in validateInputs). The text is set either way, so
        // hidden fields carry their stored value through validation and submit and always pass the
        // blank checks.
        icLayout.visibility = if (user.ic.isBlank()) View.VISIBLE else View.GONE
        icText.setText(user.ic)

        // Besides a blank value, a stored email that fails the platform EMAIL_ADDRESS pattern also
        // shows the field; otherwise validateInputs would reject a value the user cannot see.
        emailLayout.visibility = if (user.email.isBlank() || !android.util.Patterns.EMAIL_ADDRESS.matcher(user.email).matches()) View.VISIBLE else View.GONE
        emailText.setText(user.email)

        dobLayout.visibility = if (user.dob.isBlank()) View.VISIBLE else View.GONE
        dobText.setText(user.dob)

        addressLayout.visibility = if (user.address.isBlank()) View.VISIBLE else View.GONE
        addressText.setText(user.address)

        postcodeLayout.visibility = if (user.postcode.isBlank()) View.VISIBLE else View.GONE
        postcodeText.setText(user.postcode)

        stateLayout.visibility = if (user.state.isBlank()) View.VISIBLE else View.GONE
        stateText.setText(user.state)
    }

    private fun initListeners() {
        // Each text field follows the same pattern: gaining focus clears its error and shows the
        // keyboard, and losing focus hides it.
        icText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                icLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(v)
            } else {
                handlerUtilities.hideKeyboard(v)
            }
        }

        emailText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                emailLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(v)
            } else {
                handlerUtilities.hideKeyboard(v)
            }
        }

        // The date of birth is never typed: each time the field gains focus, the keyboard is
        // hidden and a date picker opens with today preselected.
        dobText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                dobLayout.isErrorEnabled = false

                handlerUtilities.hideKeyboard(v)

                val datePicker = MaterialDatePicker.Builder.datePicker()
                    .setTitleText(getString(R.string.dob_calendar_title))
                    .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    .build()

                datePicker.addOnPositiveButtonClickListener {
                    // Converting at UTC keeps the picked calendar day; converting in a zone behind
                    // UTC would give the day before, for example epoch 0 would turn into
                    // 1969-12-31.
                    val selectedDate =
                        LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(it),
                            // The picker gives the chosen day's midnight in UTC.
                            ZoneOffset.UTC
                        )
                            .toLocalDate()
                    // Always ISO form with zero padding, e.g. 17 May 1990 becomes "1990-05-17",
                    // the same format a stored dob is shown in.
                    val formattedDate =
                        DateTimeFormatter.ofPattern("yyyy-MM-dd").format(selectedDate)

                    dobText.setText(formattedDate)
                    // Focus has to be dropped here, because the listener only reacts to a change
                    // in focus; without this, tapping the field again would not reopen the picker.
                    dobLayout.clearFocus()
                }

                datePicker.show(baseActivity.fm, "Date Picker")
            }
        }

        addressText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                addressLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(v)
            } else {
                handlerUtilities.hideKeyboard(v)
            }
        }

        postcodeText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                postcodeLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(v)
            } else {
                handlerUtilities.hideKeyboard(v)
            }
        }

        stateText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                stateLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(v)
            } else {
                handlerUtilities.hideKeyboard(v)
            }
        }

        // The country dropdown only clears its error on focus; the keyboard is handled by the
        // dropdown itself.
        countryDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                countryLayout.isErrorEnabled = false
            }
        }
    }

    private fun validateInputs(): Boolean {
        // Every check runs rather than stopping at the first failure, so all bad fields show their
        // errors at once: a blank IC and a malformed email mark both layouts and return false.
        var valid = true

        val icInput = icText.text.toString()
        val emailInput = emailText.text.toString()
        val dobInput = dobText.text.toString()
        val addressInput = addressText.text.toString()
        val postcodeInput = postcodeText.text.toString()
        val stateInput = stateText.text.toString()
        val countryInput = countryDropdown.text.toString()

        if (icInput.isBlank()) {
            valid = false
            icLayout.error = getString(R.string.ic_error)
        }

        // The email must be non-blank and match the platform EMAIL_ADDRESS pattern, the same test
        // initFields uses to decide whether to show it.
        if (emailInput.isBlank() || !android.util.Patterns.EMAIL_ADDRESS.matcher(emailInput)
                .matches()
        ) {
            valid = false
            emailLayout.error = getString(R.string.email_error)
        }

        if (dobInput.isBlank()) {
            valid = false
            dobLayout.error = getString(R.string.dob_error)
        }

        if (addressInput.isBlank()) {
            valid = false
            addressLayout.error = getString(R.string.address_error)
        }

        if (postcodeInput.isBlank()) {
            valid = false
            postcodeLayout.error = getString(R.string.postcode_error)
        }

        if (stateInput.isBlank()) {
            valid = false
            stateLayout.error = getString(R.string.state_error)
        }

        return valid
    }

    private fun submit() {
        // The values are read again from the views rather than handed over by validateInputs, so
        // submit relies on validation having just passed.
        val icInput = icText.text.toString()
        val emailInput = emailText.text.toString()
        val dobInput = dobText.text.toString()
        val addressInput = addressText.text.toString()
        val postcodeInput = postcodeText.text.toString()
        val stateInput = stateText.text.toString()
        val countryInput = countryDropdown.text.toString()

        // Only the editable fields come from the inputs, the country when one is picked. Identity,
        // session token, name and the counters are copied from the current user.
        val updatedUser = User(
            user.id,
            user.sessionToken,
            user.name,
            icInput,
            emailInput,
            dobInput,
            addressInput,
            postcodeInput,
            stateInput,
            countryInput.ifBlank { user.country },
            user.contactNumber,
            user.type,
            user.district,
            user.race,
            user.gender,
            user.entryCount,
            user.gameCredit,
            user.points,
            uid = user.uid
        )

        // The server field names differ from the model: the user id and session token go as "u"
        // and "t", postcode as "postal_code" and district as "region". The contact number, the
        // counters and uid are not sent.
        val json = JsonObject()
        with(json) {
            addProperty("u", updatedUser.id)
            addProperty("t", updatedUser.sessionToken)
            addProperty("full_name", updatedUser.name)
            addProperty("ic", updatedUser.ic)
            addProperty("email", updatedUser.email)
            addProperty("dob", updatedUser.dob)
            addProperty("address", updatedUser.address)
            addProperty("postal_code", updatedUser.postcode)
            addProperty("state", updatedUser.state)
            addProperty("country", updatedUser.country)
            addProperty("type", updatedUser.type)
            addProperty("region", updatedUser.district)
            addProperty("race", updatedUser.race)
            addProperty("gender", updatedUser.gender)
            // The FCM token is read from the activity's preferences, using a string resource as
            // the key.
            addProperty("fcm", baseActivity.getFromPreference(getString(R.string.fcm_token)))
        }

        // ERROR and EXPIRED show the server's message; EXPIRED also logs the user out. Any other
        // status apart from SUCCESS is ignored, and the sheet stays open.
        handlerApi.updateProfile(json) { status, response ->
            when (status) {
                ApiStatus.ERROR -> {
                    handlerAlert.setToast(response.error)
                }

                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                    baseActivity.logout(true)
                }

                ApiStatus.SUCCESS -> {
                    val apiResponse = response.response
                    handlerAlert.setToast(apiResponse.message)

                    // The sheet only closes when the server's status is exactly "YES"; otherwise
                    // the message is shown and the inputs stay for correction.
                    if (apiResponse.status == "YES") dismiss()
                }

                else -> {

                }
            }
        }
    }

    companion object {
        /**
         * A constant tag string, reachable without an instance of the sheet.
         */
        const val TAG: String = "Bottom Sheet Update Profile"
    }
}

/*
 * Shows a form for editing a user's profile, prefilled from the User kept in the fragment's
 * arguments. District and race names are read from the local SQLite database on an IO coroutine,
 * and gender names come from the Gender enum; once loaded they are attached as dropdown adapters
 * on the UI thread. Submit checks that no field is blank, then sends a JSON payload through
 * handlerApi.updateProfile. On a "YES" reply the host ActivityProfile reloads the profile and the
 * fragment goes back. The action bar is hidden between onStart and onStop.
 */
package my.com.elvirio.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import my.com.elvirio.R
import my.com.elvirio.activities.ActivityProfile
import my.com.elvirio.database.SQLiteDB
import my.com.elvirio.databinding.FragmentEditProfileBinding
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.enums.Gender
import my.com.elvirio.profiles.User

class FragmentEditProfile() : BaseFragment() {
    // Kept in the arguments, so the system can recreate the fragment with it.
    constructor(user: User) : this() { arguments = bundleOf("user" to user) }
    /**
     * Read from the arguments on every access rather than cached, so each use in initFields and
     * submit goes through requireArguments, which throws if no arguments were set.
     */
    private val user: User get() = requireArguments().getSerializable("user") as User

    /**
     * These views are assigned in onCreateView, and every other method reads them, so none may run
     * before the view is created.
     */
    private lateinit var backButton: MaterialButton
    private lateinit var fullNameLayout: TextInputLayout
    private lateinit var fullNameText: TextInputEditText
    private lateinit var userTypeLayout: TextInputLayout
    private lateinit var userTypeDropdown: MaterialAutoCompleteTextView
    private lateinit var districtLayout: TextInputLayout
    private lateinit var districtDropdown: MaterialAutoCompleteTextView
    private lateinit var raceLayout: TextInputLayout
    private lateinit var raceDropdown: MaterialAutoCompleteTextView
    private lateinit var genderLayout: TextInputLayout
    private lateinit var genderDropdown: MaterialAutoCompleteTextView
    private lateinit var submitButton: MaterialButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentEditProfileBinding.inflate(inflater, container, false)
        backButton = binding.backButton
        fullNameLayout = binding.fullNameLayout
        fullNameText = binding.fullName
        userTypeLayout = binding.userTypeLayout
        userTypeDropdown = binding.userType
        districtLayout = binding.districtLayout
        districtDropdown = binding.district
        raceLayout = binding.raceLayout
        raceDropdown = binding.race
        genderLayout = binding.genderLayout
        genderDropdown = binding.gender
        submitButton = binding.submitButton
        // Tapping the top bar drops focus from the user type, district and race layouts, which
        // runs their focus listeners below.
        binding.topBar.setOnClickListener {
            userTypeLayout.clearFocus()
            districtLayout.clearFocus()
            raceLayout.clearFocus()
        }
        initFields()
        initListeners()
        backButton.setOnClickListener {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        val districtList = mutableListOf<String>()
        val raceList = mutableListOf<String>()
        // Built directly from the enum, so it needs no database access and is ready before the
        // coroutine finishes.
        val genderList = Gender.values().map { handlerUtilities.camelCaseValue(it.name) }
        // Both lists are filled on the IO dispatcher; the completion handler runs only after the
        // job ends, so the adapters see whatever the lists hold by then, and it also runs if the
        // job failed or was cancelled.
        lifecycleScope.launch(Dispatchers.IO) {
            SQLiteDB.getInstance(ctx).districtDao().getAll()
                .also { districtList.addAll(it.map { district -> district.name }) }
            SQLiteDB.getInstance(ctx).raceDao().getAll()
                .also { raceList.addAll(it.map { race -> race.name }) }
        }.invokeOnCompletion {
            // Dropdown adapters are attached once the lookup data has been loaded
            val districtAdapter = ArrayAdapter(ctx, R.layout.list_dropdown, R.id.text, districtList)
            val raceAdapter = ArrayAdapter(ctx, R.layout.list_dropdown, R.id.text, raceList)
            // User type offers the single choice "Individual", which submit uppercases to
            // "INDIVIDUAL" before sending.
            val userAdapter =
                ArrayAdapter(ctx, R.layout.list_dropdown, R.id.text, arrayOf("Individual"))
            val genderAdapter =
                ArrayAdapter(ctx, R.layout.list_dropdown, R.id.text, genderList)
            // The completion handler is not guaranteed to run on the main thread, so view changes
            // are posted with runOnUiThread.
            activity.runOnUiThread {
                districtDropdown.setAdapter(districtAdapter)
                raceDropdown.setAdapter(raceAdapter)
                userTypeDropdown.setAdapter(userAdapter)
                genderDropdown.setAdapter(genderAdapter)
                // The popup height is capped at 500 only when there are entries; with an empty
                // race table the default height stays.
                if (raceList.isNotEmpty()) raceDropdown.dropDownHeight = 500
                if (districtList.isNotEmpty()) districtDropdown.dropDownHeight = 500
            }
        }

        // Clearing focus first runs the focus listeners, so the keyboard hides before any
        // validation errors appear.
        submitButton.setOnClickListener {
            binding.root.clearFocus()
            handlerUtilities.hideKeyboard(binding.root)
            if (validateInputs()) submit()
        }
        return binding.root
    }

    private fun initFields() {
        fullNameText.setText(user.name)
        // Passing false as the filter argument sets the text without filtering, so prefilling does
        // not pop the dropdown open.
        userTypeDropdown.setText(user.type, false)
        districtDropdown.setText(user.district, false)
        raceDropdown.setText(user.race, false)
        genderDropdown.setText(user.gender, false)
    }

    private fun initListeners() {
        // Gaining focus hides the error that validateInputs set on this field, and losing focus
        // hides the keyboard again.
        fullNameText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                fullNameLayout.isErrorEnabled = false
                handlerUtilities.showKeyboard(v)
            } else {
                handlerUtilities.hideKeyboard(v)
                fullNameLayout.clearFocus()
            }
        }
        userTypeDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) userTypeLayout.isErrorEnabled = false
            else userTypeLayout.clearFocus()
        }
        districtDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) districtLayout.isErrorEnabled = false
            else districtLayout.clearFocus()
        }
        raceDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) raceLayout.isErrorEnabled = false
            else raceLayout.clearFocus()
        }
        genderDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) genderLayout.isErrorEnabled = false
            else genderLayout.clearFocus()
        }
    }

    /**
     * The bar hidden in onStart is restored here; the !! throws if the host activity has no
     * support action bar.
     */
    override fun onStop() {
        activity.supportActionBar!!.show()
        super.onStop()
    }

    override fun onStart() {
        activity.supportActionBar!!.hide()
        super.onStart()
    }

    /**
     * Every field is checked instead of stopping at the first failure, so all blank fields show
     * errors together: with name and gender empty, both layouts get errors and false is returned.
     * Only emptiness is tested, so a name of a single space passes.
     */
    private fun validateInputs(): Boolean {
        val fullName = fullNameText.text.toString()
        val userType = userTypeDropdown.text.toString()
        val district = districtDropdown.text.toString()
        val race = raceDropdown.text.toString()
        val gender = genderDropdown.text.toString()

        var isValid = true
        if (fullName.isEmpty()) {
            isValid = false
            fullNameLayout.error = getString(R.string.full_name_error)
        }
        if (userType.isEmpty()) {
            isValid = false
            userTypeLayout.error = getString(R.string.user_type_error)
        }
        if (district.isEmpty()) {
            isValid = false
            districtLayout.error = getString(R.string.district_error)
        }
        if (race.isEmpty()) {
            isValid = false
            raceLayout.error = getString(R.string.race_error)
        }
        if (gender.isEmpty()) {
            isValid = false
            genderLayout.error = getString(R.string.gender_error)
        }
        return isValid
    }

    private fun submit() {
        val fullName = fullNameText.text.toString()
        // Only the user type is uppercased; district, race and gender are sent exactly as they are
        // shown.
        val userType = userTypeDropdown.text.toString().uppercase()
        val district = districtDropdown.text.toString()
        val race = raceDropdown.text.toString()
        val gender = genderDropdown.text.toString()

        // The id, session token, email, contact number, entry count and uid are copied unchanged
        // from the argument user, so only the form fields differ.
        val editedUser = User(
            id = user.id,
            sessionToken = user.sessionToken,
            name = fullName,
            email = user.email,
            contactNumber = user.contactNumber,
            type = userType,
            district = district,
            race = race,
            gender = gender,
            entryCount = user.entryCount,
            uid = user.uid
        )
        // The district is sent under the key "region", while "u" and "t" carry the user id and the
        // session token.
        val payload = JsonObject()
        payload.addProperty("u", editedUser.id)
        payload.addProperty("t", editedUser.sessionToken)
        payload.addProperty("full_name", editedUser.name)
        payload.addProperty("type", editedUser.type)
        payload.addProperty("region", editedUser.district)
        payload.addProperty("race", editedUser.race)
        payload.addProperty("gender", editedUser.gender)

        handlerApi.updateProfile(payload) { status, response ->
            when (status) {
                ApiStatus.SUCCESS -> {
                    val resp = response.response
                    handlerAlert.setToast(resp.message)
                    // Any reply other than "YES" only shows its message and leaves the form open
                    // for another try.
                    if (resp.status == "YES") {
                        (activity as ActivityProfile).retrieveProfile()
                        // Going back reuses the back button's listener, which calls the activity's
                        // back dispatcher.
                        backButton.performClick()
                    }
                }

                // An expired session only shows the session message; the form stays as it was.
                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                }

                // Statuses other than SUCCESS, EXPIRED and ERROR fall through to the empty branch
                // and are ignored.
                ApiStatus.ERROR -> {
                    handlerAlert.setToast(response.error)
                }

                else -> {}
            }
        }

    }

    companion object {
        const val TAG = "Edit Profile"
    }
}

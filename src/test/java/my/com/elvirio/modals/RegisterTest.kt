/*
 * Robolectric tests for the register sheet opened from the login screen: filling every field,
 * picking from dropdown lists and the date picker, and submitting. openSheet sets login and sheet,
 * which every helper reads, so it must run before them. The default time zone is set west of UTC
 * before each test and restored after it. This lets the date shown after picking be compared with
 * the picker's UTC selection.
 */
package my.com.elvirio.modals

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import my.com.elvirio.AppTest
import my.com.elvirio.R
import my.com.elvirio.activities.ActivityLogin
import my.com.elvirio.activities.ActivityMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Instant
import java.time.ZoneOffset
import java.util.TimeZone

class RegisterTest : AppTest() {
    private lateinit var login: ActivityLogin
    private lateinit var sheet: Dialog

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun text(id: Int) = sheet.findViewById<EditText>(id)!!
    private fun error(id: Int) = sheet.findViewById<TextInputLayout>(id)!!.error?.toString()
    private fun type(vararg fields: Pair<Int, String>) = fields.forEach { (id, value) -> text(id).setText(value) }
    private fun register() { sheet.findViewById<View>(R.id.register_button)!!.performClick() }

    /** Picks the list's entry as a tap on the dropdown does, and returns the list. */
    private fun pick(id: Int, entry: String): List<String> {
        val dropdown = sheet.findViewById<AutoCompleteTextView>(id)!!
        // Reads every adapter entry as a string; first throws if the wanted entry is absent.
        val items = (0 until dropdown.adapter.count).map { dropdown.adapter.getItem(it).toString() }
        // Passing false sets the text without filtering, so the adapter keeps every entry.
        dropdown.setText(items.first { it == entry }, false)
        return items
    }

    /**
     * Read when the test object is created, which happens before zoneWest changes the default.
     */
    private val zone = TimeZone.getDefault()
    /**
     * Each test runs in a zone behind UTC; zoneBack restores the saved zone so later tests keep
     * their default.
     */
    @Before
    fun zoneWest() = TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
    @After
    fun zoneBack() = TimeZone.setDefault(zone)

    private fun datePicker() = login.supportFragmentManager.findFragmentByTag("Date Picker") as MaterialDatePicker<*>?

    private fun openSheet() {
        startApp()
        login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        login.findViewById<View>(R.id.register_button)!!.performClick()
        idle()
        sheet = (login.supportFragmentManager.findFragmentByTag("Bottom Sheet Register") as BottomSheetRegister).dialog!!
        // The dropdown lists arrive after the sheet opens, so the district adapter is waited for.
        waitFor("the lists") { sheet.findViewById<AutoCompleteTextView>(R.id.district)!!.adapter != null }
    }

    private fun fillIn(phone: String) {
        type(R.id.full_name to "Nur Aisyah", R.id.ic to "950505-10-1234", R.id.email to "nur@example.com", R.id.phone_number to phone,
            R.id.address to "2 Jalan Baru", R.id.postcode to "40000", R.id.state to "Selangor", R.id.password to "secret1",
            R.id.confirm_password to "secret1")
        // Only the country list's size is checked: more than 200 entries.
        assertTrue(pick(R.id.country, "Malaysia").size > 200)
        assertEquals(listOf("Kuala Lumpur", "Selangor", "Penang"), pick(R.id.district, "Selangor"))
        assertEquals(listOf("Malay", "Chinese", "Indian", "Others"), pick(R.id.race, "Malay"))
        pick(R.id.gender, "Female")
        // Focusing the date field opens the picker; confirming keeps whatever selection the picker
        // starts with.
        text(R.id.dob).requestFocus()
        idle()
        val picker = datePicker()!!
        picker.dialog!!.findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
        idle()
        // West of UTC (see zoneWest) the picked day stays the day picked.
        assertEquals(Instant.ofEpochMilli(picker.selection as Long).atOffset(ZoneOffset.UTC).toLocalDate().toString(), text(R.id.dob).text.toString())
        // The field gave up its focus, so a second tap opens the picker again.
        assertFalse(text(R.id.dob).hasFocus())
        text(R.id.dob).requestFocus()
        idle()
        val again = datePicker()
        // A new picker instance must open, not the dismissed one again.
        assertTrue(again != null && again !== picker)
        // Dismissed so the picker does not stay over the sheet when the test goes on.
        again!!.dismiss()
        idle()
    }

    @Test
    fun newUserRegistersAndLandsInMain() {
        openSheet()
        fillIn("0111222333")
        register()
        waitFor("main screen") { login.isFinishing }
        assertEquals(ActivityMain::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        val user = storedUser!!
        // After Selangor is picked, the stored region id is 2 and the type is INDIVIDUAL.
        assertEquals(listOf("Nur Aisyah", "0111222333", "2", "INDIVIDUAL"), listOf(user.name, user.contactNumber, user.regionId, user.type))
    }

    @Test
    fun recreatedScreenBringsTheSheetBackAsItWas() {
        startApp()
        val screen = Robolectric.buildActivity(ActivityLogin::class.java).setup()
        screen.get().findViewById<View>(R.id.register_button)!!.performClick()
        idle()
        (screen.get().supportFragmentManager.findFragmentByTag("Bottom Sheet Register") as BottomSheetRegister).dialog!!
            .findViewById<EditText>(R.id.full_name)!!.setText("Nur Aisyah")
        // Recreation must bring the sheet back holding the name typed before it.
        screen.recreate()
        idle()
        login = screen.get()
        sheet = (login.supportFragmentManager.findFragmentByTag("Bottom Sheet Register") as BottomSheetRegister).dialog!!
        waitFor("the lists") { sheet.findViewById<AutoCompleteTextView>(R.id.district)!!.adapter != null }
        assertEquals("Nur Aisyah", text(R.id.full_name).text.toString())
    }

    @Test
    fun missingFieldsMismatchedPasswordsAndTakenNumber() {
        openSheet()
        // Submitting the empty sheet shows errors on the fields without a request.
        register()
        assertEquals(app.getString(R.string.full_name_error), error(R.id.full_name_layout))
        assertEquals(app.getString(R.string.dob_error), error(R.id.dob_layout))
        assertEquals(app.getString(R.string.district_error), error(R.id.district_layout))
        assertEquals(app.getString(R.string.password_error), error(R.id.password_layout))

        fillIn("0123456789")
        // Only the confirmation differs, so the mismatch error is the one checked.
        type(R.id.confirm_password to "other")
        register()
        assertEquals(app.getString(R.string.password_mismatch_error), error(R.id.confirm_password_layout))

        type(R.id.confirm_password to "secret1")
        register()
        // With both passwords equal, the request goes out and 0123456789 is rejected as taken; the
        // sheet stays open and the screen does not finish.
        waitFor("the reply") { ShadowToast.showedToast("This phone number is already registered") }
        assertTrue(sheet.isShowing)
        assertFalse(login.isFinishing)
    }
}

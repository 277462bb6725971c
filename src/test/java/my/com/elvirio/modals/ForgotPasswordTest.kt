/*
 * Robolectric tests for the forgot-password sheet opened from the login screen, where a phone
 * number is submitted and the answer shows in a separate simple dialog. The screen is built lazily
 * once per test. login reads the controller's current activity on every access, so it stays valid
 * after recreate. idle runs pending main-looper work so that fragments shown by a click are
 * attached before they are looked up by tag.
 */
package my.com.elvirio.modals

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import my.com.elvirio.AppTest
import my.com.elvirio.R
import my.com.elvirio.activities.ActivityLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ForgotPasswordTest : AppTest() {
    private val screen by lazy { Robolectric.buildActivity(ActivityLogin::class.java).setup() }
    private val login get() = screen.get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun sheet() = login.supportFragmentManager.findFragmentByTag("Modal Bottom Sheet") as DialogFragment?

    /** Opens the sheet, sends [phone] and returns the server's answer once OK is tapped (null: no answer dialog). */
    private fun request(phone: String): String? {
        login.findViewById<View>(R.id.forgot_password_button)!!.performClick()
        idle()
        val dialog = sheet()!!.dialog!!
        dialog.findViewById<EditText>(R.id.phone_number)!!.setText(phone)
        dialog.findViewById<View>(R.id.submit_button)!!.performClick()
        // An empty number is rejected on the sheet itself and no answer dialog comes, so there is
        // nothing to wait for.
        if (phone.isEmpty()) return null
        waitFor("the answer") { login.supportFragmentManager.findFragmentByTag("Dialog Simple") != null }
        idle()
        val answer = (login.supportFragmentManager.findFragmentByTag("Dialog Simple") as DialogFragment).dialog as AlertDialog
        val message = answer.findViewById<TextView>(R.id.message)!!.text.toString()
        // Taps OK so the answer is dismissed before returning.
        answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        return message
    }

    @Test
    fun registeredNumberGetsNewPasswordAndSheetCloses() {
        assertEquals("A new password has been sent to 0123456789", request("0123456789"))
        // A registered number closes the sheet.
        assertNull(sheet())
    }

    @Test
    fun answerArrivingAfterTheSheetIsClosedIsStillShown() {
        login.findViewById<View>(R.id.forgot_password_button)!!.performClick()
        idle()
        val dialog = sheet()!!.dialog!!
        dialog.findViewById<EditText>(R.id.phone_number)!!.setText("0123456789")
        dialog.findViewById<View>(R.id.submit_button)!!.performClick()
        // Cancel is tapped right after submit, so the sheet is gone before the reply arrives; the
        // answer must still appear.
        dialog.findViewById<View>(R.id.cancel_button)!!.performClick()
        // Runs the dismissal now so that the null check sees the sheet removed.
        login.supportFragmentManager.executePendingTransactions()
        assertNull(sheet())
        waitFor("the answer") { login.supportFragmentManager.findFragmentByTag("Dialog Simple") != null }
        idle()
        val answer = (login.supportFragmentManager.findFragmentByTag("Dialog Simple") as DialogFragment).dialog as AlertDialog
        assertEquals("A new password has been sent to 0123456789", answer.findViewById<TextView>(R.id.message)!!.text.toString())
        // A recreated screen closes the answer, whose texts and actions were its caller's.
        screen.recreate()
        idle()
        assertNull(login.supportFragmentManager.findFragmentByTag("Dialog Simple"))
    }

    @Test
    fun unknownOrEmptyNumberKeepsSheetOpen() {
        assertEquals("This phone number is not registered", request("0100000000"))
        assertNotNull(sheet())
        // Dismissed so the next request opens a fresh sheet.
        sheet()!!.dismiss()
        idle()

        // An empty number gives null (no answer), and the sheet stays open with the phone error
        // shown.
        assertNull(request(""))
        assertEquals(app.getString(R.string.phone_number_error),
            sheet()!!.dialog!!.findViewById<TextInputLayout>(R.id.phone_number_layout)!!.error.toString())
    }
}

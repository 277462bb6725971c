/*
 * Robolectric tests for the login screen: phone and password sign-in, the Google and Facebook
 * buttons, and their failures. For the service buttons, the test reads the activity the button
 * started and answers it through receiveResult. In each service test the first id reaches the main
 * screen with user 1 stored. After prefs are cleared, the second id opens the register sheet
 * filled from the result's extras, and no user is stored. Every test calls startApp before
 * building the login screen.
 */
package my.com.elvirio.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.material.textfield.TextInputLayout
import my.com.elvirio.AppTest
import my.com.elvirio.R
import my.com.elvirio.modals.BottomSheetRegister
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SignInTest : AppTest() {
    private fun loginScreen(): ActivityLogin = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()

    /**
     * Sets both fields and taps login; an empty string clears a field so its validation error can
     * be checked.
     */
    private fun ActivityLogin.type(phone: String, password: String) {
        findViewById<EditText>(R.id.phone_number)!!.setText(phone)
        findViewById<EditText>(R.id.password)!!.setText(password)
        findViewById<View>(R.id.login_button)!!.performClick()
    }

    /**
     * Null when the layout shows no error.
     */
    private fun ActivityLogin.error(id: Int) = findViewById<TextInputLayout>(id)!!.error?.toString()

    /** Taps the button and answers the sign-in activity it starts, as the sign-in service would. */
    private fun ActivityLogin.signInWith(button: Int, action: String, result: Intent, code: Int = Activity.RESULT_OK) {
        findViewById<View>(button)!!.performClick()
        // Throws if the button started nothing for a result; the action check confirms which
        // service was asked.
        val started = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(action, started.action)
        // The reply is sent for the same intent, so it matches the request the screen made.
        shadowOf(this).receiveResult(started, code, result)
    }

    private fun ActivityLogin.goesToMain() {
        // Finishing marks a completed sign-in; the started activity and the stored id are checked
        // after it.
        waitFor("main screen") { isFinishing }
        assertEquals(ActivityMain::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
        assertEquals("1", storedUser!!.id)
    }

    private fun ActivityLogin.opensRegisterPrefilled(name: String, email: String) {
        waitFor("register sheet") { supportFragmentManager.findFragmentByTag("Bottom Sheet Register") != null }
        // Idles so the sheet's views are created and filled before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (supportFragmentManager.findFragmentByTag("Bottom Sheet Register") as BottomSheetRegister).dialog!!
        assertEquals(name, sheet.findViewById<EditText>(R.id.full_name)!!.text.toString())
        assertEquals(email, sheet.findViewById<EditText>(R.id.email)!!.text.toString())
        // No user is stored while the register sheet is open.
        assertEquals(null, storedUser)
    }

    @Test
    fun phoneAndPasswordSignIn() {
        startApp()
        loginScreen().apply { type("0123456789", "password123") }.goesToMain()
        assertEquals("Ahmad Tester", storedUser!!.name)
        // The topics key must hold tp_region_1 after sign-in; if the key is missing, the default
        // "" fails the check.
        assertEquals("tp_region_1", prefs.getString(app.getString(R.string.topics), ""))
    }

    @Test
    fun phoneSignInErrors() {
        startApp()
        val login = loginScreen()
        // Empty fields fail on the screen itself, with both errors shown.
        login.type("", "")
        assertEquals(app.getString(R.string.phone_number_error), login.error(R.id.phone_number_layout))
        assertEquals(app.getString(R.string.password_error), login.error(R.id.password_layout))

        login.type("0123456789", "wrong")
        waitFor("the reply") { ShadowToast.showedToast("Wrong phone number or password") }
        // A rejected sign-in clears the password but keeps the screen open and stores no user.
        assertEquals("", login.findViewById<EditText>(R.id.password)!!.text.toString())
        assertFalse(login.isFinishing)
        assertEquals(null, storedUser)
    }

    @Test
    fun googleSignIn() {
        startApp()
        loginScreen().apply {
            signInWith(R.id.google_button, GoogleSignIn.ACTION_SIGN_IN, Intent().putExtra(GoogleSignIn.EXTRA_ID, "google-uid-1"))
        }.goesToMain()

        // commit writes at once, so the stored user is gone before the second sign-in starts.
        prefs.edit().clear().commit()
        loginScreen().apply {
            signInWith(R.id.google_button, GoogleSignIn.ACTION_SIGN_IN, Intent().putExtra(GoogleSignIn.EXTRA_ID, "google-new")
                .putExtra(GoogleSignIn.EXTRA_GIVEN_NAME, "Nur").putExtra(GoogleSignIn.EXTRA_FAMILY_NAME, "Aisyah")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "nur@example.com"))
        }.opensRegisterPrefilled("Nur Aisyah", "nur@example.com")
    }

    @Test
    fun facebookSignIn() {
        startApp()
        loginScreen().apply {
            signInWith(R.id.facebook_button, LoginManager.ACTION_LOGIN, Intent().putExtra(LoginManager.EXTRA_USER_ID, "facebook-uid-1"))
        }.goesToMain()

        prefs.edit().clear().commit()
        loginScreen().apply {
            signInWith(R.id.facebook_button, LoginManager.ACTION_LOGIN, Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-new")
                .putExtra(LoginManager.EXTRA_NAME, "Lim Wei").putExtra(LoginManager.EXTRA_EMAIL, "lim@example.com"))
        }.opensRegisterPrefilled("Lim Wei", "lim@example.com")
    }

    @Test
    fun signInServiceFailures() {
        startApp()
        val login = loginScreen()
        // A NETWORK_ERROR status from the Google reply must show the Google network toast.
        login.signInWith(R.id.google_button, GoogleSignIn.ACTION_SIGN_IN,
            Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, CommonStatusCodes.NETWORK_ERROR))
        assertTrue(ShadowToast.showedToast(app.getString(R.string.google_network_error)))

        // A Facebook error is logged to the server under the configured code, then shown as a
        // toast that joins that code with the login error text.
        login.signInWith(R.id.facebook_button, LoginManager.ACTION_LOGIN, Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"))
        waitFor("the error log") { server.errorLogs.any { it["code"].asString == app.getString(R.string.facebook_error_code) } }
        waitFor("the toast") { ShadowToast.showedToast(app.getString(R.string.error_message,
            app.getString(R.string.facebook_error_code), app.getString(R.string.facebook_login_error))) }
        assertFalse(login.isFinishing)
    }
}

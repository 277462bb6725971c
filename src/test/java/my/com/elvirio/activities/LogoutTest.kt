/*
 * Drives the main screen's log-out button through its confirmation dialog and checks what each
 * answer leaves behind: the stored user, the saved topics preference and, on the server, the push
 * token and the session. signedInMain hands a push token to the messaging service before signing
 * in, so the server can be checked for it. logOut then clicks the button, idles the main looper
 * until the dialog fragment exists, and presses the chosen dialog button. The tests cover a
 * declined log-out followed by an accepted one, a log-out after the session was already ended
 * through a direct API call, and a log-out that the server answers with an error.
 */
package my.com.elvirio.activities

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import my.com.elvirio.AppTest
import my.com.elvirio.R
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.handlers.HandlerApi
import my.com.elvirio.services.FirebaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LogoutTest : AppTest() {
    /**
     * Read fresh on each access, so every assert sees the preference as it stands after the step
     * before it. After a completed log-out the tests expect it to be empty.
     */
    private val topics get() = prefs.getString(app.getString(R.string.topics), "")

    /** A user signed in on this device (FCM handed it a token), on the main screen. */
    private fun signedInMain(): ActivityMain {
        // The token has to be handed over before signIn, because the next line expects the server
        // to hold it for user 1 right after sign-in.
        Robolectric.buildService(FirebaseService::class.java).create().get().onNewToken("fcm-token-1")
        signIn()
        assertEquals("fcm-token-1", server.fcmTokens["1"])
        return Robolectric.buildActivity(ActivityMain::class.java).setup().get()
    }

    private fun logOut(main: ActivityMain, answer: Int) {
        main.findViewById<View>(R.id.logout_button)!!.performClick()
        // The dialog is shown through a fragment transaction, so the looper has to run before the
        // fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (main.supportFragmentManager.findFragmentByTag("Dialog Simple") as DialogFragment).dialog as AlertDialog
        dialog.getButton(answer).performClick()
        // Idling again lets the click's local handling run; replies from the server are still
        // awaited with waitFor by the callers.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun noKeepsTheUserAndYesEndsTheSession() {
        val main = signedInMain()
        // Captured before any log-out, because storedUser is expected to be null afterwards, and
        // the old id and session token are still needed to question the server.
        val user = storedUser!!
        assertEquals("tp_region_1", topics)

        // The negative answer must change nothing: the activity stays open, the topics remain and
        // the session token is the same.
        logOut(main, DialogInterface.BUTTON_NEGATIVE)
        assertFalse(main.isFinishing)
        assertEquals("tp_region_1", topics)
        assertEquals(user.sessionToken, storedUser?.sessionToken)

        logOut(main, DialogInterface.BUTTON_POSITIVE)
        waitFor("back to sign in") { main.isFinishing }
        assertEquals(ActivityLogin::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertNull(storedUser)
        assertEquals("", topics)
        assertNull(server.fcmTokens["1"])
        var session: ApiStatus? = null
        // Asks for the profile with the old credentials directly through HandlerApi. An EXPIRED
        // reply shows that the server ended the session, not only the copy on the device.
        HandlerApi(app).getProfile(JsonObject().apply { addProperty("u", user.id); addProperty("t", user.sessionToken) }) { status, _ -> session = status }
        waitFor("the old session's reply") { session != null }
        assertEquals(ApiStatus.EXPIRED, session)
    }

    @Test
    fun logoutWithASessionEndedElsewhereStillSignsOut() {
        val main = signedInMain()
        var ended: ApiStatus? = null
        // Ends the session with a direct API call, as another device would, sending only the user
        // id.
        HandlerApi(app).logout(JsonObject().apply { addProperty("u", storedUser!!.id) }) { status, _ -> ended = status }
        waitFor("the session ended on another device") { ended == ApiStatus.SUCCESS }
        logOut(main, DialogInterface.BUTTON_POSITIVE)
        waitFor("back to sign in") { main.isFinishing }
        // This toast shows that the app still signs out locally when its own logout call finds the
        // session already ended.
        assertEquals("Your session has expired, please sign in again", ShadowToast.getTextOfLatestToast())
        assertEquals(ActivityLogin::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertNull(storedUser)
        assertEquals("", topics)
    }

    @Test
    fun failedLogoutKeepsTheUserSignedIn() {
        val main = signedInMain()
        // With failWith at 500, the log-out request is expected to fail. The asserts below check
        // that nothing local changed: the screen, the stored name and the topics.
        server.failWith = 500
        logOut(main, DialogInterface.BUTTON_POSITIVE)
        waitFor("the error toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.connection_error) }
        assertFalse(main.isFinishing)
        assertEquals("Ahmad Tester", storedUser?.name)
        assertEquals("tp_region_1", topics)
    }
}

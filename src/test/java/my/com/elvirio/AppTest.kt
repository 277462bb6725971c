package my.com.elvirio

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import my.com.elvirio.activities.ActivityLogin
import my.com.elvirio.activities.ActivitySplash
import my.com.elvirio.database.SQLiteDB
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import my.com.elvirio.profiles.User
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import stubs.server.ApiServer

/**
 * Base of the app's tests: the API server stand-in runs with fresh data, and the database
 * singleton is dropped after each test, since Robolectric gives every test a new application.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    lateinit var server: ApiServer
    val prefs: SharedPreferences get() = app.getSharedPreferences(app.getString(R.string.shared_preference), 0)
    val storedUser: User? get() = Gson().fromJson(prefs.getString(app.getString(R.string.user), ""), User::class.java)

    @Before
    fun startServer() {
        // Android creates FirebaseInitProvider from the manifest before the app runs; Robolectric
        // registers it without creating it.
        FirebaseApp.initializeApp(app)
        server = ApiServer.ensureStarted()
        server.failWith = null
        server.reset()
    }

    @After
    fun dropDatabase() {
        SQLiteDB::class.java.getDeclaredField("instance").apply { isAccessible = true }
            .let { field -> (field.get(null) as SQLiteDB?)?.close(); field.set(null, null) }
    }

    companion object {
        val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
            Manifest.permission.INTERNET, Manifest.permission.VIBRATE, Manifest.permission.POST_NOTIFICATIONS)

        init {
            // Retrofit delivers callbacks on the main looper only on Android, which it knows by
            // this name; Robolectric runs on a plain JVM.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /** Runs the main looper (Retrofit answers there) until [done] holds. */
    fun waitFor(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        // Robolectric's clock is its own: it moves on 10 ms a round, as real time does.
        var rounds = timeoutMs / 10
        var met = done()
        while (!met && rounds-- > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
            met = done()
        }
        assertTrue("timed out waiting for $what; last toast: ${ShadowToast.getTextOfLatestToast()}", met)
    }

    /** Starts the app at its launcher with the permissions granted, and returns where it goes. */
    fun startApp(): Intent {
        while (shadowOf(app).nextStartedActivity != null) { /* earlier starts are not this one's */ }
        shadowOf(app).grantPermissions(*PERMISSIONS)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        var next: Intent? = null
        waitFor("start-up") { next = shadowOf(splash).nextStartedActivity; next != null }
        return next!!
    }

    /** Starts the app and signs in on its login screen, as a person would; the user is then stored. */
    fun signIn(phone: String = "0123456789", password: String = "password123"): User {
        startApp()
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        login.findViewById<EditText>(R.id.phone_number)!!.setText(phone)
        login.findViewById<EditText>(R.id.password)!!.setText(password)
        login.findViewById<View>(R.id.login_button)!!.performClick()
        waitFor("sign in") { login.isFinishing }
        return storedUser!!
    }
}

package my.com.elvirio.activities

import android.os.Looper
import my.com.elvirio.AppTest
import my.com.elvirio.R
import my.com.elvirio.database.SQLiteDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executors

/** Here the FCM token fetch at start-up fails (no push service), and the app logs E101. */
class ErrorLogTest : AppTest() {
    private val io = Executors.newSingleThreadExecutor()
    private fun stored(code: String) = io.submit<List<String>> {
        SQLiteDB.getInstance(app).errorLogDao().getAll().filter { it.code == code }.map { it.submitted }
    }.get()
    private fun sent(code: String) = server.errorLogs.filter { it["code"].asString == code }
    private val e101 get() = app.getString(R.string.fcm_error_code)

    /** Another start of the app: any BaseActivity's onCreate. */
    private fun nextStart() = Robolectric.buildActivity(ActivityLogin::class.java).setup()

    @Test
    fun loggedErrorIsSentOnce() {
        startApp()
        waitFor("E101 sent and marked") { sent(e101).isNotEmpty() && stored(e101) == listOf("YES") }
        val log = sent(e101).single()
        assertEquals(app.getString(R.string.fcm_token_error), log["label"].asString)
        assertEquals("", log["user_id"].asString)
        assertTrue(log["OS"].asString.startsWith("Android"))

        nextStart()
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        assertEquals(1, sent(e101).size)
    }

    @Test
    fun errorLoggedWhileTheServerIsDownIsSentAtTheNextStart() {
        shadowOf(app).grantPermissions(*PERMISSIONS)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        // The server goes away once the start-up lists are in, before the token fetch fails.
        waitFor("start-up lists") { prefs.getString(app.getString(R.string.contest), "")!!.isNotEmpty() }
        server.stop()
        waitFor("sign-in screen") { shadowOf(splash).nextStartedActivity != null }
        waitFor("E101 stored") { stored(e101) == listOf("NO") }
        // Its send is on its way to the stopped server: it fails there before the server is back.
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }

        server.start()
        nextStart()
        waitFor("E101 sent at the next start") { sent(e101).size == 1 && stored(e101) == listOf("YES") }
    }
}

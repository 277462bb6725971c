package my.com.elvirio

import android.app.Application
import android.os.Looper
import my.com.elvirio.database.SQLiteDB
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

/**
 * Base of the app's tests: the API server stand-in runs with fresh data, and the database
 * singleton is dropped after each test, since Robolectric gives every test a new application.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.ensureStarted()
        server.failWith = null
        server.reset()
    }

    @After
    fun dropDatabase() {
        SQLiteDB::class.java.getDeclaredField("instance").apply { isAccessible = true }
            .let { field -> (field.get(null) as SQLiteDB?)?.close(); field.set(null, null) }
    }

    /** Runs the main looper (Retrofit answers there) until [done] holds. */
    fun waitFor(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", done())
    }
}

package my.com.elvirio

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import my.com.elvirio.activities.ActivitySplash
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (start.sh; left out of `mvn test`): with the API server stand-in running, the
 * app starts at its launcher as a first-time user, goes where it leads, signs in there as user 1,
 * and each screen it shows is saved to target/screens/<n>-<Activity>.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartApp : AppTest() {
    private var shown = 0

    private fun save(activity: Activity) {
        // Lets the screen lay out and its images load.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); Thread.sleep(25) }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/${++shown}-${activity.javaClass.simpleName}.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }

    /** Waits for [from] to start its next screen, opens that screen and saves it. */
    private fun follow(from: Activity, what: String): Activity {
        var next: Intent? = null
        waitFor(what) { next = shadowOf(from).nextStartedActivity; next != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, next).setup().get().also { save(it) }
    }

    @Test
    fun start() {
        File("target/screens").deleteRecursively()
        shadowOf(app).grantPermissions(*PERMISSIONS)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        save(splash)
        val login = follow(splash, "start-up")
        login.findViewById<EditText>(R.id.phone_number)?.setText("0123456789")
        login.findViewById<EditText>(R.id.password)?.setText("password123")
        login.findViewById<View>(R.id.login_button)?.performClick()
        follow(login, "sign in")
    }
}

/*
 * Holds ScreenTest, the shared base of the screen tests, and MainTest, which checks the main
 * screen. ScreenTest wraps the main looper, fragment managers and views in short helpers. Its call
 * method sends one request through HandlerApi and blocks until the reply arrives. MainTest opens
 * ActivityMain after a sign-in, switches pages through the navigation buttons, checks the
 * first-launch tutorial and the two-press back exit, and fills in the update-profile sheet that
 * appears when profile fields are blank. Two steps are global: the choreographer is paused before
 * each test, and the default time zone is restored after each one.
 */
package my.com.elvirio.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import my.com.elvirio.AppTest
import my.com.elvirio.R
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.fragments.FragmentCommunity
import my.com.elvirio.fragments.FragmentLuckyDraw
import my.com.elvirio.fragments.FragmentManufacture
import my.com.elvirio.fragments.FragmentPaddyField
import my.com.elvirio.fragments.FragmentRetail
import my.com.elvirio.handlers.HandlerApi
import my.com.elvirio.modals.BottomSheetUpdateProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.util.TimeZone

/** Helpers of MainTest, PagesTest and ProfileTest. */
abstract class ScreenTest : AppTest() {
    /**
     * Runs the main-looper tasks that fall due within ms of fake time, moving the clock forward by
     * that much. With 0 it only runs the tasks already due.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Takes the last matching fragment in the manager's list, so a newer sheet of the same type
     * wins over an older one. Throws NoSuchElementException if none is attached.
     */
    inline fun <reified T : DialogFragment> FragmentManager.shown(): T = fragments.filterIsInstance<T>().last()
    /**
     * Works only once the fragment's dialog exists and is an AlertDialog; otherwise the cast or
     * the click throws.
     */
    fun DialogFragment.press(button: Int) = (dialog as AlertDialog).getButton(button).performClick()
    /**
     * These view helpers use !! on the lookup, so a wrong id fails the test at once instead of
     * acting on nothing.
     */
    fun View.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    fun View.click(id: Int) = findViewById<View>(id)!!.performClick()
    fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /** The activity started last (Robolectric keeps them newest first). */
    fun lastStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Calls the server through the app's own client, as another device of the user would. */
    fun <T> call(request: HandlerApi.(JsonObject, (ApiStatus, T) -> Unit) -> Unit, vararg body: Pair<String, String>): T {
        // Only the reply object is kept and the status is dropped, so callers check the reply's
        // content instead.
        var reply: T? = null
        // request is a member reference such as HandlerApi::updateProfile, applied to a fresh
        // HandlerApi. Each pair becomes a string property of the JSON body.
        HandlerApi(app).request(JsonObject().apply { body.forEach { addProperty(it.first, it.second) } }) { _, r -> reply = r }
        // Blocks until the callback has stored a non-null reply.
        waitFor("the server") { reply != null }
        return reply!!
    }
}

class MainTest : ScreenTest() {
    private fun openMain(): ActivityMain {
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        // Moves the fake clock 600 ms so that delayed work the screen posts while it starts has
        // run before the test inspects it.
        idle(600)
        return main
    }

    // FragmentCommunity restarts its vapour animations from their end listeners. Robolectric runs
    // frames while the looper idles, moving its clock on, so on that page idle() would never
    // return; paused, frames come only as the test moves the clock.
    @Before
    fun framesFollowTheClock() = ShadowChoreographer.setPaused(true)

    /**
     * Captured when the test instance is built, so the After method restores the zone this test
     * started with. The profile test below changes it.
     */
    private val zone = TimeZone.getDefault()
    @After
    fun zoneBack() = TimeZone.setDefault(zone)

    @Test
    fun fivePagesWithButtonsTutorialAndDoubleBack() {
        signIn()
        val main = openMain()
        val pager = main.findViewById<ViewPager2>(R.id.view_pager)!!
        val nav = main.findViewById<LinearLayout>(R.id.navigation_layout)!!
        val names = listOf(R.string.home, R.string.about_us, R.string.process, R.string.products, R.string.campaign).map(app::getString)
        // The navigation bar holds the five page buttons in pager order, followed by the logout
        // button, so child index i selects page i.
        assertEquals(names + app.getString(R.string.logout_button), (0 until nav.childCount).map { (nav.getChildAt(it) as MaterialButton).text })
        val pages = listOf(FragmentLuckyDraw::class, FragmentPaddyField::class, FragmentManufacture::class, FragmentRetail::class, FragmentCommunity::class)
        // The mixed order checks that each button jumps straight to its own page, not merely to
        // the next one.
        for (page in listOf(3, 1, 4, 2, 0)) {
            nav.getChildAt(page).performClick()
            // Waiting for SCROLL_STATE_IDLE as well lets the page change settle before its
            // fragment is looked up.
            waitFor("page $page") { pager.currentItem == page && pager.scrollState == ViewPager2.SCROLL_STATE_IDLE }
            // FragmentStateAdapter tags its fragments "f" followed by the item id, and by default
            // the item id is the position.
            assertTrue(pages[page].isInstance(main.supportFragmentManager.findFragmentByTag("f$page")))
        }
        // After a plain sign-in the update-profile sheet must not be attached. The next test sets
        // up the case where it is.
        assertTrue(main.supportFragmentManager.fragments.none { it.tag == "Bottom Sheet Update Profile" })

        // The tutorial covers the screen on the first launch; a tap hides it for good.
        fun overlays(activity: ActivityMain) = (activity.findViewById<View>(R.id.view_pager)!!.parent as ConstraintLayout)
            .let { root -> (0 until root.childCount).map(root::getChildAt) }.filter { it is ImageView && it.isShown }
        // single() fails unless exactly one image overlay is showing over the pager.
        val tutorial = overlays(main).single()
        tutorial.performClick()
        // The tap both hides the overlay and stores "NO" under first_launch. Because it is stored,
        // a newly opened main screen shows no overlay at all.
        assertEquals(View.GONE to "NO", tutorial.visibility to prefs.getString(app.getString(R.string.first_launch), ""))
        assertEquals(listOf<View>(), overlays(openMain()))

        // Back leaves only when pressed twice within 2 s.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(app.getString(R.string.back_message), ShadowToast.getTextOfLatestToast())
        // 2100 ms of fake time puts the next press outside the 2 s window, so it only shows the
        // message again. The third press follows with no idle in between and finishes the
        // activity.
        idle(2100)
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun blankProfileFieldIsAskedForAndSent() {
        val user = signIn()
        // Blanks the ic and dob fields on the server, so the app finds them missing the next time
        // it starts.
        call(HandlerApi::updateProfile, "u" to user.id, "t" to user.sessionToken, "ic" to "", "dob" to "")
        // startApp is expected to send the signed-in user straight to ActivityMain.
        assertEquals(ActivityMain::class.java.name, startApp().component!!.className)
        val main = openMain()
        val sheet = main.supportFragmentManager.shown<BottomSheetUpdateProfile>()
        val view = sheet.requireView()
        // Only the blank field's input is shown: the ic layout is visible and the email layout is
        // hidden.
        assertEquals(listOf(true, false), listOf(R.id.ic_layout, R.id.email_layout).map { view.findViewById<View>(it)!!.isShown })

        // West of UTC the picked day stays the day picked; a picked country is sent.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        // Focusing the dob field is what opens the date picker, tagged "Date Picker".
        view.findViewById<View>(R.id.dob)!!.requestFocus()
        idle(100)
        val picker = main.supportFragmentManager.findFragmentByTag("Date Picker") as MaterialDatePicker<*>
        picker.dialog!!.findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
        idle(100)
        // The picker's selection is midnight UTC of the chosen day, so reading it at UTC gives
        // that day. Read at the New York offset, the same instant falls at 19:00 or 20:00 of the
        // day before, which is the slip this assert guards against.
        val picked = Instant.ofEpochMilli(picker.selection as Long).atOffset(ZoneOffset.UTC).toLocalDate().toString()
        assertEquals(picked, view.text(R.id.dob))
        // Passing false as the second argument turns off filtering, so no drop-down opens.
        view.findViewById<AutoCompleteTextView>(R.id.country)!!.setText("Singapore", false)

        view.click(R.id.update_button)
        // While ic is blank, the first submit must be refused locally with the ic error.
        assertEquals(app.getString(R.string.ic_error), view.findViewById<TextInputLayout>(R.id.ic_layout)!!.error)
        view.type(R.id.ic, "900101-14-9999")
        server.failWith = 500
        view.click(R.id.update_button)
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.connection_error) }
        // After the connection error the sheet must still be open, so the user's input is not
        // lost.
        assertTrue(sheet.isAdded)

        server.failWith = null
        view.click(R.id.update_button)
        waitFor("the sheet to close") { !sheet.isAdded }
        // Reads the profile back from the server, so the check covers what was actually sent and
        // not just what the sheet shows.
        assertEquals(listOf("900101-14-9999", picked, "Singapore"),
            call(HandlerApi::getProfile, "u" to user.id, "t" to user.sessionToken).user.let { listOf(it.ic, it.dob, it.country) })
    }
}

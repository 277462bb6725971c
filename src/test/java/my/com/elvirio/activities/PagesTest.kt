/*
 * Checks the actions on each page of the main screen, mostly that each one opens a web view sheet
 * at the expected local address. main() signs in and builds ActivityMain only on its first call
 * within a test, then keeps it in screen, and page() finds a page's fragment once at least five
 * fragments are attached. Sheets are opened in each page's child fragment manager, and the URL is
 * read from Robolectric's record of the web view's last load. The final part removes the network
 * capabilities, so the no-network frame shows instead of a load.
 */
package my.com.elvirio.activities

import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import my.com.elvirio.R
import my.com.elvirio.fragments.FragmentCommunity
import my.com.elvirio.fragments.FragmentLuckyDraw
import my.com.elvirio.fragments.FragmentManufacture
import my.com.elvirio.fragments.FragmentPaddyField
import my.com.elvirio.fragments.FragmentRetail
import my.com.elvirio.modals.BottomSheetWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

class PagesTest : ScreenTest() {
    /**
     * The prefix of every expected URL; each page appends its own file name.
     */
    private val html = "http://localhost:8080/api/html/"
    private lateinit var screen: ActivityMain

    private fun main(): ActivityMain {
        if (!::screen.isInitialized) {
            signIn()
            screen = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
            // page() looks pages up among these fragments, so all five pages have to be attached
            // before any lookup.
            waitFor("the pages") { screen.supportFragmentManager.fragments.size >= 5 }
        }
        return screen
    }
    /**
     * single() fails if a page type is attached twice or not at all.
     */
    private inline fun <reified T : Fragment> page(): T = main().supportFragmentManager.fragments.filterIsInstance<T>().single()

    private fun Fragment.tap(id: Int) = requireView().findViewById<View>(id)!!.performClick()
    /**
     * Web sheets are shown in the page's child fragment manager, not in the activity's.
     */
    private fun Fragment.sheet(): View = childFragmentManager.shown<BottomSheetWebView>().requireView()
    private fun View.loaded() = shadowOf(findViewById<WebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun luckyDrawOpensContestWinnersProfileAndScan() {
        val draw = page<FragmentLuckyDraw>()
        val card = draw.requireView().findViewById<View>(R.id.qr_card)!!
        waitFor("the card") { card.height > 0 }
        // Pulling the card up past the top reveals it; the contest page opens once it springs back.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 1000f, 0))
        // The move's y is offset by card.y, so the distance the finger travels follows the card's
        // position. For example, with card.y at 200 the finger goes from 1000 to 1100.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10f, 1300f - card.y, 0))
        // The blocker is already visible right after the move, before the contest sheet is
        // attached.
        assertEquals(View.VISIBLE, draw.requireView().findViewById<View>(R.id.blocker)!!.visibility)
        waitFor("the contest page") { draw.childFragmentManager.fragments.isNotEmpty() }
        // Runs the posted work so the sheet's web view has received its URL before it is read.
        idle()
        assertEquals(html + "contest.php", draw.sheet().loaded())

        draw.tap(R.id.winner_button)
        idle()
        assertEquals(html + "winner_list.php", draw.sheet().loaded())
        draw.tap(R.id.profile_button)
        // lastStarted takes the newest started intent off Robolectric's record, so each check sees
        // only the activity started by the tap just before it.
        assertEquals(ActivityProfile::class.java.name, lastStarted()!!.component!!.className)
        draw.tap(R.id.scan_button)
        assertEquals(ActivityScanV2::class.java.name, lastStarted()!!.component!!.className)
    }

    @Test
    fun otherPagesOpenTheirWebPagesOrTheNoNetworkNotice() {
        // The community page has two buttons, so it appears twice with different ids.
        val buttons = listOf(Triple(page<FragmentPaddyField>(), R.id.action_button, "about.php"),
            Triple(page<FragmentManufacture>(), R.id.action_button, "process.php"),
            Triple(page<FragmentRetail>(), R.id.action_button, "all_product.php"),
            Triple(page<FragmentCommunity>(), R.id.action_button, "community.php"),
            Triple(page<FragmentCommunity>(), R.id.action_button_2, "jadualwaktupuasa.php"))
        for ((fragment, button, name) in buttons) {
            fragment.tap(button)
            idle()
            assertEquals(html + name, fragment.sheet().loaded())
            // While the network is up, the no-network frame stays hidden.
            assertEquals(View.GONE, fragment.sheet().findViewById<View>(R.id.no_network_frame)!!.visibility)
        }

        val network = app.getSystemService(ConnectivityManager::class.java)!!
        // Replaces the active network's capabilities with an empty set, after which the retail
        // page is expected to show the notice instead of loading.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val retail = page<FragmentRetail>()
        retail.tap(R.id.action_button)
        idle()
        // A null here shows that the web view was given no URL at all.
        assertNull(retail.sheet().loaded())
        assertTrue(retail.sheet().findViewById<View>(R.id.no_network_frame)!!.visibility == View.VISIBLE)
    }
}

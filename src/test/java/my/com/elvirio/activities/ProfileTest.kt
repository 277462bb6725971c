/*
 * Tests the profile screen and everything it opens: the entries, winnings, redemption and edit
 * sheets, the delete-account dialog and the notification list. openProfile builds ActivityProfile
 * and waits until the greeting shows the expected name, which marks the profile reply as applied.
 * The extension helpers then read texts, list counts and rows from the window's decor view. Server
 * state is set up beforehand through call, which changes or ends the session the way another
 * device would. Tests that pick a date move the default zone west of UTC, and the After method
 * puts it back.
 */
package my.com.elvirio.activities

import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import my.com.elvirio.R
import my.com.elvirio.dialogs.DialogDeleteAccount
import my.com.elvirio.dialogs.DialogSimple
import my.com.elvirio.handlers.HandlerApi
import my.com.elvirio.modals.BottomSheetEditProfile
import my.com.elvirio.modals.BottomSheetEntry
import my.com.elvirio.modals.BottomSheetNotification
import my.com.elvirio.modals.BottomSheetRedemption
import my.com.elvirio.modals.BottomSheetWinning
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Instant
import java.time.ZoneOffset
import java.util.TimeZone

class ProfileTest : ScreenTest() {
    private val zone = TimeZone.getDefault()
    @After
    fun zoneBack() = TimeZone.setDefault(zone)

    /**
     * The greeting serves as the ready signal, so a test that renames the account must pass the
     * new name, or the wait never ends.
     */
    private fun openProfile(name: String = "Ahmad Tester"): ActivityProfile {
        val profile = Robolectric.buildActivity(ActivityProfile::class.java).setup().get()
        waitFor("the profile") { profile.text(R.id.greeting) == app.getString(R.string.greeting_text, name) }
        idle(100)
        return profile
    }

    /**
     * The decor view lets ScreenTest's View helpers find anything in the activity's window.
     */
    private val ActivityProfile.root: View get() = window.decorView
    private fun ActivityProfile.text(id: Int) = root.text(id)
    private fun View.list(id: Int) = findViewById<RecyclerView>(id)!!
    private fun ActivityProfile.count(id: Int) = root.list(id).adapter!!.itemCount
    /**
     * The order is entries, season entries, winnings and redemptions. Each true means that list's
     * empty text is visible.
     */
    private fun ActivityProfile.shownTexts() = listOf(R.id.no_entry_text, R.id.no_season_entry_text, R.id.no_winning_text, R.id.no_redemption_text)
        .map { findViewById<View>(it)!!.visibility == View.VISIBLE }
    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and !! then
     * fails. This is why rows are read only after idling.
     */
    private fun View.row(list: Int, position: Int) = list(list).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun profileShowsDetailsEntriesAndPrizesAndStoresTheRefreshedUser() {
        val user = signIn()
        // Renames the account on the server before the screen opens, so the greeting and the
        // stored user can only show the new name if the screen fetched the profile.
        call(HandlerApi::updateProfile, "u" to user.id, "t" to user.sessionToken, "full_name" to "Ahmad Baru")
        val profile = openProfile("Ahmad Baru")
        assertEquals(listOf("ahmad@example.com", "0123456789", "Individual", "Kuala Lumpur", "Malay", "500", "Lucky Draw 2025"),
            listOf(R.id.email, R.id.contact, R.id.type, R.id.region, R.id.race, R.id.points, R.id.current_contest_title).map { profile.text(it) })
        assertEquals(listOf(2, 2, 2, 1), listOf(R.id.entry_recycler_view, R.id.season_entry_recycler_view, R.id.prize_recycler_view,
            R.id.redemption_recycler_view).map { profile.count(it) })
        assertEquals(listOf(false, false, false, false), profile.shownTexts())
        // The fetched name replaces the stored one, while the stored session token stays the one
        // from sign-in.
        assertEquals("Ahmad Baru" to user.sessionToken, storedUser!!.name to storedUser!!.sessionToken)

        profile.root.click(R.id.more_button)
        idle()
        val entries = profile.supportFragmentManager.shown<BottomSheetEntry>().requireView()
        // The entries sheet lists the same two entries, and its empty text is hidden.
        assertEquals(2 to View.GONE, entries.list(R.id.recycler_view).adapter!!.itemCount to entries.findViewById<View>(R.id.no_item_text)!!.visibility)

        // Tapping the first prize row's card opens the winning sheet for that prize.
        profile.root.row(R.id.prize_recycler_view, 0).click(R.id.card)
        idle()
        val winning = profile.supportFragmentManager.shown<BottomSheetWinning>().requireView()
        assertEquals(listOf("GRAND-01", "Lucky Draw 2024", "QR-0999", "Congratulations on the grand prize!"),
            listOf(R.id.prize, R.id.contest_name, R.id.qr_code_id, R.id.message).map { winning.text(it) })
    }

    @Test
    fun emptyListsShowTheirTextsErrorsStayAndAStaleSessionLogsOut() {
        // Signing in with the second phone number gives an account whose four lists are all empty,
        // as the next assert expects.
        val user = signIn("0198765432")
        val profile = openProfile("Siti Baru")
        assertEquals(listOf(true, true, true, true), profile.shownTexts())
        profile.root.click(R.id.more_button)
        idle()
        assertEquals(View.VISIBLE, profile.supportFragmentManager.shown<BottomSheetEntry>().requireView().findViewById<View>(R.id.no_item_text)!!.visibility)

        server.failWith = 500
        Robolectric.buildActivity(ActivityProfile::class.java).setup().get().let {
            waitFor("the error") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.connection_error) }
            // A server error while loading only raises a toast; the screen stays open.
            assertFalse(it.isFinishing)
        }

        // Signed out elsewhere: the stored session is stale.
        server.failWith = null
        // Ends the session through the API while the device still holds its token.
        call(HandlerApi::logout, "u" to user.id)
        val stale = Robolectric.buildActivity(ActivityProfile::class.java).setup().get()
        waitFor("the logout") { stale.isFinishing }
        assertEquals(ActivityLogin::class.java.name, lastStarted()!!.component!!.className)
        // Besides returning to sign-in, the stale session leaves an empty string stored under the
        // user key.
        assertEquals("", prefs.getString(app.getString(R.string.user), null))
    }

    @Test
    fun editProfileSendsTheChangesAndShowsThem() {
        signIn()
        val profile = openProfile()
        // Opens the edit sheet from the options menu item.
        shadowOf(profile).clickMenuItem(R.id.edit)
        idle()
        val sheet = profile.supportFragmentManager.shown<BottomSheetEditProfile>().requireView()
        sheet.type(R.id.full_name, "Ahmad Edited")
        sheet.type(R.id.email, "not-an-email")
        sheet.click(R.id.submit_button)
        // A malformed email is refused locally, and the error is shown on its layout.
        assertEquals(app.getString(R.string.email_error), sheet.findViewById<TextInputLayout>(R.id.email_layout)!!.error)

        // West of UTC the picked day stays the day picked; a picked country is sent.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        sheet.findViewById<View>(R.id.dob)!!.requestFocus()
        idle()
        val picker = profile.supportFragmentManager.findFragmentByTag("Date Picker") as MaterialDatePicker<*>
        picker.dialog!!.findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
        idle()
        // Read at UTC for the same reason as in MainTest: the selection is midnight UTC of the
        // chosen day.
        val picked = Instant.ofEpochMilli(picker.selection as Long).atOffset(ZoneOffset.UTC).toLocalDate().toString()
        assertEquals(picked, sheet.text(R.id.dob))
        sheet.findViewById<MaterialAutoCompleteTextView>(R.id.country)!!.setText("Singapore", false)

        sheet.type(R.id.email, "edited@example.com")
        sheet.click(R.id.submit_button)
        // The new greeting shows that the server's reply has been applied. After that the shown
        // and stored email, dob and country are compared.
        waitFor("the edited profile") { profile.text(R.id.greeting) == app.getString(R.string.greeting_text, "Ahmad Edited") }
        assertEquals("edited@example.com" to "edited@example.com", profile.text(R.id.email) to storedUser!!.email)
        assertEquals(picked to "Singapore", storedUser!!.dob to storedUser!!.country)
    }

    @Test
    fun recreatedScreenBringsItsSheetsBackAndClosesTheDeleteQuestion() {
        signIn()
        // The controller is kept, not just the activity, so that recreate can be called on it
        // later.
        val screen = Robolectric.buildActivity(ActivityProfile::class.java).setup()
        waitFor("the profile") { screen.get().text(R.id.greeting) == app.getString(R.string.greeting_text, "Ahmad Tester") }
        idle(100)
        // Opens three sheets and the delete dialog one after another with no idle in between; the
        // single idle below shows them all.
        screen.get().root.click(R.id.more_button)
        screen.get().root.row(R.id.prize_recycler_view, 0).click(R.id.card)
        shadowOf(screen.get()).clickMenuItem(R.id.edit)
        screen.get().root.click(R.id.delete_account_button)
        idle()
        // Destroys and rebuilds the activity with its saved state, which brings the fragment
        // manager's fragments back.
        screen.recreate()
        idle()
        val fm = screen.get().supportFragmentManager
        assertEquals(2, fm.shown<BottomSheetEntry>().requireView().list(R.id.recycler_view).adapter!!.itemCount)
        assertEquals("GRAND-01", fm.shown<BottomSheetWinning>().requireView().text(R.id.prize))
        assertEquals("Ahmad Tester", fm.shown<BottomSheetEditProfile>().requireView().text(R.id.full_name))
        // The sheets come back with their content, while the delete dialog must not be among the
        // restored fragments.
        assertTrue(fm.fragments.none { it is DialogDeleteAccount })
    }

    @Test
    fun notificationsListAndOpenTheirDetail() {
        signIn()
        shadowOf(openProfile()).clickMenuItem(R.id.notification)
        // Building the activity from the intent the menu click started makes it start as the app
        // itself would start it.
        val screen = Robolectric.buildActivity(ActivityNotification::class.java, lastStarted()).setup()
        val list = screen.get()
        waitFor("the notifications") { list.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter!!.itemCount == 2 }
        idle(100)
        assertEquals(View.GONE, list.findViewById<View>(R.id.no_item_frame)!!.visibility)
        // Position 1 is the second notification, and its detail is checked below.
        list.window.decorView.row(R.id.recycler_view, 1).performClick()
        idle()
        val detail = list.supportFragmentManager.shown<BottomSheetNotification>().requireView()
        waitFor("the detail") { detail.text(R.id.title) == "Winners announced" }
        assertEquals("See the winner list for January." to "2025-02-01 09:00:00", detail.text(R.id.description) to detail.text(R.id.datetime))
        // After recreate the detail sheet is restored and shows the same notification again.
        screen.recreate()
        val restored = screen.get().supportFragmentManager.shown<BottomSheetNotification>().requireView()
        waitFor("the detail again") { restored.text(R.id.title) == "Winners announced" }

        // The second account has no notifications, so the empty frame is expected.
        signIn("0198765432")
        val none = Robolectric.buildActivity(ActivityNotification::class.java).setup().get()
        waitFor("the empty list") { none.findViewById<View>(R.id.no_item_frame)!!.visibility == View.VISIBLE }
    }

    @Test
    fun deletingTheAccountSendsTheReasonAndEndsTheSignIn() {
        signIn()
        val profile = openProfile()
        profile.root.click(R.id.delete_account_button)
        idle()
        val dialog = profile.supportFragmentManager.shown<DialogDeleteAccount>()
        val reason = dialog.dialog!!.findViewById<MaterialAutoCompleteTextView>(R.id.reason)!!
        // The reasons arrive asynchronously, so the wait is for the adapter to hold all three of
        // them.
        waitFor("the reasons") { (reason.adapter?.count ?: 0) == 3 }
        assertEquals("I have another account", reason.adapter.getItem(1))
        dialog.press(BUTTON_POSITIVE)
        // Confirming with no reason chosen keeps the dialog open and shows this error on it.
        assertEquals(app.getString(R.string.reason_error), dialog.dialog!!.findViewById<TextInputLayout>(R.id.reason_layout)!!.error)

        reason.setText(reason.adapter.getItem(1).toString(), false)
        dialog.press(BUTTON_POSITIVE)
        waitFor("the logout") { profile.isFinishing }
        // Exactly one reason reaches the server, and it is the one picked.
        assertEquals(listOf("I have another account"), server.deleteReasons)
        assertEquals(ActivityLogin::class.java.name, lastStarted()!!.component!!.className)

        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get().window.decorView
        login.type(R.id.phone_number, "0123456789")
        login.type(R.id.password, "password123")
        login.click(R.id.login_button)
        // Signing in again with the deleted account's number and password must be refused.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Wrong phone number or password" }
    }

    @Test
    fun redemptionListsPrizesRedeemsAndRefuses() {
        signIn()
        val profile = openProfile()
        // Shows a fresh redemption sheet on each call, redeems the row at position, and returns
        // the newest DialogSimple the activity shows with the result.
        fun redeem(position: Int, closeFirst: Boolean = false): DialogSimple {
            BottomSheetRedemption().show(profile.supportFragmentManager, BottomSheetRedemption.TAG)
            idle()
            val sheet = profile.supportFragmentManager.shown<BottomSheetRedemption>()
            // Waits for all three prizes; rows are read only after the extra idle lays them out.
            waitFor("the prizes") { sheet.requireView().list(R.id.recycler_view).adapter!!.itemCount == 3 }
            idle(100)
            sheet.requireView().row(R.id.recycler_view, position).click(R.id.redeem)
            idle()
            val confirm = sheet.childFragmentManager.shown<DialogSimple>()
            // Holding the server (its handler is synchronized) keeps the answer back until the sheet is closed.
            synchronized(server) {
                confirm.press(BUTTON_POSITIVE)
                idle()
                // With closeFirst the sheet is dismissed and its removal run at once, while the
                // reply is still held back, so the result arrives after the sheet is gone.
                if (closeFirst) {
                    sheet.requireView().click(R.id.cancel_button)
                    profile.supportFragmentManager.executePendingTransactions()
                }
            }
            // The result dialog is expected in the activity's manager, not the sheet's, so it can
            // still appear after the sheet has closed. A non-null dialog means it has been
            // created.
            waitFor("the result") { profile.supportFragmentManager.fragments.lastOrNull().let { it is DialogSimple && it.dialog != null } }
            return profile.supportFragmentManager.shown()
        }
        // alertTitle is the AppCompat AlertDialog's title view.
        fun DialogSimple.title() = dialog!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

        // The sheet is closed before the answer comes: it is still shown, and acted on.
        val done = redeem(1, closeFirst = true)
        assertEquals(app.getString(R.string.redemption_success), done.title())
        done.press(BUTTON_POSITIVE)
        // The points shown on the profile drop to 100 after the successful redemption is
        // confirmed.
        waitFor("the new points") { profile.text(R.id.points) == "100" }

        // The prize at position 2 is refused, and the server's reason is shown as the message.
        val refused = redeem(2)
        assertEquals(app.getString(R.string.redemption_failed) to "You do not have enough points",
            refused.title() to refused.dialog!!.findViewById<TextView>(R.id.message)!!.text.toString())
    }
}

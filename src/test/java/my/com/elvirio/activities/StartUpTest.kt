/*
 * Robolectric tests for app start-up: the splash screen loads reference lists into the database,
 * checks a stored session and asks for permissions. startApp returns the intent that start-up
 * launched, so tests read its class to see whether login or main was chosen. Database work runs on
 * a single-thread executor and each get() blocks until its batch ends. The seeded rows are
 * therefore in place before start-up and are counted only after it.
 */
package my.com.elvirio.activities

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import my.com.elvirio.AppTest
import my.com.elvirio.R
import my.com.elvirio.database.SQLiteDB
import my.com.elvirio.handlers.HandlerUtilities
import my.com.elvirio.profiles.District
import my.com.elvirio.profiles.Product
import my.com.elvirio.profiles.Race
import my.com.elvirio.profiles.Reason
import my.com.elvirio.profiles.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.Executors

class StartUpTest : AppTest() {
    /**
     * Stores user 1 as JSON under the user key; commit writes synchronously, before startApp reads
     * it.
     */
    private fun storeUser(token: String) =
        prefs.edit().putString(app.getString(R.string.user), HandlerUtilities(app).toJSON(User(id = "1", sessionToken = token, name = "Ahmad"))).commit()

    @Test
    fun startReplacesProductsAndProfilesThenGoesToLogin() {
        val db = SQLiteDB.getInstance(app)
        val io = Executors.newSingleThreadExecutor()
        // Rows an earlier start stored are replaced, not added to.
        io.submit {
            db.productDao().add(Product("99", "X99", "Old", ""))
            db.districtDao().add(District("99", "Old"))
            db.raceDao().add(Race("99", "Old"))
            db.reasonDao().add(Reason("99", "Old"))
        }.get()
        assertEquals(ActivityLogin::class.java.name, startApp().component!!.className)
        val lists = io.submit<List<Int>> {
            listOf(db.productDao().getAll().size, db.districtDao().getAll().size, db.raceDao().getAll().size, db.reasonDao().getAll().size)
        }.get()
        // Counts of products, districts, races and reasons; they match the fresh lists, so none of
        // the id-99 rows survived.
        assertEquals(listOf(4, 3, 4, 3), lists)
        assertTrue(prefs.getString(app.getString(R.string.contest), "")!!.contains("Lucky Draw 2025"))
    }

    @Test
    fun storedUserIsCheckedAndRefreshedBeforeMain() {
        storeUser("token-user-1")
        assertEquals(ActivityMain::class.java.name, startApp().component!!.className)
        // Points are filled in by the refresh while the session token stays the stored one.
        assertEquals("500" to "token-user-1", storedUser!!.points to storedUser!!.sessionToken)
        assertTrue(ShadowToast.showedToast(app.getString(R.string.welcome_message, "Ahmad")))
    }

    @Test
    fun staleSessionGoesToLoginAndServerErrorStays() {
        storeUser("stale-token")
        assertEquals(ActivityLogin::class.java.name, startApp().component!!.className)
        assertTrue(ShadowToast.showedToast("Your session has expired, please sign in again"))

        // With every request failing with 500 and the permissions granted beforehand, the splash
        // shows the connection error and starts nothing.
        server.failWith = 500
        shadowOf(app).grantPermissions(*PERMISSIONS)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        waitFor("the error") { ShadowToast.showedToast(app.getString(R.string.connection_error)) }
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun deniedPermissionLeadsToAppSettings() {
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        // The permission request is waited for rather than read right after setup.
        waitFor("the permission request") { shadowOf(splash).lastRequestedPermission != null }
        val requested = shadowOf(splash).lastRequestedPermission
        // Every requested permission is denied, under the request code the splash used.
        splash.onRequestPermissionsResult(requested.requestCode, requested.requestedPermissions,
            IntArray(requested.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()

        val warning = splash.supportFragmentManager.findFragmentByTag("Dialog Warning") as DialogFragment
        (warning.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(splash).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent targets this app through a package: URI.
        assertEquals(Uri.fromParts("package", app.packageName, null), settings.data)

        // Back from settings with the permissions granted, the start-up goes on.
        shadowOf(app).grantPermissions(*PERMISSIONS)
        shadowOf(splash).receiveResult(settings, 0, null)
        // peekNextStartedActivity does not consume the intent, so polling it repeatedly is
        // harmless.
        waitFor("the login screen") { shadowOf(splash).peekNextStartedActivity()?.component?.className == ActivityLogin::class.java.name }
    }
}

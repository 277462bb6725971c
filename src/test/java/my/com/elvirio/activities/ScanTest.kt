/*
 * Robolectric tests for the QR scanning screen, which is opened from the main screen's scan button
 * after signing in. Camera input comes from CameraFrames.supply, which takes a rendered QR bitmap,
 * and supplying null takes the code out of view. A decoded code opens the product sheet, and
 * tapping a row submits the ticket. Each test then reads the outcome from the tick animation, the
 * warning dialog, toasts or the reports the test server recorded. Decoding and replies happen off
 * the test's thread, so helpers poll with waitFor instead of asserting at once.
 */
package my.com.elvirio.activities

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.Camera
import androidx.camera.core.CameraFrames
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import my.com.elvirio.AppTest
import my.com.elvirio.R
import my.com.elvirio.dialogs.DialogWarning
import my.com.elvirio.modals.BottomSheetProduct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class ScanTest : AppTest() {
    /**
     * The four names the product sheet must list: productRows waits for exactly this set, and
     * scanTicket taps index 2.
     */
    private val products = listOf("Beras Wangi 5kg", "Beras Putih 10kg", "Beras Perang 2kg", "Beras Pulut 1kg")

    /**
     * Supplies no frame after every test, so no test starts with a code still in view.
     */
    @After
    fun noFrames() = CameraFrames.supply(null)

    /** Signs in and opens the scanner from the lucky-draw page's scan button. */
    private fun openScanner(camera: Boolean = true): ActivityScanV2 = scanner(camera).get()

    /**
     * Returns the controller rather than the activity, so tests can recreate, pause or resume the
     * screen. CAMERA is denied before the scanner is built because setup runs its creation.
     */
    private fun scanner(camera: Boolean = true): ActivityController<ActivityScanV2> {
        signIn()
        if (!camera) shadowOf(app).denyPermissions(CAMERA)
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        var scan: View? = null
        // The scan button is not there right after setup, so it is polled for until found.
        waitFor("the lucky-draw page") { scan = main.findViewById(R.id.scan_button); scan != null }
        scan!!.performClick()
        // The scanner is built from the intent the main screen started, so it gets whatever extras
        // the click put in it.
        return Robolectric.buildActivity(ActivityScanV2::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    /** The camera shows [code] as a QR code (6 px modules, quiet zone) in frames of the preview's size. */
    private fun show(scan: ActivityScanV2, code: String) {
        val view = scan.findViewById<View>(R.id.scanner)!!
        val (w, h) = view.width to view.height
        assertTrue("scanner laid out", w > 0 && h > 0)
        // Width and height 0 ask for the smallest matrix, one cell per module plus the quiet zone;
        // each cell is scaled to 6 px below.
        val m = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 0, 0)
        // Centres the code, e.g. a 29-module matrix is 174 px wide; in a 400x300 view left =
        // (400-174)/2 = 113 and top = (300-174)/2 = 63.
        val (left, top) = (w - m.width * 6) / 2 to (h - m.height * 6) / 2
        val pixels = IntArray(w * h) {
            // floorDiv keeps pixels left of or above the code negative (-1 floorDiv 6 = -1), so
            // they fall outside the range and stay white; plain / would turn -1..-5 into 0 and
            // draw a stray column.
            val x = (it % w - left).floorDiv(6); val y = (it / w - top).floorDiv(6)
            if (x in 0 until m.width && y in 0 until m.height && m[x, y]) Color.BLACK else Color.WHITE
        }
        // The array is read row by row, matching the index it = y * w + x used to fill it.
        CameraFrames.supply(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888))
    }

    /**
     * Null when no product sheet fragment is attached, e.g. after a recreation drops it.
     */
    private fun sheet(scan: ActivityScanV2) = scan.supportFragmentManager.findFragmentByTag("Bottom Sheet Product") as BottomSheetProduct?

    /** Waits for the product sheet to list the stored products; returns their rows by name. */
    private fun productRows(scan: ActivityScanV2): Map<String, View> {
        var rows = emptyMap<String, View>()
        waitFor("the product sheet") {
            // A sheet counts only while its dialog is showing; a dismissed or not yet shown sheet
            // gives an empty map and the wait goes on.
            val list = sheet(scan)?.dialog?.takeIf { it.isShowing }?.findViewById<RecyclerView>(R.id.recycler_view)
            // Only the first four adapter positions are read, one per product; positions with no
            // bound view holder are skipped.
            rows = (0 until 4).mapNotNull { list?.findViewHolderForAdapterPosition(it)?.itemView }
                .associateBy { it.findViewById<TextView>(R.id.product_name)!!.text.toString() }
            // Compared as sets, so row order does not matter, but a missing name keeps the wait
            // going.
            rows.keys == products.toSet()
        }
        return rows
    }

    /** Scans [code], then the ticket leaves the camera's view and the third product is tapped. */
    private fun scanTicket(scan: ActivityScanV2, code: String) {
        show(scan, code)
        val rows = productRows(scan)
        // The code leaves the view before the tap, so any later sheet must come from a new frame,
        // as assertScannerRuns relies on.
        CameraFrames.supply(null)
        rows.getValue(products[2]).performClick()
    }

    private fun warning(scan: ActivityScanV2): AlertDialog {
        var dialog: AlertDialog? = null
        waitFor("the warning") {
            // The warning is found by its fragment tag and counts only once its dialog is showing.
            dialog = (scan.supportFragmentManager.findFragmentByTag("Dialog Warning") as DialogWarning?)?.dialog as AlertDialog?
            dialog?.isShowing == true
        }
        return dialog!!
    }

    private fun AlertDialog.message() = findViewById<TextView>(R.id.message)!!.text.toString()

    /** Frames are decoded again: the product sheet comes back when the camera sees a code. */
    private fun assertScannerRuns(scan: ActivityScanV2) {
        // Waits for the old sheet to close first, so the rows found next belong to a sheet opened
        // by the new frame.
        waitFor("the sheet to close") { sheet(scan)?.dialog?.isShowing != true }
        show(scan, "QR-1002")
        productRows(scan)
    }

    @Test
    fun validTicketIsEnteredAndCounted() {
        val scan = openScanner()
        var ticked = false
        // Registered before the scan so the end of the tick animation cannot be missed.
        scan.tickAnimatedDrawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) { ticked = true }
        })
        scanTicket(scan, "QR-1001")
        // The screen is drawn in software: Robolectric has no render thread to run the tick.
        val screen = scan.window.decorView.let { Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)) }
        // Each poll draws the window, which steps the animated tick; polling stops once the screen
        // is finishing.
        waitFor("the tick and the screen closing") { scan.window.decorView.draw(screen); scan.isFinishing }
        assertTrue(ticked)
        assertTrue(scan.findViewById<View>(R.id.blocker)!!.isShown)

        val profile = Robolectric.buildActivity(ActivityProfile::class.java).setup().get()
        waitFor("the profile counting the entry") {
            profile.findViewById<TextView>(R.id.entries_title)!!.text.toString() == "Total Entries: 3"
        }
        val entries = profile.findViewById<RecyclerView>(R.id.entry_recycler_view)!!
        // Scrolls so that position 2 gets a bound view holder; idling the main looper lets layout
        // run before it is read.
        entries.scrollToPosition(2)
        shadowOf(Looper.getMainLooper()).idle()
        // The entry at position 2 must name products[2], the product scanTicket tapped.
        assertEquals(app.getString(R.string.entry_product, products[2]),
            entries.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.product)!!.text.toString())
    }

    @Test
    fun usedTicketWarnsAndCanBeReported() {
        val scan = openScanner()
        scanTicket(scan, "QR-0999")
        val dialog = warning(scan)
        assertEquals("This QR code has already been used", dialog.message())
        assertEquals("Send Report", dialog.getButton(BUTTON_POSITIVE).text.toString())
        // Send Report posts a report; the wait needs both the recorded report and the thank-you
        // toast.
        dialog.getButton(BUTTON_POSITIVE).performClick()
        waitFor("the report") { server.reports.isNotEmpty() && ShadowToast.getTextOfLatestToast() == "Thank you, your report has been sent" }
        // The report carries the scanned code under qr and the signed-in user's id under u.
        assertEquals("QR-0999", server.reports.single()["qr"].asString)
        assertEquals(storedUser!!.id, server.reports.single()["u"].asString)
        // The warning closes after the report is sent, and scanning must go on.
        assertFalse(dialog.isShowing)
        assertScannerRuns(scan)
    }

    @Test
    fun unknownTicketWarnsWithoutReport() {
        val scan = openScanner()
        scanTicket(scan, "QR-4242")
        val dialog = warning(scan)
        assertEquals("This QR code is not valid", dialog.message())
        // For an invalid code the report button is hidden, so only the negative button closes the
        // warning.
        assertEquals(View.GONE, dialog.getButton(BUTTON_POSITIVE).visibility)
        dialog.getButton(BUTTON_NEGATIVE).performClick()
        assertScannerRuns(scan)
        assertTrue(server.reports.isEmpty())
    }

    @Test
    fun recreatedScreenClosesItsSheetAndWarningAndScansOn() {
        val screen = scanner()
        show(screen.get(), "QR-4242")
        productRows(screen.get())
        // Recreation while the sheet is open must drop it; the frame is then cleared so the new
        // screen cannot reopen the sheet from the same code before the check.
        screen.recreate()
        CameraFrames.supply(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet(screen.get()) == null)
        // The same code then leads to the warning, which a second recreation must also remove.
        scanTicket(screen.get(), "QR-4242")
        warning(screen.get())
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("Dialog Warning") == null)
        assertScannerRuns(screen.get())
    }

    @Test
    fun scannerDecodesAgainAfterItsViewIsDetachedAndBack() {
        val screen = scanner()
        val view = screen.get().findViewById<View>(R.id.scanner)!!
        val parent = view.parent as ViewGroup
        val index = parent.indexOfChild(view)
        // The scanner view is removed and re-added at its old index, then the screen pauses and
        // resumes; a new code's sheet shows that decoding still works.
        parent.removeView(view)
        parent.addView(view, index)
        screen.pause().resume()
        show(screen.get(), "QR-1002")
        productRows(screen.get())
    }

    @Test
    fun scanWithTheServerDownShowsTheErrorAndKeepsTheSheet() {
        val scan = openScanner()
        // With the server stopped, submission fails: the sheet must stay open with its progress
        // frame hidden and the screen not finishing.
        server.stop()
        scanTicket(scan, "QR-1001")
        waitFor("the error toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_network_error) }
        val sheetDialog = sheet(scan)!!.dialog!!
        assertTrue(sheetDialog.isShowing)
        assertEquals(View.GONE, sheetDialog.findViewById<View>(R.id.progress_frame)!!.visibility)
        assertFalse(scan.isFinishing)
    }

    @Test
    fun cameraPermissionIsAskedAndSettingsLeadBack() {
        val asked = openScanner(camera = false)
        // Opening without CAMERA asks for exactly that one permission.
        assertEquals(CAMERA, shadowOf(asked).lastRequestedPermission.requestedPermissions.single())
        show(asked, "QR-1001")
        // About half a second of idled looper and real time passes with a code in view; no sheet
        // may appear while the camera is denied.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        assertTrue("no scanning without the camera", sheet(asked) == null)
        shadowOf(app).grantPermissions(CAMERA)
        // Granting before the result is delivered lets the same screen start the camera, shown by
        // the sheet opening for the frame still supplied.
        asked.onRequestPermissionsResult(1, arrayOf(CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        productRows(asked)

        shadowOf(app).denyPermissions(CAMERA)
        // A fresh screen gets a denied result and must show the permission warning.
        val denied = Robolectric.buildActivity(ActivityScanV2::class.java).setup().get()
        denied.onRequestPermissionsResult(1, arrayOf(CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = warning(denied)
        assertEquals(app.getString(R.string.permission_message), dialog.message())
        dialog.getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Started activities are drained until the app-details settings intent, since others may
        // have been started first; first throws if none matches.
        val settings = generateSequence { shadowOf(denied).nextStartedActivityForResult?.intent }
            .first { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        assertEquals("package:${app.packageName}", settings.dataString)
        shadowOf(app).grantPermissions(CAMERA)
        // Back from settings with CAMERA granted, even a cancelled result must lead to scanning.
        shadowOf(denied).receiveResult(settings, Activity.RESULT_CANCELED, null)
        productRows(denied)
    }

    @Test
    fun torchFollowsTheButtonAndNeedsAFlash() {
        // The flash feature is set before the screen is built, so the torch button is shown.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val scan = openScanner()
        val torch = scan.findViewById<MaterialButton>(R.id.torch_button)!!
        assertTrue(torch.isShown)
        // Reads the provider's private camera field by reflection to check the torch state the
        // button sets.
        val camera = ProcessCameraProvider::class.java.getDeclaredField("camera").apply { isAccessible = true }
            .get(ProcessCameraProvider.getInstance(app).get()) as Camera
        torch.performClick()
        assertTrue(camera.cameraControl.isTorchOn)
        assertEquals(R.drawable.icon_light_on, shadowOf(torch.icon).createdFromResId)
        torch.performClick()
        assertFalse(camera.cameraControl.isTorchOn)
        assertEquals(R.drawable.icon_light_off, shadowOf(torch.icon).createdFromResId)

        // Without the flash feature, a newly built screen hides the torch button.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false)
        val noFlash = Robolectric.buildActivity(ActivityScanV2::class.java).setup().get()
        assertEquals(View.GONE, noFlash.findViewById<View>(R.id.torch_button)!!.visibility)
    }
}

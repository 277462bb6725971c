/*
 * Runs a QR-code scanning screen. Once camera permission is granted, the scanner view decodes QR
 * codes continuously, and the first result stops the camera and opens a product bottom sheet.
 * Choosing a product sends the scanned text, the product id and the stored user's id and session
 * token to the scan API. A rejected scan shows a warning dialog that may offer to send a report
 * and is handed resumeScanner to restart the camera. An accepted scan covers the screen and plays
 * a tick animation that ends by finishing the activity, while the camera follows the lifecycle
 * through onResume and onPause.
 */
package my.com.elvirio.activities

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.mlkit.vision.barcode.common.Barcode

import my.com.elvirio.R
import my.com.elvirio.databinding.ActivityScanV2Binding
import my.com.elvirio.dialogs.DialogWarning
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.modals.BottomSheetProduct
import my.com.elvirio.profiles.Product
import my.com.elvirio.profiles.User
import my.com.jallevo.qrscanner.BarcodeCallback
import my.com.jallevo.qrscanner.ScannerView
import my.com.jallevo.qrscanner.TorchListener

/**
 * Implements TorchListener so the scanner view reports torch changes back, which keeps isTorchOn
 * and the torch icon in step with the real torch.
 */
class ActivityScanV2: BaseActivity(), TorchListener {

    private lateinit var backButton: MaterialButton
    private lateinit var torchButton: MaterialButton
    private lateinit var barcodeScannerView: ScannerView
    private lateinit var blockerFrame: RelativeLayout
    private lateinit var tickImage: ImageView
    private lateinit var bottomSheetProduct: BottomSheetProduct
    private lateinit var callback: BarcodeCallback

    /**
     * Written only by onTorchOn and onTorchOff, so the torch button acts on the scanner's last
     * reported state, not on its own toggle.
     */
    private var isTorchOn = false
    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds the last decoded text, set in the barcode callback before the sheet opens;
     * registerScanEntry and sendReport both send it, and it stays empty until the first scan.
     */
    private var scannedText = ""
    lateinit var tickAnimatedDrawable: AnimatedVectorDrawable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityScanV2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        backButton = binding.backButton
        torchButton = binding.torchButton
        barcodeScannerView = binding.scanner
        blockerFrame = binding.blocker
        tickImage = binding.tickImage
        // The cast requires the tickImage drawable in the layout to be an AnimatedVectorDrawable,
        // or onCreate throws ClassCastException.
        tickAnimatedDrawable = tickImage.drawable as AnimatedVectorDrawable

        tickAnimatedDrawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)
                val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.1f)
                val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.1f)

                // Scales to 1.1 over 100 ms and, with one reversed repeat, back to the start over
                // another 100 ms, giving a pulse of about 200 ms.
                val scaleAnim = ObjectAnimator.ofPropertyValuesHolder(tickImage, scaleX, scaleY).apply {
                    duration = 100
                    interpolator = LinearInterpolator()
                    repeatCount = 1
                    repeatMode = ObjectAnimator.REVERSE
                }

                scaleAnim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        // The single repeat fires at the peak of the pulse, so the tick changes
                        // colour exactly as it starts to shrink back.
                        tickAnimatedDrawable.setTint(ContextCompat.getColor(this@ActivityScanV2, R.color.primary_dark_2))
                    }
                })

                scaleAnim.addListener(object: Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    // With the 200 ms pulse and this 500 ms delay, the activity finishes about 700
                    // ms after the tick drawing completes.
                    override fun onAnimationEnd(animation: Animator) {
                        handler.postDelayed({
                            finish()
                        }, 500)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })

                scaleAnim.start()

            }
        })

        bottomSheetProduct = BottomSheetProduct { product ->
            registerScanEntry(product)
        }
        // The camera stops first so no further results arrive while the sheet is open; it runs
        // again only through resumeScanner or onResume.
        callback = BarcodeCallback { result ->
            barcodeScannerView.stopCamera()
            handlerUtilities.vibratePhone(200, 1)
            scannedText = result
            bottomSheetProduct.show(fm, "Bottom Sheet Product")
        }

        // With permission already granted the scanner is set up now; otherwise the flow continues
        // in onRequestPermissionsResult.
        when(handlerPermission.checkPermission(Manifest.permission.CAMERA)) {
            true -> initScanner()
            else -> {
                handlerPermission.requestPermission(Manifest.permission.CAMERA)
            }
        }

        backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // The button only asks the scanner to switch; isTorchOn and the icon change once the
        // scanner calls onTorchOn or onTorchOff.
        torchButton.setOnClickListener {
            when(isTorchOn) {
                true -> {
                    barcodeScannerView.setTorchOff()
                }
                false -> {
                    barcodeScannerView.setTorchOn()
                }
            }
        }

        if(!hasFlash()) {
            torchButton.visibility = View.GONE
        }

        // Registered in onCreate, as activity result launchers must be before the activity starts;
        // on return from settings the permission is checked again and either the scanner is set up
        // or permission is requested once more.
        settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when(handlerPermission.checkPermission(Manifest.permission.CAMERA)) {
                true -> initScanner()
                else -> {
                    handlerPermission.requestPermission(Manifest.permission.CAMERA)
                }
            }
        }
    }

    /**
     * Limits detection to QR codes and attaches the barcode callback, torch listener and laser
     * line; starting the camera is left to onResume and resumeScanner.
     */
    private fun initScanner() {
        barcodeScannerView.setDetectFormat(arrayListOf(Barcode.FORMAT_QR_CODE))
        barcodeScannerView.decodeContinuous(callback)
        barcodeScannerView.setTorchListener(this)
        barcodeScannerView.setLaserVisibility(true)
    }

    override fun onTorchOn() {
        isTorchOn = true
        torchButton.icon = ContextCompat.getDrawable(this, R.drawable.icon_light_on)
    }

    override fun onTorchOff() {
        isTorchOn = false
        torchButton.icon = ContextCompat.getDrawable(this, R.drawable.icon_light_off)
    }

    /**
     * Paired with onPause so the camera runs only while the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        barcodeScannerView.startCamera(this)
    }

    override fun onPause() {
        super.onPause()
        barcodeScannerView.stopCamera()
    }

    private fun hasFlash(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only requestCode 1 is handled: a denial leads to a dialog pointing to system settings, a
        // grant sets up the scanner, and other codes fall through.
        when {
            grantResults.contains(PERMISSION_DENIED) && requestCode == 1 -> {
                val message = getString(R.string.permission_message)
                // OK closes the dialog and opens this app's details page, addressed by a package
                // URI built from packageName, through settingsLauncher.
                val positive = getString(R.string.ok) to DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        val uri = Uri.fromParts("package", packageName, null)
                        data = uri
                    }
                    settingsLauncher.launch(intent)
                }
                DialogWarning(message, positive).show(fm, "Dialog Warning")
            }

            // Reached only when nothing was denied; the scanner is set up after a 500 ms delay.
            requestCode == 1 -> {
                handler.postDelayed({
                    initScanner()
                }, 500)
            }
        }
    }

    private fun registerScanEntry(product: Product) {
        // The sheet shows loading until the request returns.
        bottomSheetProduct.loading(true)
        // The user profile is stored as a JSON string under the R.string.user key and parsed again
        // on every call.
        val userObject = Gson().fromJson(getFromPreference(getString(R.string.user)), User::class.java)

        debug("Scan", "Product Name: ${product.name}")
        debug("Scan", "QR Code: $scannedText")
        val params = JsonObject().apply {
            addProperty("u", userObject.id)
            addProperty("t", userObject.sessionToken)
            addProperty("qr", scannedText)
            addProperty("pid", product.id)
        }

        handlerApi.scanTicket(params) { apiStatus, response ->
            when(apiStatus) {
                ApiStatus.SUCCESS -> {
                    val status = response.status
                    bottomSheetProduct.loading(false)
                    bottomSheetProduct.dismiss()
                    // Equal to the R.string.no text means the scan was rejected; any other value,
                    // including one the app does not expect, is treated as accepted.
                    when(status.status) {
                        getString(R.string.no) -> {
                            handlerUtilities.vibratePhone(200, 2)
                            // The Send Report button appears only when showReport equals the
                            // R.string.yes text; otherwise positive is null.
                            val positive = if (status.showReport == getString(R.string.yes)) {
                                 "Send Report" to DialogInterface.OnClickListener { dialog, _ ->
                                    sendReport(userObject, dialog)
                                }
                            } else {
                                null
                            }
                            val message = status.message
                            // The Close button carries a null listener.
                            val neutral = Pair<String, DialogInterface.OnClickListener?>("Close", null)
                            DialogWarning(
                                message,
                                positive,
                                neutral,
                                this::resumeScanner
                            ).show(fm, "Dialog Warning")
                        }
                        else -> {
                            // The blocker covers the screen so nothing else can be tapped; 500 ms
                            // later the tick starts, which leads to the pulse and then finish.
                            blockerFrame.visibility = View.VISIBLE
                            handler.postDelayed({
                                tickAnimatedDrawable.start()
                            }, 500)
                        }
                    }
                }

                // The sheet stays open with loading turned off, so another product can be chosen
                // for the same scanned text.
                ApiStatus.ERROR -> {
                    handlerAlert.setToast(response.error)
                    bottomSheetProduct.loading(false)
                }

                // An expired session shows its message and logs the user out with true.
                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                    logout(true)
                }
                else -> {}
            }
        }
    }

    /**
     * Sends the same user id, token and scanned text as registerScanEntry but no product id,
     * showing loading on the sheet meanwhile.
     */
    private fun sendReport(userObject: User, dialog: DialogInterface) {
        bottomSheetProduct.loading(true)
        debug("Report", "QR Code: $scannedText")
        val params = JsonObject().apply {
            addProperty("u", userObject.id)
            addProperty("t", userObject.sessionToken)
            addProperty("qr", scannedText)
        }

        handlerApi.reportTicket(params) { apiStatus, response ->
            when(apiStatus) {
                // On success the sheet closes, the message is shown, the phone vibrates with
                // pattern 2 when the status equals the R.string.no text, and the warning dialog is
                // dismissed.
                ApiStatus.SUCCESS -> {
                    val status = response.status
                    bottomSheetProduct.loading(false)
                    bottomSheetProduct.dismiss()
                    handlerAlert.setToast(status.message)
                    if(status.status == getString(R.string.no)) {
                        handlerUtilities.vibratePhone(200, 2)
                    }
                    dialog.dismiss()
                }

                ApiStatus.ERROR -> {
                    handlerAlert.setToast(response.error)
                    dialog.dismiss()
                }

                // On an expired session only the message and logout run here; the dialog is not
                // dismissed in this branch.
                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                    logout(true)
                }
                else -> {}
            }
        }
    }

    /**
     * Public so it can be passed to DialogWarning; the callback set in initScanner stays attached,
     * so restarting the camera is enough to resume decoding.
     */
    fun resumeScanner() {
        barcodeScannerView.startCamera(this)
    }
}

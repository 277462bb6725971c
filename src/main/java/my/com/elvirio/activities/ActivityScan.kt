/*
 * Runs a QR scanning screen that sends each scanned code, together with a product the user picks,
 * to the server and shows the result. Once camera permission is granted, initScanner starts
 * continuous decoding, and each hit is handed to the callback. The callback pauses the camera,
 * keeps the text in scannedText and opens the product bottom sheet. Choosing a product in that
 * sheet calls registerScanEntry, which posts the code and product id. The result either shows a
 * warning and resumes scanning, or shows a tick animation that finishes the activity. The torch
 * button reads isTorchOn, which only the torch listener callbacks change.
 */
package my.com.elvirio.activities

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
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
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.journeyapps.barcodescanner.ViewfinderView

import my.com.elvirio.R
import my.com.elvirio.databinding.ActivityScanBinding
import my.com.elvirio.databinding.CustomScannerBinding
import my.com.elvirio.dialogs.DialogWarning
import my.com.elvirio.enums.ApiStatus
import my.com.elvirio.fragments.FragmentBottomSheetProduct
import my.com.elvirio.profiles.Product
import my.com.elvirio.profiles.User

/**
 * Implements TorchListener so the scanner view reports the real torch state back to the torch
 * button.
 */
class ActivityScan :
    BaseActivity(),
    DecoratedBarcodeView.TorchListener
{
    private lateinit var backButton: MaterialButton
    private lateinit var torchButton: MaterialButton
    private lateinit var barcodeScannerView: DecoratedBarcodeView
    private lateinit var viewfinderView: ViewfinderView
    private lateinit var blockerFrame: RelativeLayout
    // The drawable in this ImageView must be an AnimatedVectorDrawable, because onCreate casts it
    // without a check and would throw otherwise.
    private lateinit var tickImage: ImageView
    private lateinit var tickAnimatedDrawable: AnimatedVectorDrawable
    private lateinit var fragmentBottomSheetProduct: FragmentBottomSheetProduct
    // Holds the latest decoded text between the scan callback and registerScanEntry, and each new
    // scan overwrites it.
    private var scannedText = ""
    private lateinit var callback: BarcodeCallback
    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    // Changed only in onTorchOn and onTorchOff, so it follows what the scanner view reports rather
    // than button taps.
    private var isTorchOn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityScanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        backButton = binding.backButton
        torchButton = binding.torchButton
        barcodeScannerView = binding.zxingBarcodeScanner
        viewfinderView = CustomScannerBinding.bind(binding.root).zxingViewfinderView
        blockerFrame = binding.blocker
        tickImage = binding.tickImage
        tickAnimatedDrawable = tickImage.drawable as AnimatedVectorDrawable
        // Runs only after a successful scan registration starts the tick drawable, so the pulse
        // and finish below end the activity's normal path.
        tickAnimatedDrawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)

                // This scales both axes to 1.1 over 100 ms and then reverses once, so the tick
                // pulses out and back in about 200 ms.
                val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.1f)
                val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.1f)
                val animator = ObjectAnimator.ofPropertyValuesHolder(tickImage, scaleX, scaleY)
                animator.duration = 100
                animator.interpolator = LinearInterpolator()
                animator.repeatCount = 1
                animator.repeatMode = ValueAnimator.REVERSE
                // With repeatCount 1, onAnimationRepeat fires once, at the peak of the pulse, so
                // the tint switches after the first 100 ms.
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {
                        tickAnimatedDrawable.setTint(ContextCompat.getColor(this@ActivityScan, R.color.primary_dark_2))
                    }
                })
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // The full success sequence is 100 ms out, 100 ms back, then a 500 ms pause
                    // before finish, about 700 ms after the tick drawable completes.
                    override fun onAnimationEnd(animation: Animator) {
                        handler.postDelayed({
                            finish()
                        }, 500)
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                animator.start()
            }
        })
        // The sheet's product choice leads into registerScanEntry, which reads scannedText as set
        // by the callback below.
        fragmentBottomSheetProduct = FragmentBottomSheetProduct { product ->
            registerScanEntry(product)
        }
        callback = BarcodeCallback { result ->
            barcodeScannerView.pause()
            handlerUtilities.vibratePhone(200, 1)
            scannedText = result.text.toString()
            fragmentBottomSheetProduct.show(fm, "Modal Bottom Sheet")
        }

        // The scanner starts here only if permission is already held; otherwise
        // onRequestPermissionsResult or the settings launcher start it.
        if (handlerPermission.checkPermission(Manifest.permission.CAMERA)) {
            initScanner()
        } else {
            handlerPermission.requestPermission(Manifest.permission.CAMERA)
        }

        backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // The tap only asks for a change, and the icon and isTorchOn update when the listener
        // reports back.
        torchButton.setOnClickListener {
            if (isTorchOn) {
                barcodeScannerView.setTorchOff()
            } else {
                barcodeScannerView.setTorchOn()
            }
        }

        if (!hasFlash()) {
            torchButton.visibility = View.GONE
        }

        // Registered during onCreate because activity result launchers must be registered before
        // the activity is started. On return from system settings the permission is checked again,
        // so a user who still refuses is asked again.
        settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (handlerPermission.checkPermission(Manifest.permission.CAMERA)) {
                initScanner()
            } else {
                handlerPermission.requestPermission(Manifest.permission.CAMERA)
            }
        }
    }

    // The decoder factory is set before decodeContinuous so that decoding uses only the formats
    // listed. The torch listener is also attached here, so torch callbacks start after this call.
    private fun initScanner() {
        // Only QR codes are decoded
        val formatList: List<BarcodeFormat> = listOf(BarcodeFormat.QR_CODE)
        barcodeScannerView.barcodeView.decoderFactory = DefaultDecoderFactory(formatList)
        barcodeScannerView.initializeFromIntent(intent)
        barcodeScannerView.decodeContinuous(callback)
        barcodeScannerView.setTorchListener(this)
        viewfinderView.setLaserVisibility(true)
    }

    override fun onTorchOn() {
        isTorchOn = true
        torchButton.icon = ContextCompat.getDrawable(this, R.drawable.icon_light_on)
    }

    override fun onTorchOff() {
        isTorchOn = false
        torchButton.icon = ContextCompat.getDrawable(this, R.drawable.icon_light_off)
    }

    override fun onResume() {
        super.onResume()
        // Both lifecycle hooks keep the camera open only while the activity is in the foreground.
        barcodeScannerView.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeScannerView.pause()
    }

    private fun hasFlash(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // On a denial the dialog sends the user to this app's system settings page.
        if ((grantResults.contains(PackageManager.PERMISSION_DENIED)) && requestCode == 1) {
            DialogWarning(
                getString(R.string.permission_message),
                getString(R.string.ok) to DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    settingsLauncher.launch(intent)
                }
            ).show(fm, "Dialog Warning")

        } else if (requestCode == 1) {
            // A grant starts the scanner after a 500 ms delay on the shared handler rather than at
            // once.
            handler.postDelayed(
                {
                    initScanner()
                }, 500
            )
        }
    }

    // The sheet switches to loading before the request starts. The user is read from preferences
    // stored as JSON, so a missing or malformed entry affects the id and token sent.
    private fun registerScanEntry(product: Product) {
        fragmentBottomSheetProduct.loading(true)
        val user = Gson().fromJson(getFromPreference(getString(R.string.user)), User::class.java)
        debug("Scan", "Product Name: ${product.name}")
        debug("Scan", "QR Code: $scannedText")
        // For example, a scan with product id 7 sends the user id under u, the session token under
        // t, the scanned text under qr and 7 under pid.
        val params = JsonObject()
        params.addProperty("u", user.id)
        params.addProperty("t", user.sessionToken)
        params.addProperty("qr", scannedText)
        params.addProperty("pid", product.id)
        handlerApi.scanTicket(params) { apiStatus, response ->
            when (apiStatus) {
                // On success the loading state is cleared and the sheet closed, then the outcome
                // is decided by comparing status.status with the string resource R.string.no.
                ApiStatus.SUCCESS -> {
                    val status = response.status
                    fragmentBottomSheetProduct.loading(false)
                    fragmentBottomSheetProduct.dismiss()
                    if (status.status == getString(R.string.no)) {
                        handlerUtilities.vibratePhone(200, 2)
                        // The fourth argument runs resumeScanner, so the camera paused by the scan
                        // callback only restarts through this dialog.
                        DialogWarning(
                            status.message,
                            "Close" to null,
                            null,
                            { resumeScanner() }
                        ).show(fm, "Dialog Warning")
                    } else {
                        // The blocker covers the screen and the viewfinder is hidden, then the
                        // tick drawable starts after 500 ms, and its end callback in onCreate
                        // pulses the tick and finishes.
                        blockerFrame.visibility = View.VISIBLE
                        viewfinderView.visibility = View.GONE
                        handler.postDelayed(
                            {
                                tickAnimatedDrawable.start()
                            },
                            500
                        )
                    }
                }

                // The sheet stays open with loading off, and the camera stays paused, so the user
                // can pick a product again for the same scannedText.
                ApiStatus.ERROR -> {
                    handlerAlert.setToast(response.error)
                    fragmentBottomSheetProduct.loading(false)
                }

                ApiStatus.EXPIRED -> {
                    handlerAlert.setToast(response.session.message)
                    logout(true)
                }

                else -> {}
            }
        }
    }

    // Public so it can be passed as a callback after a rejected scan.
    fun resumeScanner() {
        barcodeScannerView.resume()
    }
}

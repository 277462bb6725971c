/*
 * Shows a single URL in a bottom sheet dialog that stays expanded and can't be dragged, swiped or
 * tapped away. onCreateDialog does all the setup: it inflates the layout and keeps its views in
 * fields, locks the sheet behavior, and loads the page only when the host activity reports a
 * network connection. The WebView clients then drive a progress overlay and keep every link inside
 * this WebView, repeating the network check each time. Closing happens only through dismiss(),
 * from the cancel button, the back callback or a hidden state; onDestroy frees the WebView.
 */
package my.com.elvirio.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback

import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator

import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.FragmentBottomSheetWebBinding

class FragmentBottomSheetWebView() : BottomSheetDialogFragment() {
    // Kept in the arguments, so the system can recreate the sheet with it.
    constructor(url: String) : this() { arguments = bundleOf("url" to url) }
    /**
     * Requires the fragment to have been built with the url constructor; with no arguments
     * requireArguments throws, and with a missing key the !! throws.
     */
    private val url: String get() = requireArguments().getString("url")!!

    companion object {
        const val TAG = "Modal Bottom Sheet"
    }

    private lateinit var ctx: Context
    private lateinit var bottomSheet: BottomSheetDialog
    private lateinit var behavior: BottomSheetBehavior<FrameLayout>
    private lateinit var cancelButton: MaterialButton
    private lateinit var webView: WebView
    private lateinit var progressFrame: FrameLayout
    private lateinit var progressBar: LinearProgressIndicator
    private lateinit var noNetworkFrame: FrameLayout
    private lateinit var activity: BaseActivity
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Initialize
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        ctx = requireContext()
        // The host must be a BaseActivity, because handlerUtilities and the back dispatcher are
        // read from it; any other host makes this cast throw.
        activity = requireActivity() as BaseActivity
        // Inflated with no parent because the root goes straight into the dialog; the views are
        // copied into fields so the callbacks below can reach them later.
        FragmentBottomSheetWebBinding.inflate(activity.layoutInflater, null, false).apply {
            this@FragmentBottomSheetWebView.cancelButton = this.cancelButton
            this@FragmentBottomSheetWebView.webView = this.webView
            this@FragmentBottomSheetWebView.progressFrame = this.progressFrame
            this@FragmentBottomSheetWebView.progressBar = this.progressBar
            this@FragmentBottomSheetWebView.noNetworkFrame = this.noNetworkFrame
            bottomSheet.setContentView(root)
        }

        // Dialog
        bottomSheet.apply {
            // With cancel turned off, the dialog doesn't close on its own, so every close in this
            // class is an explicit dismiss().
            setCancelable(false)

            // Prevent from closing on outside touch
            setCanceledOnTouchOutside(false)
            this@FragmentBottomSheetWebView.behavior = this.behavior
        }
        // Bottom Sheet Behavior
        behavior.apply {
            // Prevent dragging sheet down to close
            isDraggable = false

            // Disable hiding sheet if swiping down for long enough
            isHideable = false
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            // Leaves a 50 pixel gap at the top; on a 2400 pixel tall screen the sheet can grow to
            // 2350 pixels.
            maxHeight = ctx.resources.displayMetrics.heightPixels - 50
            state = BottomSheetBehavior.STATE_EXPANDED
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Dismisses the fragment if the sheet ever reaches the hidden state, so no
                    // invisible dialog is left behind.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
        // Cancel button
        cancelButton.setOnClickListener {
            dismiss()
        }
        // Web view
        if (activity.handlerUtilities.isNetworkConnected()) {
            noNetworkFrame.visibility = View.GONE
            webView.loadUrl(url)
        } else {
            noNetworkFrame.visibility = View.VISIBLE
        }
        // Web view setting
        webView.settings.apply {
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            domStorageEnabled = true
        }
        // Web view client
        webView.webViewClient = object: WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressFrame.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressFrame.visibility = View.GONE
            }

            // Returning true stops the WebView from following the link itself. The target is
            // loaded explicitly when online, and a null request reloads the fragment's own url.
            // When offline the click is dropped and the no-network frame appears.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (activity.handlerUtilities.isNetworkConnected()) {
                    noNetworkFrame.visibility = View.GONE
                    if (request != null) view?.loadUrl(request.url.toString()) else view?.loadUrl(url)
                } else {
                    noNetworkFrame.visibility = View.VISIBLE
                }
                return true
            }
        }
        // Web chrome client
        webView.webChromeClient = object: WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The progress value runs from 0 to 100 and is passed straight to the indicator.
                progressBar.progress = newProgress
            }
        }
        // Back pressed action
        onBackPressedCallback = object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Status expanded
                if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    dismiss()
                } else {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
        }.also { callback ->
            activity.onBackPressedDispatcher.addCallback(this, callback)
        }

        return bottomSheet
    }

    override fun onStart() {
        super.onStart()

        // Applies the expanded state again each time the dialog starts, on top of the setting made
        // during creation.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDestroy() {
        // Frees the WebView's native resources before the fragment itself is torn down.
        webView.destroy()
        super.onDestroy()
    }
}

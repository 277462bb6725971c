/*
 * Shows one web page inside a bottom sheet dialog that opens fully expanded, cannot be dragged and
 * nearly fills the screen. The URL comes from the fragment arguments. It is loaded only when the
 * network check passes; otherwise a no-network frame is shown instead. Link taps go through the
 * same check, so the sheet never navigates while offline. The WebView client shows the progress
 * frame from page start to page finish, and the chrome client feeds the load percentage to the
 * bar.
 */
package my.com.elvirio.modals

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import my.com.elvirio.activities.BaseActivity
import my.com.elvirio.databinding.BottomSheetWebBinding
import my.com.elvirio.handlers.HandlerUtilities

class BottomSheetWebView() : BottomSheetDialogFragment() {
  // Kept in the arguments, so the system can recreate the sheet with it.
  constructor(url: String) : this() { arguments = bundleOf("url" to url) }
  /**
   * Read from the arguments on every access; it throws if the sheet was built with the empty
   * constructor and no arguments were set.
   */
  private val url: String get() = requireArguments().getString("url")!!


  private lateinit var binding: BottomSheetWebBinding

  private lateinit var ctx: Context

  private lateinit var activity: BaseActivity

  private lateinit var bottomSheet: BottomSheetDialog

  private lateinit var cancelButton: MaterialButton

  private lateinit var webView: WebView

  private lateinit var handlerUtilities: HandlerUtilities

  private lateinit var progressFrame: FrameLayout

  private lateinit var progressBar: LinearProgressIndicator

  private lateinit var noNetworkFrame: FrameLayout






  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = BottomSheetWebBinding.inflate(layoutInflater)
    ctx = requireContext()
    // Throws ClassCastException if the host activity is not a BaseActivity.
    activity = requireActivity() as BaseActivity

    cancelButton = binding.cancelButton
    webView = binding.webView
    progressFrame = binding.progressFrame
    progressBar = binding.progressBar
    noNetworkFrame = binding.noNetworkFrame
    handlerUtilities = HandlerUtilities(ctx)

    // The network is checked once here; when offline nothing is loaded and only the no-network
    // frame shows.
    if (handlerUtilities.isNetworkConnected()) {
      noNetworkFrame.visibility = View.GONE
      webView.loadUrl(url)
    } else {
      noNetworkFrame.visibility = View.VISIBLE
    }

    webView.settings.apply {
      javaScriptEnabled = true

      setSupportZoom(true)

      builtInZoomControls = true

      displayZoomControls = false

      domStorageEnabled = true

    }

    webView.webViewClient = object : WebViewClient() {
      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        progressFrame.visibility = View.VISIBLE
      }

      override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        progressFrame.visibility = View.GONE
      }

      // Returning true cancels the WebView's own navigation, so each link is reloaded by hand only
      // when online. Offline, the current page stays and the no-network frame appears. A null
      // request falls back to the fragment's url.
      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (handlerUtilities.isNetworkConnected()) {
          noNetworkFrame.visibility = View.GONE
          if (request != null) {
            view?.loadUrl(request.url.toString())
          } else {
            view?.loadUrl(url)
          }
        } else {
          noNetworkFrame.visibility = View.VISIBLE
        }
        return true
      }
    }

    webView.webChromeClient = object : WebChromeClient() {
      override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // The value runs from 0 to 100, which matches the bar's default maximum.
        progressBar.progress = newProgress
      }
    }

    cancelButton.setOnClickListener {
      dismiss()
    }

    return binding.root
  }

  /**
   * Android calls this before onCreateView when it builds the layout inflater, so bottomSheet is
   * set before onStart reads it.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    bottomSheet = (super.onCreateDialog(savedInstanceState) as BottomSheetDialog)
    bottomSheet.setOnShowListener { _ ->
      bottomSheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { view ->
        BottomSheetBehavior.from(view).apply {
          state = BottomSheetBehavior.STATE_EXPANDED
          // With collapsing skipped and dragging off, the sheet can only close through the cancel
          // button or back.
          skipCollapsed = true
          isDraggable = false
          peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO

          // Fifty pixels, not dp, are taken from the screen height, so a 2400 px screen gives a
          // 2350 px limit.
          maxHeight = ctx.resources.displayMetrics.heightPixels - 50

          // Dismisses the fragment if the sheet still reaches the hidden state some other way.
          addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
              if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss()
              }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

          })
        }

      }
    }
    // Touches outside the sheet do not close it.
    bottomSheet.setCanceledOnTouchOutside(false)
    return bottomSheet
  }

  override fun onStart() {
    super.onStart()
    // The limit is applied again on every start, because the screen height can change, for example
    // after rotation. The layout request makes the new limit take effect.
    bottomSheet.behavior.apply {
      maxHeight = ctx.resources.displayMetrics.heightPixels - 50
    }
    binding.root.requestLayout()
  }

  override fun onDestroy() {
    // Released before super so the WebView's resources are freed while the fragment is still
    // valid.
    webView.destroy()
    super.onDestroy()
  }
  companion object {
    const val TAG = "Bottom Sheet Web View"
  }

}

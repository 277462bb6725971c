/*
 * Turns on JavaScript and DOM storage for the page's WebView, reports the start and end of each
 * page load through loading(), then loads the address taken from the intent.
 */
package my.com.elvirio.activities

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import my.com.elvirio.R

/**
 * Shows the page given in the "url" extra. Links open inside the same WebView.
 */
class ActivityWebView : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        val webView = findViewById<WebView>(R.id.web_view)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // onPageStarted and onPageFinished run for every navigation, including links followed
        // inside the view, so loading(true) and loading(false) wrap each page load.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = loading(true)

            override fun onPageFinished(view: WebView?, url: String?) = loading(false)
        }
        // When the intent has no "url" extra, an empty string is passed instead of null.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}

/*
 * Hosts web.whatsapp.com in a single WebView. onStart loads the page only when the view has none,
 * then applies cache, storage, JavaScript, zoom and user-agent settings and installs
 * ExternalUrlClient. That client lets http and https navigations continue inside the WebView. It
 * sends every other scheme to an app through an ACTION_VIEW intent, with a toast when no app can
 * handle it.
 */
package com.privanix.whatswebmanager.whatsweb

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.creatorisone.whatswebmanager.R
import dashboard.listeners.ViewIds

class WhatsWebActivity : AppCompatActivity() {
    /**
     * Makes the WebView identify as desktop Chrome on macOS; onStart applies it to the settings.
     */
    var userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.113 Safari/537.36"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_whats_web)
    }

    /**
     * onStart runs on every return to the foreground; the page is loaded only while the WebView has
     * none, so a return keeps the open page.
     */
    override fun onStart() {
        super.onStart()
        if (findViewById<WebView>(ViewIds.webView).url == null) findViewById<WebView>(ViewIds.webView).loadUrl("https://web.whatsapp.com")
        // Cached resources are used even when stale, and the network is used only when nothing is
        // cached.
        findViewById<WebView>(ViewIds.webView).settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        findViewById<WebView>(ViewIds.webView).settings.useWideViewPort = true
        findViewById<WebView>(ViewIds.webView).settings.domStorageEnabled = true
        findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(ViewIds.webView).settings.loadWithOverviewMode = true
        findViewById<WebView>(ViewIds.webView).settings.setSupportZoom(true)
        findViewById<WebView>(ViewIds.webView).settings.userAgentString = userAgent
        // A new client instance replaces the previous one on each start.
        findViewById<WebView>(ViewIds.webView).webViewClient = ExternalUrlClient()
    }

    // Keeps web links in the WebView and hands other schemes to an external app
    inner class ExternalUrlClient : WebViewClient() {
        /**
         * This older callback takes the URL as a string; the WebResourceRequest overload below is
         * the one called from API 24, and both apply the same rule.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (URLUtil.isNetworkUrl(url)) {
                // Returning false lets the WebView load http and https links itself.
                return false
            }
            try {
                val i = Intent()
                i.action = Intent.ACTION_VIEW
                i.data = Uri.parse(url)
                startActivity(i)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(this@WhatsWebActivity, "Appropriate app not found", Toast.LENGTH_LONG).show()
                Log.e("AndroidRide", ex.toString())
            }
            // Returning true stops the WebView from loading the link whether or not an app took
            // it; for example, a mailto: link either opens a mail app or only shows the toast.
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            if (URLUtil.isNetworkUrl(url)) {
                return false
            }
            try {
                val i = Intent()
                i.action = Intent.ACTION_VIEW
                i.data = Uri.parse(url)
                startActivity(i)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(this@WhatsWebActivity, "Appropriate app not found", Toast.LENGTH_LONG).show()
                Log.e("AndroidRide", ex.toString())
            }
            return true
        }
    }
}

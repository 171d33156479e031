package com.privanix.whatswebmanager.whatsweb

import android.content.Intent
import android.webkit.WebView
import com.creatorisone.whatswebmanager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WhatsWebActivityTest {
    @Test
    fun loadsWhatsAppWebAsADesktopBrowserAndHandsOtherSchemesToApps() {
        val controller = Robolectric.buildActivity(WhatsWebActivity::class.java).setup()
        val activity = controller.get()
        val web = activity.findViewById<WebView>(R.id.webView)
        assertEquals("https://web.whatsapp.com", shadowOf(web).lastLoadedUrl)
        // Leaving and coming back keeps the page that is open.
        web.loadUrl("https://web.whatsapp.com/chat")
        // A full stop and restart must not reload the start URL over the open page.
        controller.pause().stop().restart().start().resume()
        assertEquals("https://web.whatsapp.com/chat", shadowOf(web).lastLoadedUrl)
        // A Macintosh user agent makes the site serve the page it gives desktop browsers.
        assertTrue(web.settings.userAgentString.contains("Macintosh"))
        assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled)

        val client = shadowOf(web).webViewClient
        // false lets the WebView load https pages itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://web.whatsapp.com/x"))
        // Other schemes are not loaded in the WebView but sent out as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:123"))
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("tel:123", sent.dataString)

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(web, "whatsapp://send"))
        assertEquals("Appropriate app not found", ShadowToast.getTextOfLatestToast())
    }
}

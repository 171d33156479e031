package com.privanix.whatswebmanager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.PowerManager
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import com.creatorisone.whatswebmanager.R
import com.hbb20.CountryCodePicker
import com.privanix.whatswebmanager.mivilin.SavedMSGTabActivity
import com.privanix.whatswebmanager.view.automessage.AutoMessageActivity
import com.privanix.whatswebmanager.view.autostsart.AutoStartActivity
import com.privanix.whatswebmanager.view.extit.SureToExitActivity
import com.privanix.whatswebmanager.view.savedstatus.WhatsSavedStatusActivity
import com.privanix.whatswebmanager.view.statussaver.WhatsStatusActivity
import com.privanix.whatswebmanager.whatsweb.WhatsWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the app as the launcher does; the auto-start screen it opens on top is taken off. */
    private fun launch(): DashboardActivity {
        val a = Robolectric.buildActivity(DashboardActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // nextStartedActivity takes the entry off the queue, so later opened() calls see only the
        // screens the test itself starts.
        shadowOf(a).nextStartedActivity
        return a
    }

    private fun installWhatsApp() {
        val main = ComponentName("com.whatsapp", "com.whatsapp.Main")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            // WhatsApp is registered with an https VIEW filter so that the send link resolves to
            // its package.
            packageName = main.packageName; applicationInfo = ApplicationInfo().apply { packageName = main.packageName }
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
    }

    /**
     * Returns null when nothing was started, as when the input is refused.
     */
    private fun DashboardActivity.send(number: String, message: String): Intent? {
        findViewById<EditText>(R.id.etNumberWhatsDashboard).setText(number)
        findViewById<EditText>(R.id.etMessageWhatsDashboard).setText(message)
        sendWhatsAppMessage(View(this))
        return shadowOf(this).nextStartedActivity
    }

    private fun opened(a: DashboardActivity) = shadowOf(a).nextStartedActivity?.component?.className

    @Test
    fun launcherOpensTheDashboardWithTheAutoStartScreenUntilAskedAndOptimisationIgnored() {
        val first = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        assertEquals(AutoStartActivity::class.java.name, opened(first))
        // Having been asked is not enough: the auto-start screen keeps opening until battery
        // optimisation is ignored for the app.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ws_auto_reply_asked", true).commit()
        assertEquals(AutoStartActivity::class.java.name, opened(Robolectric.buildActivity(DashboardActivity::class.java).setup().get()))
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        assertNull(opened(Robolectric.buildActivity(DashboardActivity::class.java).setup().get()))
    }

    @Test
    fun directMessageGoesToWhatsAppsSendLinkWithThePickedCountryCode() {
        installWhatsApp()
        val a = launch()
        a.showDirectMessagePanel()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_direct_whatsapp_message).visibility)
        // The default code 91 is prefixed, spaces are dropped and the text is form-encoded: "98765
        // 43210" becomes phone=919876543210, "&" becomes %26, and a space becomes "+".
        val sent = a.send("98765 43210", "Hi & bye")!!
        assertEquals("com.whatsapp", sent.`package`)
        assertEquals("https://api.whatsapp.com/send?phone=919876543210&text=Hi+%26+bye", sent.dataString)

        a.findViewById<CountryCodePicker>(R.id.country_code_picker).setCountryForNameCode("GB")
        assertEquals("+44", a.countryCode)
        // With GB picked, 44 replaces 91 at the start of the phone value.
        assertTrue(a.send("7911123456", "x")!!.dataString!!.contains("phone=447911123456&"))

        // The first back closes the panel; the second opens the exit screen and finishes the
        // activity.
        a.onBackPressed()
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_direct_whatsapp_message).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_main_page).visibility)
        a.onBackPressed()
        assertEquals(SureToExitActivity::class.java.name, opened(a))
        assertTrue(a.isFinishing)
    }

    @Test
    fun directMessageRefusesBadInputAndSendsToTheStoreWithoutWhatsApp() {
        val a = launch()
        val number = a.findViewById<EditText>(R.id.etNumberWhatsDashboard)
        assertNull(a.send(" ", "Hi"))
        assertEquals(a.getString(R.string.enter_whatsapp_number), number.error)
        // Five digits and eleven digits are both refused; ten digits pass.
        for (bad in listOf("98765", "98765 432100")) {
            // Cleared so that the error checked is the one set by this attempt.
            number.error = null
            assertNull(a.send(bad, "Hi"))
            assertEquals(a.getString(R.string.enter_valid_number), number.error)
            assertEquals(a.getString(R.string.enter_valid_number), ShadowToast.getTextOfLatestToast())
        }
        assertNull(a.send("9876543210", "  "))
        assertEquals(a.getString(R.string.enter_whats_message), a.findViewById<EditText>(R.id.etMessageWhatsDashboard).error)
        // Without WhatsApp installed, a valid message opens WhatsApp's store page instead.
        assertEquals("market://details?id=com.whatsapp", a.send("9876543210", "Hi")!!.dataString)
    }

    @Test
    fun buttonsOpenTheirScreensThroughTheInterstitialWhenLoaded() {
        val a = launch()
        // The first button uses the loaded interstitial, and afterwards none is loaded; the other
        // buttons still open their screens.
        assertTrue(a.interstitialAd.isLoaded)
        a.autoReplyClicked(View(a))
        assertEquals(AutoMessageActivity::class.java.name, opened(a))
        assertFalse(a.interstitialAd.isLoaded)
        for ((click, screen) in listOf<Pair<(View) -> Unit, Class<*>>>(a::whatsScanClicked to WhatsWebActivity::class.java,
                a::onWsChatClick to SavedMSGTabActivity::class.java, a::onHelpClick to AutoStartActivity::class.java)) {
            click(View(a))
            assertEquals(screen.name, opened(a))
        }
        // Without WhatsApp, the status saver stays closed and a toast says why.
        a.statusSaverClicked(View(a))
        assertNull(opened(a))
        assertEquals(a.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast())

        installWhatsApp()
        shadowOf(Looper.getMainLooper()).idle()
        a.statusSaverClicked(View(a))
        assertEquals(WhatsStatusActivity::class.java.name, opened(a))
        a.savedStoriesClicked(View(a))
        assertEquals(WhatsSavedStatusActivity::class.java.name, opened(a))
        shadowOf(Looper.getMainLooper()).idle()
        a.findViewById<View>(R.id.setting).performClick()
        assertEquals(AutoStartActivity::class.java.name, opened(a))
        a.directMessageClicked(View(a))
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_main_page).visibility)
    }

    @Test
    fun shareRateMoreAppsAndPrivacySendTheirIntents() {
        val a = launch()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ws_chats", "[1]").commit()
        a.shareClicked(View(a))
        val share = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("play.google.com"))
        // After sharing, ws_chats is left as an empty string.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("ws_chats", null))
        a.onRateUsClick(View(a))
        // Rate opens the app's own store page, found by its package name.
        assertEquals("market://details?id=" + a.packageName, shadowOf(a).nextStartedActivity.dataString)
        a.onMoreAppsClick(View(a))
        assertTrue(shadowOf(a).nextStartedActivity.dataString!!.startsWith("https://play.google.com/store/apps/developer"))
        a.privacyPolicyClicked(View(a))
        assertTrue(shadowOf(a).nextStartedActivity.dataString!!.endsWith("privacy_policy.html"))
    }
}

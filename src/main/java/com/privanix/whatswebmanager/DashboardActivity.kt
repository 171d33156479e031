/*
 * Serves as the app's main menu. Its click handlers route through openScreen, which shows a
 * preloaded interstitial ad when one is ready and otherwise starts the matching screen or reveals
 * the in-page direct-message panel. onCreate must run first: it may send the user to the
 * auto-start screen, wires the country picker, and creates the banner and interstitial ads that
 * the handlers later use. Three pieces of state are shared. currentAction is set before every
 * ad-gated navigation. directMessageVisible is checked by onBackPressed so that back closes the
 * panel instead of leaving. countryCode is kept current by onCountrySelected and prefixed to the
 * number in sendWhatsAppMessage.
 */
package com.privanix.whatswebmanager

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.creatorisone.whatswebmanager.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.hbb20.CountryCodePicker
import com.privanix.whatswebmanager.mivilin.SavedMSGTabActivity
import com.privanix.whatswebmanager.view.automessage.AutoMessageActivity
import com.privanix.whatswebmanager.view.autostsart.AutoStartActivity
import com.privanix.whatswebmanager.view.extit.SureToExitActivity
import com.privanix.whatswebmanager.view.savedstatus.WhatsSavedStatusActivity
import com.privanix.whatswebmanager.view.statussaver.WhatsStatusActivity
import com.privanix.whatswebmanager.whatsweb.WhatsWebActivity

import dashboard.listeners.DashboardInterstitialListener
import dashboard.listeners.DashboardLoggingAdListener
import dashboard.listeners.DashboardToastAdListener

import kotlinx.android.synthetic.main.activity_dashboard.*

import java.net.URLEncoder

class DashboardActivity : Activity(), View.OnClickListener, CountryCodePicker.OnCountryChangeListener {
    lateinit var countryCodePicker: com.hbb20.CountryCodePicker
    /**
     * Dialing prefix with a leading plus, such as "+91"; sendWhatsAppMessage strips the plus
     * before building the number.
     */
    lateinit var countryCode: String
    lateinit var bannerContainer: LinearLayout
    lateinit var directMessageAdContainer: LinearLayout
    lateinit var adView: AdView
    lateinit var interstitialAd: InterstitialAd
    /**
     * Key of the last requested destination, written before an interstitial is shown; null until
     * the first tap.
     */
    var currentAction: String? = null
    /**
     * True while the direct-message panel replaces the main page; onBackPressed uses it to close
     * the panel first.
     */
    var directMessageVisible = false

    lateinit var settingButton: ImageView

    companion object {
        /**
         * Tag used for this screen's debug logging.
         */
        fun logTag(): String {
            return "mDAct"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        val powerManager: PowerManager = getSystemService(POWER_SERVICE) as PowerManager
        var askedStartup = true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TODO("VERSION.SDK_INT < M")
        }
        // The auto-start screen is skipped only when battery optimization is already ignored and the user was asked before
        if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            askedStartup = preferences == null || !preferences.getBoolean("ws_auto_reply_asked", false)
        }
        if (askedStartup) {
            startActivity(Intent(this, AutoStartActivity::class.java))
        }

        countryCodePicker = findViewById(R.id.country_code_picker)
        countryCodePicker.setOnCountryChangeListener(this)
        // Setting the default country does not select it: the picker still shows its own default,
        // India, whose "+91" countryCode starts as. onCountrySelected follows the user's picks.
        countryCodePicker.setDefaultCountryUsingNameCode("JP")
        countryCode = "+91"
        settingButton = findViewById(R.id.setting)
        settingButton.setOnClickListener(this)

        bannerContainer = findViewById(R.id.banner_container)

        // The dashboard banner is a medium rectangle created in code and placed in
        // banner_container; its listener is attached after the load request.
        adView = AdView(this)
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
        adView.adUnitId = "YOUR_DASHBOARD_BANNER_AD_UNIT_ID"
        bannerContainer.addView(adView)

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.adListener = DashboardToastAdListener(this)

        // This container stays empty until showDirectMessagePanel first fills it.
        directMessageAdContainer = findViewById(R.id.banner_container_dirct_message)

        val adRequestDirectMessage = AdRequest.Builder().build()
        adView.loadAd(adRequestDirectMessage)

        // The interstitial is requested once here; openScreen and onClick check isLoaded, so taps
        // made before the ad arrives go straight to their screen.
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
        interstitialAd.loadAd(AdRequest.Builder().build())
        Log.d(logTag(), "initInterstitialAd: -")
        interstitialAd.adListener = DashboardLoggingAdListener(this)
        interstitialAd.adListener = DashboardInterstitialListener(this)


    }

    /**
     * Each of these layout click handlers passes a fixed key that openScreen's when block must
     * match exactly; a key with no branch does nothing.
     */
    fun onWsChatClick(view: View) {
        openScreen("chats")
    }
    fun directMessageClicked(view: View) {
        openScreen("Direct Message")
    }
    fun whatsScanClicked(view: View) {
        openScreen("whatsScan")
    }
    fun autoReplyClicked(view: View) {
        openScreen("Auto Reply")
    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so installed stays
     * false and a toast is shown instead of the screen.
     */
    fun statusSaverClicked(view: View) {
        var installed = false
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            installed = true
        } catch (e: PackageManager.NameNotFoundException) {
        }

        if (!installed) {
            Toast.makeText(this, getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();
        } else {
            openScreen("status saver")
        }
    }

    /**
     * Uses the same installed check as statusSaverClicked, here guarding the saved stories screen.
     */
    fun savedStoriesClicked(view: View) {
        var installed = false
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            installed = true
        } catch (e: PackageManager.NameNotFoundException) {
        }

        if (!installed) {
            Toast.makeText(this, getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();
        } else {
            openScreen("Saved Stories")
        }
    }

    /**
     * When the interstitial is ready, it is shown and this method opens no screen; otherwise the
     * stored key picks the target directly. Example: tapping status saver before any ad has loaded
     * starts WhatsStatusActivity at once.
     */
    fun openScreen(name: String) {
        currentAction = name
        if (interstitialAd.isLoaded) {
            interstitialAd.show()
        } else {
            when (currentAction) {
                "whatsScan" -> startActivity(Intent(this, WhatsWebActivity::class.java))
                "chats" -> startActivity(Intent(this, SavedMSGTabActivity::class.java))
                "status saver" -> startActivity(Intent(this, WhatsStatusActivity::class.java))
                "Auto Reply" -> startActivity(Intent(this, AutoMessageActivity::class.java))
                "Saved Stories" -> startActivity(Intent(this, WhatsSavedStatusActivity::class.java))
                "Direct Message" -> showDirectMessagePanel()
            }
        }
    }

    /**
     * Builds a fresh medium-rectangle AdView on each call and stores it in adView; the container
     * receives it only when empty, so it holds at most one banner.
     */
    fun showDirectMessagePanel() {
        adView = AdView(this)
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
        adView.adUnitId = "YOUR_DIRECT_MESSAGE_BANNER_AD_UNIT_ID"
        if (directMessageAdContainer.childCount==0) {directMessageAdContainer.addView(adView)}
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // Swaps the two layout sections and records the state so back navigation can reverse it.
        ll_main_page.visibility = View.GONE
        ll_direct_whatsapp_message.visibility = View.VISIBLE
        directMessageVisible = true
    }

    /**
     * Back first closes the direct-message panel if it is open; otherwise it opens the exit
     * confirmation screen and finishes this activity.
     */
    override fun onBackPressed() {
        if (directMessageVisible) {
            directMessageVisible = false
            ll_direct_whatsapp_message.visibility = View.GONE
            ll_main_page.visibility = View.VISIBLE
        } else {
            startActivity(Intent(this, SureToExitActivity::class.java))
            finish()
            super.onBackPressed()
        }
    }

    /**
     * Only the settings icon is registered here. It goes through the same interstitial gate as
     * openScreen under the key "setting", falling back to the auto-start screen via onHelpClick.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.setting) {
            currentAction = "setting"
            if (interstitialAd.isLoaded) {
                interstitialAd.show()
            } else {
                onHelpClick(v)
            }
        }
    }

    fun onMoreAppsClick(view: View) {
        val browserIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/developer?id=Example Studio")
        )
        startActivity(browserIntent)
    }

    /**
     * Opens this app's store listing by package name; if no store app is installed, the
     * ActivityNotFoundException is caught and nothing is shown.
     */
    fun onRateUsClick(view: View) {
        var browserIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$packageName")
        )
        try {
            startActivity(browserIntent)
        } catch (exception: ActivityNotFoundException) {
            exception.printStackTrace()
        }
    }

    /**
     * Also serves as the settings button's fallback when no interstitial is ready.
     */
    fun onHelpClick(view: View) {
        startActivity(Intent(this, AutoStartActivity::class.java))
    }

    fun privacyPolicyClicked(view: View) {

        // Any exception from starting the viewer, such as no app handling the link, is caught and
        // only printed.
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://policy.example/whatsappweb/privacy_policy.html")
            )
            startActivity(browserIntent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * Validates the number and the message in that order, then hands them to WhatsApp as a send
     * link.
     */
    fun sendWhatsAppMessage(v: View) {
        // Spaces are removed and the cleaned text is written back to the field, so the user sees
        // exactly what is checked.
        val cleanedNumber = "" + etNumberWhatsDashboard.text.toString().replace(" ", "").trim()
        etNumberWhatsDashboard.setText("" + cleanedNumber)

        if (etNumberWhatsDashboard.text.trim().length == 0) {
            etNumberWhatsDashboard.error = getString(R.string.enter_whatsapp_number)
        } else if (etNumberWhatsDashboard.text.trim().length < 10 || etNumberWhatsDashboard.text.trim().length > 10) {

            Toast.makeText(this, getString(R.string.enter_valid_number), Toast.LENGTH_SHORT).show()
            etNumberWhatsDashboard.error = getString(R.string.enter_valid_number)
        } else if (etMessageWhatsDashboard.text.trim().length == 0) {
            etMessageWhatsDashboard.error = getString(R.string.enter_whats_message)
        } else {
            // This is the inverse of the check in statusSaverClicked: installed starts true and
            // the exception clears it.
            var installed = true
            try {
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            } catch (e: PackageManager.NameNotFoundException) {
                installed = false
            }

            if (installed) {
                Toast.makeText(this, "Sending", Toast.LENGTH_SHORT).show()
                // The picker's code is prepended and every plus and space is removed, so "+91" and
                // "9876543210" give "919876543210".
                var number =
                    ("" + countryCode + etNumberWhatsDashboard.text.toString()).replace("+", "")
                        .replace(" ", "")
                Log.d("Number", number + countryCode)
                val smsIntent = Intent(Intent.ACTION_VIEW)
                try {
                    // The message is URL-encoded as UTF-8, which makes URLEncoder turn spaces into
                    // plus signs.
                    val msg =
                        "https://api.whatsapp.com/send?phone=$number&text=" + URLEncoder.encode(
                            etMessageWhatsDashboard.text.toString(),
                            "UTF-8"
                        )

                    // Restricting the intent to the WhatsApp package lets resolveActivity report
                    // whether that app can open the link; if it cannot, nothing is started and no
                    // message is shown.
                    smsIntent.`package` = "com.whatsapp"
                    smsIntent.data = Uri.parse(msg)
                    if (smsIntent.resolveActivity(packageManager) != null) {
                        startActivity(smsIntent)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Without WhatsApp installed, its store page is opened instead.
                var intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
                Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show()
                startActivity(intent);

            }
        }


    }

    /**
     * Keeps countryCode in step with the picker, in the "+code" form that sendWhatsAppMessage
     * expects.
     */
    override fun onCountrySelected() {
        countryCode = countryCodePicker.selectedCountryCodeWithPlus.toString()
    }

    /**
     * Overwrites the ws_chats preference with an empty string using a synchronous commit, then
     * offers a plain-text promotional message through the system chooser.
     */
    fun shareClicked(view: View) {

        val profilepreferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (profilepreferences != null) {
            val chats = "ws_chats"
            if (!TextUtils.isEmpty(chats)) {
                val editor = profilepreferences.edit()
                editor.putString(chats, "")
                editor.commit()
            }
        }

        val shareIntent: Intent = Intent()
        shareIntent.action = Intent.ACTION_SEND;
        shareIntent.type = "text/plain";
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Whats Status Saver\nSend Direct Message on WhatsApp without saving number\nNo need to take screenshots of WhatApp Status, \nSave all status (Photos & Videos) with this application \nhttps://play.google.com/store/apps/details?id=com.example.whatswebmanager"
        );
        startActivity(Intent.createChooser(shareIntent, "Share Whats Status Saver app to"));
    }


}

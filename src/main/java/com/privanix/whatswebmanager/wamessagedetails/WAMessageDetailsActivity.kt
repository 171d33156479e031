/*
 * Shows one captured message (time, sender, text and sender initial) from the entity passed in the
 * "message" extra, adds a banner ad, and lets the user reply or open the sending app. onCreate
 * must run first, since it sets the lateinit entity and mAdView that the click handlers and
 * onResume read. A reply looks up the cached notification entry for the sender and passes its
 * pendingIntent and remoteInputs to TimeFormatter.sendReply. Any exception on that path ends in a
 * failure toast.
 */
package com.privanix.whatswebmanager.wamessagedetails

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import com.creatorisone.whatswebmanager.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.privanix.whatswebmanager.mivilin.NotificationService
import dashboard.listeners.ViewIds
import com.privanix.whatswebmanager.utils.TimeFormatter
import app.notification.PenIntNotiEntity
import dashboard.listeners.ads.BannerAdListener
import app.chats.ui.WhatsAppMessageEntity
import java.text.SimpleDateFormat

class WAMessageDetailsActivity : Activity() {
    lateinit var entity: WhatsAppMessageEntity
    lateinit var mAdView: AdView

    fun onClickOpenWhatsApp(view: View) {
        // This is null when the package has no launcher activity or is not installed, and then the
        // click does nothing.
        val i = packageManager.getLaunchIntentForPackage(entity.packageName)
        if (i != null) {
            this@WAMessageDetailsActivity.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_w_a_message_details)
        entity = intent.getSerializableExtra("message") as WhatsAppMessageEntity
        // "hh" is the 12-hour clock with its AM/PM marker, so 14:05:09 on 3 March 2021 shows as
        // 03/03/2021 02.05.09 PM.
        findViewById<TextView>(ViewIds.tvTimeWAdetails).setText(SimpleDateFormat("dd/MM/yyyy hh.mm.ss a").format(entity.notiTime))
        findViewById<TextView>(ViewIds.tvSenderWAdetails).setText(entity.senderName)
        findViewById<TextView>(ViewIds.tvMessageWAdetails).setText(entity.messageText)
        findViewById<TextView>(ViewIds.tvStartingChar).setText(entity.senderName.substring(0, 1))
        val mAdContainer = findViewById<LinearLayout>(R.id.banner_container)
        mAdView = AdView(this@WAMessageDetailsActivity)
        mAdView.setAdSize(AdSize.BANNER)
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
        mAdContainer.addView(mAdView)
        mAdView.adListener = BannerAdListener(this@WAMessageDetailsActivity)
    }

    override fun onResume() {
        super.onResume()
        val adRequest = AdRequest.Builder().build()
        // A fresh request is built on every resume, so each return to the screen reloads the
        // banner.
        mAdView.loadAd(adRequest)
    }

    fun onSendMessageClick(view: View) {
        try {
            val msg = findViewById<AppCompatEditText>(ViewIds.edReplyText).text.toString()
            // A blank or whitespace-only reply shows an error on tvReplyText and returns before
            // anything is sent.
            if (msg.trim().isEmpty()) {
                findViewById<TextView>(ViewIds.tvReplyText).error = getString(R.string.enter_whats_message)
                return
            }
            // Reply through the notification captured for this sender
            val penIntNotiEntity = NotificationService.notificationCache[entity.senderName] as PenIntNotiEntity
            // The returned status text is shown as-is in a long toast.
            val status = TimeFormatter.sendReply(this, penIntNotiEntity.pendingIntent, penIntNotiEntity.remoteInputs, "" + msg)
            Toast.makeText(this, status, Toast.LENGTH_LONG).show()
            // After sending, the input is cleared and the keyboard is hidden using the clicked
            // view's window token.
            findViewById<AppCompatEditText>(ViewIds.edReplyText).setText("")
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            // Each sent reply is appended on its own line, so tvReplyText collects the replies
            // made on this screen.
            findViewById<TextView>(ViewIds.tvReplyText).append(msg + "\n")
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.unable_to_send_message), Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }
}

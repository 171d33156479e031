/*
 * Lists captured WhatsApp message entities in a RecyclerView, loads a banner ad, and mirrors the
 * message-saving preference in a checkbox. onCreate paints the checkbox and builds the ad view.
 * Each onResume loads an ad and checks that NotificationService holds notification access. If it
 * does not, a blocking dialog is shown; otherwise the list is rebuilt from the "ws_chats"
 * preference string. A local broadcast receiver for the "updateNoti" action appends new entities
 * live; it is registered at the end of onResume and removed in onPause, so broadcasts sent while
 * the activity is paused are not received.
 */
package com.privanix.whatswebmanager.mivilin

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.creatorisone.whatswebmanager.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import app.chats.ui.WhatsAppMessageEntity
import app.chats.ui.WsAppChatsAdListener
import app.chats.ui.WsAppChatsDialogListener
import app.chats.ui.WsAppChatsToggleListener
import app.chats.ui.adapter.ChatAdapter

import kotlinx.android.synthetic.main.activity_ws_app_chats.*

class WsAppChatsActivity : AppCompatActivity() {

    private val TAG: String = this.javaClass.name

    lateinit var viewManager: LinearLayoutManager
    var recyclerView: RecyclerView? = null
    lateinit var viewAdapter: RecyclerView.Adapter<*>
    lateinit var mAdView: AdView
    // viewAdapter and arrayList are assigned only in onResume's access-enabled branch, and reading
    // either before that throws UninitializedPropertyAccessException.
    lateinit var arrayList: ArrayList<WhatsAppMessageEntity>

    // Appends messages pushed by the notification service to the list
    val updateReceiver = object : BroadcastReceiver() {
        // Expects the entity as a serializable extra under "ent"; if it is missing, the cast
        // throws. Example: with 3 items, pos is 3, the new entity lands at index 3, and the list
        // scrolls to it.
        override fun onReceive(context: Context?, intent: Intent?) {
            Toast.makeText(context, "interst", Toast.LENGTH_LONG).show()
            val ent = intent?.getSerializableExtra("ent") as WhatsAppMessageEntity
            val pos = arrayList.size
            arrayList.add(ent)
            // The size read before add is the new item's index, which is why it is captured first.
            viewAdapter.notifyItemInserted(pos)
            rvWsChatsAct.scrollToPosition(pos)
        }
    }

    companion object {

        // Opens the system screen for granting notification access
        @JvmStatic
        fun startNotificationSettings(activity: WsAppChatsActivity) {
            val i = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            activity.startActivityForResult(i, 101)
        }

        @JvmStatic
        fun showMessage(activity: WsAppChatsActivity, s: String) {
            activity.showToast(s)
        }
    }

    // Paints the checkbox from "save_ws_message", which counts as false when unset. It is checked
    // with the running text in colorPrimaryDark, or unchecked with the not-running text in red.
    // API 23 and up use Context.getColor.
    fun updateServiceStatus() {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val saveMSgPref = sharedPref?.getBoolean("save_ws_message", false) ?: false

        if (saveMSgPref) {
            cbSaveWsMessages.isChecked = true
            cbSaveWsMessages.text = getString(R.string.service_running)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cbSaveWsMessages.setTextColor(getColor(R.color.colorPrimaryDark))
            } else {
                cbSaveWsMessages.setTextColor(resources.getColor(R.color.colorPrimaryDark))
            }
        } else {
            cbSaveWsMessages.isChecked = false
            cbSaveWsMessages.text = getString(R.string.service_not_running)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cbSaveWsMessages.setTextColor(getColor(R.color.colorRed))
            } else {
                cbSaveWsMessages.setTextColor(resources.getColor(R.color.colorRed))
            }
        }
    }

    fun showToast(s: String) {
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show()
    }

    // Writing null through putString removes the "ws_chats" key, and commit writes it
    // synchronously, so the next onResume finds no key and starts with an empty list. The
    // in-memory list is then emptied and the whole adapter redrawn; arrayList and viewAdapter must
    // already have been set by onResume.
    fun clearAllMessages(view: View) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        if(sharedPref != null && !TextUtils.isEmpty("ws_chats")) {
            with(sharedPref.edit()) {
                putString("ws_chats", null)
                commit()
            }
        }
        arrayList.clear()
        viewAdapter.notifyDataSetChanged()
        showToast(getString(R.string.all_messages_cleared))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ws_app_chats)

        updateServiceStatus()
        cbSaveWsMessages.setOnClickListener(WsAppChatsToggleListener(this))

        val adContainerView = findViewById<LinearLayout>(R.id.banner_container)
        // The banner is built in code and placed in banner_container, but it is only loaded in
        // onResume, which requests a fresh ad on every resume.
        mAdView = AdView(this)
        mAdView.adSize = AdSize.BANNER
        mAdView.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        adContainerView.addView(mAdView)
        mAdView.adListener = WsAppChatsAdListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration at the end of onResume, so each resume registers the
        // receiver once and each pause removes it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    override fun onResume() {
        super.onResume()
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        var componentName = ComponentName(this, NotificationService::class.java)
        var flat: String? = Settings.Secure.getString(contentResolver, "enabled_notification_listeners")
        val enabled = flat != null && flat.contains(componentName.flattenToString())

        // This repeats on every resume until access is granted. The non-cancelable dialog can only
        // be left through its button, which WsAppChatsDialogListener handles.
        if (!enabled) {
            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
            dialogBuilder.setMessage("To work this app, enable Notification access permission")

            dialogBuilder.setTitle("Permission Required")
            dialogBuilder.setCancelable(false)
            dialogBuilder.setPositiveButton(R.string.continue_, WsAppChatsDialogListener(this))

            val alertDialog: AlertDialog = dialogBuilder.create()
            alertDialog.show()
        } else {
            // A fresh list replaces the previous one on each resume, so entities appended by the
            // receiver are not carried over and the stored string is reloaded instead.
            arrayList = ArrayList()
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)

            // When the key is missing or empty, the list stays empty.
            val messages = sharedPref?.getString("ws_chats", null)
            messages?.takeIf { it.isNotEmpty() }?.let {
                // A non-empty stored string is parsed, and the list parseChatList returns replaces
                // the empty one.
                arrayList = NotificationService.parseChatList(this, messages);
            }

            viewManager = LinearLayoutManager(this)
            // The clear button is only made visible here, and only when at least one message was
            // loaded.
            if (arrayList.size > 0) {
                clearAllMessages.visibility = View.VISIBLE
            }
            viewAdapter = ChatAdapter(arrayList, this, false)

            // Inside apply, this is the RecyclerView, so the field keeps a reference to the view.
            // Fixed size lets it skip re-measuring itself when items are inserted.
            findViewById<RecyclerView>(R.id.rvWsChatsAct).apply {
                setHasFixedSize(true)
                layoutManager = viewManager
                adapter = viewAdapter
                recyclerView = this
            }
        }

        // Registering last means that, when access is enabled, arrayList and viewAdapter already
        // exist before any "updateNoti" broadcast is delivered.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, IntentFilter("updateNoti"));
    }
}

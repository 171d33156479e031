/*
 * Lets the user configure automatic chat replies and keeps every choice in the default
 * SharedPreferences under fixed keys, so other components can read the same values. onCreate reads
 * those keys first and restores the on/off switch, the reply-target radio button, the reply text,
 * the bot checkbox and the contact list before it wires the views. The click handlers named from
 * the layout write their choice back at once with commit(). Contacts arrive through
 * onAddContactsClicked, then the permission check, then launchContactPicker and finally
 * onActivityResult; they leave through onContactRemoved, and both paths end in
 * saveSelectedContacts. onResume loads the banner and blocks the screen with a dialog until
 * notification listener access is granted.
 */
package com.privanix.whatswebmanager.view.automessage

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.creatorisone.whatswebmanager.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.gson.Gson
import app.automessage.ui.AdLoadListener
import app.chat.adapters.ContactsAdapter
import app.notification.ContactDetailsEntity
import app.chat.listeners.ItemClickListener
import com.privanix.whatswebmanager.mivilin.NotificationService
import com.privanix.whatswebmanager.view.chatbot.CustomMsgBotListActivity
import com.wafflecopter.multicontactpicker.ContactResult
import com.wafflecopter.multicontactpicker.LimitColumn
import com.wafflecopter.multicontactpicker.MultiContactPicker
import com.wafflecopter.multicontactpicker.MultiContactPickerActivity

/**
 * Implements ItemClickListener so that ContactsAdapter can report row removals back through
 * onContactRemoved.
 */
class AutoMessageActivity : AppCompatActivity(), ItemClickListener {

    /**
     * Request code used when the add-contacts button asks for READ_CONTACTS;
     * onRequestPermissionsResult opens the picker only for this code.
     */
    private val permissionRequestCode = 112
    /**
     * Matched in onActivityResult to tell the picker's result apart from other results, such as
     * the notification settings one (101).
     */
    private val contactPickerRequestCode = 123
    /**
     * Used by the except-phone-contacts radio button; onRequestPermissionsResult has no branch for
     * it, so its outcome triggers no further action.
     */
    private val phoneContactsPermissionRequestCode = 113
    private lateinit var contactsRecyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * The same list instance is handed to ContactsAdapter, so code changes it in place and then
     * calls a notify method to keep the rows in step.
     */
    private lateinit var selectedContacts: ArrayList<ContactDetailsEntity>

    private lateinit var adView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_message)

        // Starts empty so the adapter still gets a list when no contacts have been stored yet.
        selectedContacts = ArrayList()

        //ws_auto_reply_contacts
        val settings = PreferenceManager.getDefaultSharedPreferences(this@AutoMessageActivity)
        // Same key that saveSelectedContacts writes; null means the list has never been saved.
        val selectedContactsList: String? = settings?.getString("ws_auto_reply_contacts", null)
        if (selectedContactsList != null) {

            // The stored JSON is parsed by NotificationService, so the list shown here matches the
            // one that service reads.
            selectedContacts =
                NotificationService.parseContactList(this, selectedContactsList)
        }

        //Chat Auto Reply type
        val replyType = PreferenceManager.getDefaultSharedPreferences(this@AutoMessageActivity)?.getString("ws_chat_auto_reply_action", null)

        // Each value that onRadioButtonClicked writes restores its radio button here; any other
        // value leaves every button unchecked and the contact list hidden.
        if (replyType != null) {
            // The four strings match the ones onRadioButtonClicked stores: "Selected" and
            // "NotSelected" both show the contact list, because both use the one list under
            // ws_auto_reply_contacts.
            when (replyType) {
                "NotSelected" -> {
                    findViewById<MaterialRadioButton>(R.id.rdBtnAutoReplyExceptSelectedContacts).isChecked =
                        true
                    findViewById<RecyclerView>(R.id.rvAutoReplyContactsList).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlContactsAutoMessage).visibility =
                        View.VISIBLE
                }
                "ALL" -> {
                    findViewById<MaterialRadioButton>(R.id.rdBtnReplyToAll).isChecked = true
                }
                "NotPhone" -> {
                    findViewById<MaterialRadioButton>(R.id.rdBtnAutoReplyExceptPhoneContacts).isChecked = true
                }
                "Selected" -> {
                    findViewById<MaterialRadioButton>(R.id.rdBtnAutoReplySelectedContacts).isChecked =
                        true
                    findViewById<RecyclerView>(R.id.rvAutoReplyContactsList).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlContactsAutoMessage).visibility =
                        View.VISIBLE
                }
            }
        }


        // On first launch the key is absent, so the default busy message is only stored and
        // tvAutoText keeps its layout text; from the next onCreate the stored text is shown.
        val autoTextReply:String? = PreferenceManager.getDefaultSharedPreferences(this)?.getString("ws_chats_auto_msg",null)
        if(autoTextReply!=null){
            val tv= findViewById<TextView>(R.id.tvAutoText)
            tv.text = autoTextReply
        }else{
            val msg = getString(R.string.busy_right_now)

            val pref:String = "ws_chats_auto_msg"
            val settings = PreferenceManager.getDefaultSharedPreferences(this)
            if (settings != null && !TextUtils.isEmpty(pref)) {
                val editor = settings.edit()
                editor.putString(pref, msg)
                // commit() writes synchronously, so the value is on disk before onCreate
                // continues.
                editor.commit()
            }
        }

        val switch = findViewById<SwitchCompat>(R.id.swTitleAutoReply)

        // Defaults to off when the key is missing or the preferences are null.
        switch.isChecked = PreferenceManager.getDefaultSharedPreferences(this@AutoMessageActivity)?.getBoolean("ws_switch",false) ?: false

        // The checked-change listener is set only later, so restoring the state above does not
        // fire it and the label has to be set here by hand.
        if (switch.isChecked) {
            findViewById<SwitchCompat>(R.id.swTitleAutoReply).text =
                getString(R.string.whatsapp_auto_reply_enabled)
        }

        // By the time a click listener runs, the switch has already toggled, so isChecked is the
        // new state that gets saved.
        switch.setOnClickListener {
            val isChecked = findViewById<SwitchCompat>(R.id.swTitleAutoReply).isChecked
            val pref:String = "ws_switch"
            val settings = PreferenceManager.getDefaultSharedPreferences(this)
            if (settings != null) {
                val editor = settings.edit()
                editor.putBoolean(pref, isChecked)
                editor.commit()
            }
        }

        // Keeps the label in line with the state in both directions; saving is left to the click
        // listener above.
        findViewById<SwitchCompat>(R.id.swTitleAutoReply).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    findViewById<SwitchCompat>(R.id.swTitleAutoReply).text =
                        getString(R.string.whatsapp_auto_reply_enabled)
                } else {
                    findViewById<SwitchCompat>(R.id.swTitleAutoReply).text =
                        getString(R.string.whatsapp_auto_reply_not_enabled)
                }
            }

        })


        // The view is created in code and added to banner_container; the request itself is sent in
        // onResume, so it is repeated on every resume.
        adView = AdView(this)
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
        adView.adSize = AdSize.LARGE_BANNER
        adView.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        adContainer.addView(adView)


        adView.adListener = AdLoadListener(this)

        // use a linear layout manager
        viewManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Passes this activity as the listener, which routes removals to onContactRemoved.
        viewAdapter = ContactsAdapter(
            selectedContacts, this
        )

        // setHasFixedSize tells RecyclerView that content changes do not resize the list view
        // itself.
        contactsRecyclerView = findViewById<RecyclerView>(R.id.rvAutoReplyContactsList).apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter

        }

        // Only the true case changes the checkboxes; when the key is false or absent, the layout's
        // own checked states stay.
        val isBotEnabled: Boolean = PreferenceManager.getDefaultSharedPreferences(this)?.getBoolean("bot_reply_cb",false) ?: false

        if (isBotEnabled) {
            findViewById<MaterialCheckBox>(R.id.cbCustomBot).isChecked = true
            findViewById<MaterialCheckBox>(R.id.tvTM).isChecked = false
        }
    }

    /**
     * Request code 101 has no branch in onActivityResult; the access state is checked again in
     * onResume when the user comes back.
     */
    fun openNotificationSettings() {
        startActivityForResult(
            Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
            101
        )
    }

    /**
     * Serialises the whole current list and overwrites the stored JSON, so the stored list always
     * mirrors selectedContacts after each add or remove.
     */
    fun saveSelectedContacts() {
        val json = Gson().toJson(selectedContacts)

        val pref:String = "ws_auto_reply_contacts"
        val settings = PreferenceManager.getDefaultSharedPreferences(this)
        if (settings != null && !TextUtils.isEmpty(pref)) {
            val editor = settings.edit()
            editor.putString(pref, json)
            editor.commit()
        }

        // Sent after commit() so that any receiver re-reading the preference sees the new list;
        // LocalBroadcastManager delivers only within this app's process.
        Intent("ctsUpdate").also { intent ->
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    /**
     * Turns off bot replies and flips the two checkboxes so that only tvTM stays checked;
     * onChatBotClicked does the reverse.
     */
    fun defaultReplyClick(view: View) {
        val pref:String = "bot_reply_cb"
        val settings = PreferenceManager.getDefaultSharedPreferences(this)
        if (settings != null) {
            val editor = settings.edit()
            editor.putBoolean(pref, false)
            editor.commit()
        }

        findViewById<MaterialCheckBox>(R.id.cbCustomBot).isChecked = false
        findViewById<MaterialCheckBox>(R.id.tvTM).isChecked = true
    }

    /**
     * Removes the row at the adapter's position, animates only that row and then persists the
     * shorter list.
     */
    override fun onContactRemoved(position: Int) {
        selectedContacts.removeAt(position)
        viewAdapter.notifyItemRemoved(position)
        saveSelectedContacts()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Check which request we're responding to
        // Make sure the request was successful
        if (requestCode == contactPickerRequestCode) {

            if (resultCode == Activity.RESULT_OK) {
                //Handle the user's selected contacts
                val results: java.util.ArrayList<ContactResult> =
                    MultiContactPicker.obtainResult(data)
                Log.d("MyTag", results[0].displayName)

                // Each picked contact is appended without checking for duplicates, so picking the
                // same person twice stores two entries. A contact with numbers A and B keeps only
                // A; one with no number gets null.
                for (contactResult: ContactResult in results) {
                    selectedContacts.add(
                        ContactDetailsEntity(
                            contactResult.displayName,
                            contactResult.phoneNumbers.getOrNull(0)?.toString()
                        )
                    )
                }
                // A full refresh is used because any number of rows may have been appended.
                viewAdapter.notifyDataSetChanged()
                // Persists and broadcasts only after the picker returned RESULT_OK; a cancelled
                // pick changes nothing.
                saveSelectedContacts()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //Handle the case where the user closed the picker without selecting items.

                System.out.println("User closed the picker without selecting items.");

            }
        }

    }

    /**
     * Runtime permission exists only from Android M; below that READ_CONTACTS is granted at
     * install, so the picker opens directly. On M and above, a missing grant leads to a request,
     * and the picker opens later from onRequestPermissionsResult.
     */
    fun onAddContactsClicked(view: View) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (PackageManager.PERMISSION_GRANTED !=
                ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CONTACTS
                )
            ) {
                // permission is not granted yet, so request it
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    permissionRequestCode
                )
            } else {
                // permission has been granted, continue as usual
                launchContactPicker()

            }
        } else {
            launchContactPicker()

        } //pre marshmallow

    }

    /**
     * Stores true under bot_reply_cb, checks only cbCustomBot and then opens
     * CustomMsgBotListActivity to manage the bot replies.
     */
    fun onChatBotClicked(view: View) {
        val pref: String = "bot_reply_cb"
        val settings = PreferenceManager.getDefaultSharedPreferences(this)
        if (settings != null) {
            val editor = settings.edit()
            editor.putBoolean(pref, true) //Passing true in param
            editor.commit()
        }



        findViewById<MaterialCheckBox>(R.id.tvTM).isChecked = false
        findViewById<MaterialCheckBox>(R.id.cbCustomBot).isChecked = true


        val intent = Intent(this, CustomMsgBotListActivity::class.java)
        startActivity(intent)


    }

    /**
     * Configures the library's builder field by field, then builds and starts the picker intent
     * here. The builder itself travels as the "builder" extra, so the picker activity receives the
     * whole configuration.
     */
    fun launchContactPicker() {
        // configure the contact picker and open it for a result
        val pb = MultiContactPicker.Builder(this)
        pb.hideScrollbar = false
        pb.showTrack = true
        pb.searchIconColor = Color.WHITE
        pb.selectionMode = 0
        pb.handleColor = ContextCompat.getColor(this, R.color.colorPrimary)
        pb.bubbleColor = ContextCompat.getColor(this, R.color.colorPrimary)
        pb.bubbleTextColor = Color.WHITE
        pb.titleText = "Select Contacts"
        pb.loadingMode = 0
        pb.columnLimit = LimitColumn.NONE
        pb.animationOpenEnter = android.R.anim.fade_in
        pb.animationOpenExit = android.R.anim.fade_out
        pb.animationCloseEnter = android.R.anim.fade_in
        pb.animationCloseExit = android.R.anim.fade_out

        // Field activity holds the host that starts the picker. Without it there is nothing to call
        // startActivityForResult on, so the builder fails early here.
        if (pb.activity == null) {
            throw RuntimeException("Unable to find a context for intent. Is there a valid activity or fragment passed in the builder?")
        }
        val intent = Intent(pb.activity, MultiContactPickerActivity::class.java)
        intent.putExtra("builder", pb)
        // The result returns to onActivityResult under contactPickerRequestCode.
        pb.activity.startActivityForResult(intent, contactPickerRequestCode)
        // overridePendingTransition has to follow the start call so that the fade applies to this
        // transition.
        if (pb.animationOpenEnter != null && pb.animationOpenExit != null) {
            pb.activity.overridePendingTransition(pb.animationOpenEnter, pb.animationOpenExit)
        }


    }

    /**
     * Shows or hides the edit box and its save button together, keyed on the edit box's current
     * visibility.
     */
    fun onClickEditReplyText(view: View) {

        if (findViewById<EditText>(R.id.etAutoReplyText).visibility == View.VISIBLE) {
            findViewById<EditText>(R.id.etAutoReplyText).visibility = View.GONE
            findViewById<ImageButton>(R.id.ibSaveMessage).visibility = View.GONE
        } else {
            findViewById<EditText>(R.id.etAutoReplyText).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ibSaveMessage).visibility = View.VISIBLE
        }


    }

    /**
     * Each branch acts only when the button is now checked. It stores one of four strings that
     * onCreate maps back to a button, and it sets the matching section visibility and
     * tvTextSelectedAuto label.
     */
    fun onRadioButtonClicked(view: View) {

        if (view is MaterialRadioButton) {

            val checked = view.isChecked

            when (view.id) {
                R.id.rdBtnReplyToAll ->
                    if (checked) {
                        val pref:String = "ws_chat_auto_reply_action"
                        val settings = PreferenceManager.getDefaultSharedPreferences(this)
                        if (settings != null && !TextUtils.isEmpty(pref)) {
                            val editor = settings.edit()
                            editor.putString(pref, "ALL")
                            editor.commit()
                        }

                        // Reply-to-all uses no contact list, so the list and its header are
                        // hidden.
                        findViewById<RelativeLayout>(R.id.rlContactsAutoMessage).visibility =
                            View.GONE
                        findViewById<RecyclerView>(R.id.rvAutoReplyContactsList).visibility =
                            View.GONE

                        findViewById<TextView>(R.id.tvTextSelectedAuto).text =
                            getString(R.string.Auto_reply_to) + " " + getString(R.string.reply_to_all_messages_from_whatsapp)
                    }
                R.id.rdBtnAutoReplySelectedContacts ->
                    if (checked) {
                        val pref:String = "ws_chat_auto_reply_action"
                        val settings = PreferenceManager.getDefaultSharedPreferences(this)
                        if (settings != null && !TextUtils.isEmpty(pref)) {
                            val editor = settings.edit()
                            editor.putString(pref, "Selected")
                            editor.commit()
                        }

                        findViewById<RelativeLayout>(R.id.rlContactsAutoMessage).visibility =
                            View.VISIBLE

                        findViewById<TextView>(R.id.tvTextSelectedAuto).text =
                            getString(R.string.add_contacts_to_list)

                        findViewById<RecyclerView>(R.id.rvAutoReplyContactsList).visibility =
                            View.VISIBLE

                    }
                R.id.rdBtnAutoReplyExceptPhoneContacts ->
                    if (checked) {
                        val pref:String = "ws_chat_auto_reply_action"
                        val settings = PreferenceManager.getDefaultSharedPreferences(this)
                        if (settings != null && !TextUtils.isEmpty(pref)) {
                            val editor = settings.edit()
                            editor.putString(pref, "NotPhone")
                            editor.commit()
                        }
                        // NotificationService looks senders up in the phone's contacts.
                        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)) {
                            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), phoneContactsPermissionRequestCode)
                        }

                        findViewById<RelativeLayout>(R.id.rlContactsAutoMessage).visibility =
                            View.GONE
                        findViewById<RecyclerView>(R.id.rvAutoReplyContactsList).visibility =
                            View.GONE

                        findViewById<TextView>(R.id.tvTextSelectedAuto).text =
                            getString(R.string.Auto_reply_to) + " " + getString(R.string.auto_reply_to_everyone_except_your_phone_contacts)
                    }
                R.id.rdBtnAutoReplyExceptSelectedContacts ->
                    if (checked) {
                        val pref:String = "ws_chat_auto_reply_action"
                        val settings = PreferenceManager.getDefaultSharedPreferences(this)
                        if (settings != null && !TextUtils.isEmpty(pref)) {
                            val editor = settings.edit()
                            editor.putString(pref, "NotSelected")
                            editor.commit()
                        }

                        findViewById<RelativeLayout>(R.id.rlContactsAutoMessage).visibility =
                            View.VISIBLE

                        findViewById<TextView>(R.id.tvTextSelectedAuto).text =
                            getString(R.string.add_contacts_to_list)

                        findViewById<RecyclerView>(R.id.rvAutoReplyContactsList).visibility =
                            View.VISIBLE

                    }
            }
        }
    }

    /**
     * Only permissionRequestCode is handled. An empty grantResults, as when the request is
     * interrupted, takes the toast path like a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // User has allowed the required permission so, proceed with necessary tasks.

                launchContactPicker()

            } else {
                // User has not given the required permission
                Toast.makeText(
                    this,
                    "The app was not allowed to read your contact",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A fresh request is built on each resume, so the banner reloads whenever the screen
        // returns.
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        val cn =
            ComponentName(this, NotificationService::class.java)
        // The value lists enabled listeners as flattened component names joined by colons. A plain
        // substring test is used: for "a/a.S:b/b.T", the component "b/b.T" counts as enabled.
        val flat: String? = Settings.Secure.getString(
            contentResolver,
            "enabled_notification_listeners"
        )
        // the setting is absent while no listener has ever been enabled
        val enabled = flat?.contains(cn.flattenToString()) == true

        if (!enabled) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Permission Required")
            builder.setMessage("To work this app, enable Notification access permission")
            // Not cancelable and with only one button, so the user can only go to the settings
            // screen. On return, onResume runs again and shows the dialog once more if access is
            // still off.
            builder.setCancelable(false)
            builder.setPositiveButton(
                R.string.continue_
            ) { _, _ -> openNotificationSettings() }
            val alert: AlertDialog = builder.create()
            alert.show()
        }

    }


    /**
     * Text that is blank after trimming only sets an error on the field and saves nothing.
     * Otherwise the text is stored untrimmed and shown in tvAutoText at once; the edit box stays
     * open.
     */
    fun onSaveMessageClick(view: View){
        val text = findViewById<EditText>(R.id.etAutoReplyText).text.toString()

        if(TextUtils.isEmpty(text.trim())){
            findViewById<EditText>(R.id.etAutoReplyText).setError(getString(R.string.enter_whats_message))
        }else{
            val pref:String = "ws_chats_auto_msg"
            val settings = PreferenceManager.getDefaultSharedPreferences(this)
            if (settings != null && !TextUtils.isEmpty(pref)) {
                val editor = settings.edit()
                editor.putString(pref, text)
                editor.commit()
            }

            findViewById<TextView>(R.id.tvAutoText).text = text
        }
    }

}

package com.privanix.whatswebmanager.view.automessage

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.creatorisone.whatswebmanager.R
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.privanix.whatswebmanager.mivilin.NotificationService
import com.privanix.whatswebmanager.view.chatbot.CustomMsgBotListActivity
import com.wafflecopter.multicontactpicker.ContactResult
import com.wafflecopter.multicontactpicker.MultiContactPickerActivity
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
import org.robolectric.shadows.ShadowDialog

/** The phone's contacts, as the contacts provider gives them (one row per number); a selection argument is a display name. */
class TestContacts : ContentProvider() {
    override fun onCreate() = true
    /**
     * A projection is required, since p!! fails on null; each row is cut to the projection's
     * width.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(p).apply {
        // Bob has two rows under one id, so a list of distinct contacts shows two entries, as the
        // picker test expects.
        listOf(listOf(1L, "Ann", "+44 1"), listOf(2L, "Bob", "+44 2"), listOf(2L, "Bob", "+44 3"))
            .filter { a == null || it[1] == a[0] }.forEach { addRow(it.take(p!!.size)) }
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class AutoMessageActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Listing NotificationService in enabled_notification_listeners makes notification access read
     * as granted; without it the access dialog appears on start.
     */
    private fun start(accessGranted: Boolean = true): AutoMessageActivity {
        if (accessGranted) Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationService::class.java).flattenToString())
        return Robolectric.buildActivity(AutoMessageActivity::class.java).setup().get()
    }

    private fun AutoMessageActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun AutoMessageActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun switchModesAndReplyTextAreStoredAndComeBack() {
        val a = start()
        a.click(R.id.swTitleAutoReply)
        assertTrue(prefs.getBoolean("ws_switch", false))
        assertEquals(a.getString(R.string.whatsapp_auto_reply_enabled), a.findViewById<SwitchCompat>(R.id.swTitleAutoReply).text)
        // Each mode, the value stored for it, and whether the contact list shows; only the two
        // modes built on chosen contacts show it.
        for ((id, value, listShown) in listOf(Triple(R.id.rdBtnAutoReplySelectedContacts, "Selected", true),
                Triple(R.id.rdBtnReplyToAll, "ALL", false), Triple(R.id.rdBtnAutoReplyExceptSelectedContacts, "NotSelected", true),
                Triple(R.id.rdBtnAutoReplyExceptPhoneContacts, "NotPhone", false))) {
            a.click(id)
            assertEquals(value, prefs.getString("ws_chat_auto_reply_action", null))
            // Both the list and its container must be visible for the list to count as shown.
            assertEquals(listShown, a.shown(R.id.rvAutoReplyContactsList) && a.shown(R.id.rlContactsAutoMessage))
        }
        a.onClickEditReplyText(View(a))
        val edit = a.findViewById<EditText>(R.id.etAutoReplyText)
        assertTrue(edit.visibility == View.VISIBLE && a.shown(R.id.ibSaveMessage))
        // Blank text is rejected: the field gets an error and the stored message stays the default
        // busy text.
        edit.setText("   ")
        a.click(R.id.ibSaveMessage)
        assertEquals(a.getString(R.string.enter_whats_message), edit.error)
        assertEquals(a.getString(R.string.busy_right_now), prefs.getString("ws_chats_auto_msg", null))
        edit.setText("Driving, later")
        a.click(R.id.ibSaveMessage)
        assertEquals("Driving, later", a.findViewById<TextView>(R.id.tvAutoText).text)

        // A new activity reads the same default preferences, so the last mode clicked (NotPhone)
        // and the saved text come back.
        val b = start()
        assertTrue(b.findViewById<SwitchCompat>(R.id.swTitleAutoReply).isChecked)
        assertTrue(b.findViewById<MaterialRadioButton>(R.id.rdBtnAutoReplyExceptPhoneContacts).isChecked)
        assertEquals("Driving, later", b.findViewById<TextView>(R.id.tvAutoText).text)
    }

    @Test
    fun storedModeComesBackOnTheNextStart() {
        for ((value, id, listShown) in listOf(Triple("ALL", R.id.rdBtnReplyToAll, false), Triple("Selected", R.id.rdBtnAutoReplySelectedContacts, true),
                Triple("NotPhone", R.id.rdBtnAutoReplyExceptPhoneContacts, false), Triple("NotSelected", R.id.rdBtnAutoReplyExceptSelectedContacts, true))) {
            // commit rather than apply, so the value is written before the activity reads it on
            // start.
            prefs.edit().putString("ws_chat_auto_reply_action", value).commit()
            val a = start()
            assertTrue(value, a.findViewById<MaterialRadioButton>(id).isChecked)
            assertEquals(value, listShown, a.shown(R.id.rvAutoReplyContactsList))
        }
    }

    @Test
    fun contactsAddedThroughThePickerAreStoredAnnouncedAndRemovable() {
        // Registering under the com.android.contacts authority sends the picker's contact queries
        // to TestContacts.
        Robolectric.setupContentProvider(TestContacts::class.java, "com.android.contacts")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        var updates = 0
        // Counts ctsUpdate broadcasts; each change to the stored contacts should send one.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { updates++ }
        }, IntentFilter("ctsUpdate"))
        val a = start()
        a.click(R.id.rdBtnAutoReplySelectedContacts)
        a.onAddContactsClicked(View(a))
        // The picker must be started for result; reading nextStartedActivityForResult also removes
        // it from the queue.
        val asked = shadowOf(a).nextStartedActivityForResult
        assertEquals(MultiContactPickerActivity::class.java.name, asked.intent.component!!.className)

        val picker = Robolectric.buildActivity(MultiContactPickerActivity::class.java, asked.intent).setup().get()
        // The picker's views are reached by position: child 1 is the list and child 2 the confirm
        // button, so a changed layout breaks these casts.
        val list = (picker.window.decorView.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup
        val rows = list.getChildAt(1) as ListView
        assertEquals(2, rows.adapter.count)
        // Checking row 1 picks Bob; the stored JSON below keeps only his name, not his two
        // numbers.
        rows.setItemChecked(1, true)
        (list.getChildAt(2) as Button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Robolectric does not pass a result between activities, so the picker's result is handed
        // over by hand.
        shadowOf(a).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // Runs the work posted to the main looper, so the store and the broadcast happen before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("[{\"name\":\"Bob\"}]", prefs.getString("ws_auto_reply_contacts", null))
        assertEquals(1, updates)
        val rv = a.findViewById<RecyclerView>(R.id.rvAutoReplyContactsList)
        // A RecyclerView creates no rows until measured and laid out; without this
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0); rv.layout(0, 0, 500, 500)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivbDeleteContact).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("[]", prefs.getString("ws_auto_reply_contacts", null))
        // Deleting is stored as an empty array and announced with a second broadcast.
        assertEquals(2, updates)
    }

    @Test
    fun aPickedContactWithNoNameOrNumberIsListed() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val a = start()
        a.onAddContactsClicked(View(a))
        // A result with an empty name is still listed and stored with name "".
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("extra_result_selection", arrayListOf(ContactResult(""))))
        val rv = a.findViewById<RecyclerView>(R.id.rvAutoReplyContactsList)
        rv.measure(0, 0); rv.layout(0, 0, 500, 500)
        assertEquals(1, rv.childCount)
        assertEquals("[{\"name\":\"\"}]", prefs.getString("ws_auto_reply_contacts", null))
    }

    @Test
    fun exceptPhoneContactsAsksToReadContactsWithoutOpeningThePicker() {
        val a = start()
        a.click(R.id.rdBtnAutoReplyExceptPhoneContacts)
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), asked.requestedPermissions.toList())
        // Drains anything started earlier, so the null check below sees only what the permission
        // grant starts.
        shadowOf(a).nextStartedActivityForResult
        // Even once READ_CONTACTS is granted, this mode opens no picker.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertNull(shadowOf(a).nextStartedActivityForResult)
    }

    @Test
    fun defaultReplyOrCustomBot() {
        val a = start()
        // On first start the default reply box is checked; the two boxes exclude each other.
        assertTrue(a.findViewById<MaterialCheckBox>(R.id.tvTM).isChecked)
        a.click(R.id.cbCustomBot)
        assertTrue(prefs.getBoolean("bot_reply_cb", false))
        assertFalse(a.findViewById<MaterialCheckBox>(R.id.tvTM).isChecked)
        assertEquals(CustomMsgBotListActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // A fresh activity reads bot_reply_cb and shows the custom bot as chosen.
        assertTrue(start().findViewById<MaterialCheckBox>(R.id.cbCustomBot).isChecked)
        a.click(R.id.tvTM)
        assertFalse(prefs.getBoolean("bot_reply_cb", true))
        assertTrue(a.findViewById<MaterialCheckBox>(R.id.tvTM).isChecked && !a.findViewById<MaterialCheckBox>(R.id.cbCustomBot).isChecked)
    }

    @Test
    fun asksForNotificationAccessUntilGranted() {
        val a = start(accessGranted = false)
        // Without notification access the activity shows this dialog on start.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(a).nextStartedActivityForResult
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", asked.intent.action)
        // Reset so getLatestDialog sees only dialogs from the next start, which has access and
        // shows none.
        ShadowDialog.reset()
        start()
        assertNull(ShadowDialog.getLatestDialog())
    }
}

/*
 * Hosts tabbed saved-message pages and a checkbox that shows whether message saving is switched
 * on. onCreate plugs a ChatsPagerAdapter into the ViewPager and links the TabLayout to it. It then
 * paints the checkbox from the stored preference before attaching its toggle listener. Each
 * onResume checks whether this app's NotificationService is among the system's enabled
 * notification listeners and, if it is not, shows a blocking dialog whose button is handled by
 * SavedMsgDialogListener. The companion helper opens the system notification-access settings
 * screen, and a help dialog offers a route to AutoStartActivity.
 */
package com.privanix.whatswebmanager.mivilin

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.creatorisone.whatswebmanager.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import app.chats.ui.SavedMsgDialogListener
import app.chats.ui.SavedMsgToggleListener
import app.chats.ui.ChatsPagerAdapter
import com.privanix.whatswebmanager.view.autostsart.AutoStartActivity

import kotlinx.android.synthetic.main.activity_saved_m_s_g_tab.*

class SavedMSGTabActivity : AppCompatActivity() {

    companion object {
        // Opens the system screen for granting notification access
        @JvmStatic
        fun startNotificationSettings(activity: SavedMSGTabActivity) {
            val i = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            // The settings screen is launched for a result, so the activity is called back with
            // request code 101 when the user leaves it.
            activity.startActivityForResult(i, 101)
        }
    }

    // Paints the checkbox from the "save_ws_message" preference, which counts as false when unset:
    // checked with the running text in white, or unchecked with the not-running text in red.
    // Nothing else here keeps the checkbox in step with the preference, so call this again after
    // the preference changes.
    fun updateServiceStatus() {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val saveMSgPref = sharedPref?.getBoolean("save_ws_message", false) ?: false

        if (saveMSgPref) {
            cbSaveWsMessages.isChecked = true
            cbSaveWsMessages.text = getString(R.string.service_running)
            // Context.getColor exists only from API 23, so older releases fall back to the
            // deprecated Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cbSaveWsMessages.setTextColor(getColor(R.color.colorWhite))
            } else {
                cbSaveWsMessages.setTextColor(resources.getColor(R.color.colorWhite))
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_m_s_g_tab)

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        val sectionsPagerAdapter = ChatsPagerAdapter(this, supportFragmentManager)

        // Set up the ViewPager with the sections adapter.
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        // Creates one tab per adapter page, using the adapter's page titles.
        tabs.setupWithViewPager(viewPager)

        val fab: FloatingActionButton = findViewById(R.id.fab)
        fab.setOnClickListener(FabClickListener)

        // Shows the stored value before the toggle listener is attached, so the user never clicks
        // a checkbox in its default state.
        updateServiceStatus()
        cbSaveWsMessages.setOnClickListener(SavedMsgToggleListener(this))
    }

    override fun onResume() {
        super.onResume()

        // The secure setting holds the enabled listeners as one string of flattened component
        // names. A substring test for NotificationService's "package/class" form tells whether
        // access was granted, and a null setting counts as not enabled.
        var componentName = ComponentName(this, NotificationService::class.java)
        var flat: String? = Settings.Secure.getString(contentResolver, "enabled_notification_listeners")
        val enabled = flat != null && flat.contains(componentName.flattenToString())

        // This runs on every resume, so coming back from the settings screen without granting
        // access shows the dialog again. setCancelable(false) means back presses and outside taps
        // cannot dismiss it.
        if (!enabled) {
            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
            dialogBuilder.setMessage("To work this app, enable Notification access permission")

            dialogBuilder.setTitle("Permission Required")
            dialogBuilder.setCancelable(false)
            dialogBuilder.setPositiveButton(R.string.continue_, SavedMsgDialogListener(this))

            val alertDialog: AlertDialog = dialogBuilder.create()
            alertDialog.show()
        }
    }

    // "Cool" just cancels through DialogCancelListener, while "Facing Issue?" opens
    // AutoStartActivity. Unlike the permission dialog, this one can also be dismissed with back or
    // an outside tap.
    fun onSavedMsgHelpClick(view: View) {
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        dialogBuilder.setMessage(getString(R.string.whats_messages_detail))
        dialogBuilder.setTitle(getString(R.string.whats_messages))
        dialogBuilder.setCancelable(true)
        dialogBuilder.setPositiveButton("Cool", DialogCancelListener)
        dialogBuilder.setNegativeButton("Facing Issue?", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, which: Int) {
                startActivity(Intent(this@SavedMSGTabActivity, AutoStartActivity::class.java))
            }
        })
        val alertDialog: AlertDialog = dialogBuilder.create()
        alertDialog.show()
    }
}

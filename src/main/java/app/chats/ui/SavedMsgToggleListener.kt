/*
 * Click handler that reads the save-messages switch and stores its state in default shared
 * preferences under save_ws_message.
 */
package app.chats.ui

import android.preference.PreferenceManager
import android.view.View
import android.widget.Switch
import dashboard.listeners.ViewIds
import com.privanix.whatswebmanager.mivilin.SavedMSGTabActivity

class SavedMsgToggleListener(val activity: SavedMSGTabActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        val sw = activity.findViewById<Switch>(ViewIds.cbSaveWsMessages)
        val state = sw.isChecked

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
        if (sharedPref != null) {
            with(sharedPref.edit()) {
                putBoolean("save_ws_message", state)
                // commit writes synchronously, so the new value is stored before
                // updateServiceStatus reads the activity's state.
                commit()
            }
        }

        activity.updateServiceStatus()
    }

}

/*
 * Click handler for a dialog button that opens notification settings through SavedMSGTabActivity's
 * static helper.
 */
package app.chats.ui

import android.content.DialogInterface
import com.privanix.whatswebmanager.mivilin.SavedMSGTabActivity

class SavedMsgDialogListener(val activity: SavedMSGTabActivity): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        SavedMSGTabActivity.startNotificationSettings(activity)
    }

}

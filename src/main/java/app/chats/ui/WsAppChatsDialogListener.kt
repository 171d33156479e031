/*
 * Click handler for a dialog button that opens notification settings through WsAppChatsActivity's
 * static helper.
 */
package app.chats.ui

import android.content.DialogInterface
import com.privanix.whatswebmanager.mivilin.WsAppChatsActivity

class WsAppChatsDialogListener(val activity: WsAppChatsActivity): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        WsAppChatsActivity.startNotificationSettings(activity)
    }

}

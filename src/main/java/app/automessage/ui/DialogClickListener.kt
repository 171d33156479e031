/*
 * Dialog button handler that, whichever button is pressed, sends the user to the activity's
 * notification settings screen.
 */
package app.automessage.ui

import android.content.DialogInterface
import com.privanix.whatswebmanager.view.automessage.AutoMessageActivity

class DialogClickListener(private val activity: AutoMessageActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.openNotificationSettings()
    }
}

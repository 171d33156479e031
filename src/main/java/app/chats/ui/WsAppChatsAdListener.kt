/*
 * Ad listener that ignores successful loads and passes a failed load's numeric error code to the
 * activity's showMessage.
 */
package app.chats.ui

import com.google.android.gms.ads.AdListener
import com.privanix.whatswebmanager.mivilin.WsAppChatsActivity

class WsAppChatsAdListener(val activity: WsAppChatsActivity): AdListener() {

    override fun onAdLoaded() {
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        WsAppChatsActivity.showMessage(activity, errorCode.toString())
    }

}

/*
 * Ignores every ad event except a failed load, which shows the bare numeric error code as a short
 * toast on the saved-status activity.
 */
package app.status.listeners

import android.widget.Toast
import com.google.android.gms.ads.AdListener
import com.privanix.whatswebmanager.downloaded_status.SavedStatusActivity

class AdErrorToastListener(private val activity: SavedStatusActivity) : AdListener() {
    override fun onAdLoaded() { }
    override fun onAdOpened() { }
    override fun onAdClosed() { }
    override fun onAdLeftApplication() { }
    override fun onAdClicked() { }
    override fun onAdFailedToLoad(errorCode: Int) { Toast.makeText(activity, "" + errorCode, Toast.LENGTH_SHORT).show() }
}

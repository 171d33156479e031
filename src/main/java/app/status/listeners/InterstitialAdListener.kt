/*
 * Handles ad events for the saved-status activity: a failed load toasts the code prefixed with
 * "I:", and closing the ad requests a fresh one into mInterstitialAd before showVideoTab runs.
 */
package app.status.listeners

import android.widget.Toast
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.privanix.whatswebmanager.downloaded_status.SavedStatusActivity

class InterstitialAdListener(private val activity: SavedStatusActivity) : AdListener() {
    override fun onAdLoaded() { }
    override fun onAdFailedToLoad(errorCode: Int) { Toast.makeText(activity, "I: $errorCode", Toast.LENGTH_SHORT).show() }
    override fun onAdOpened() { }
    override fun onAdClosed() {
        activity.mInterstitialAd.loadAd(AdRequest.Builder().build())
        activity.showVideoTab()
    }
    override fun onAdLeftApplication() { }
    override fun onAdClicked() { }
}

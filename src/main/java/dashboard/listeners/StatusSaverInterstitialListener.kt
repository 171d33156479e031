/*
 * Continues the user's status saver task after an interstitial closes. It requests the next ad,
 * then opens the saved status screen if pendingSavedStories is set. Otherwise it switches to the
 * video tab.
 */
package dashboard.listeners

import android.content.Intent
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.privanix.whatswebmanager.StatusSaverActivity
import com.privanix.whatswebmanager.downloaded_status.SavedStatusActivity

class StatusSaverInterstitialListener(val activity: StatusSaverActivity):AdListener()
{
    override fun onAdClosed()
    {
        activity.interstitialAd.loadAd(AdRequest.Builder().build())
        // This listener reads the flag but never clears it, so it keeps its value until the
        // activity changes it.
        if (activity.pendingSavedStories)
        {
            activity.startActivity(Intent(activity, SavedStatusActivity::class.java))

        }
        else
            activity.selectVideoTab()
    }

    override fun onAdLeftApplication()
    {

    }

    override fun onAdClicked()
    {

    }

    override fun onAdFailedToLoad(i: Int)
    {
        // For example, error code 2 shows "I: 2".
        Toast.makeText(activity, "I: "+i, Toast.LENGTH_SHORT).show()
    }

    override fun onAdOpened()
    {

    }

    override fun onAdLoaded()
    {

    }

}

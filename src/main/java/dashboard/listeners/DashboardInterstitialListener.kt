/*
 * Acts on the dashboard action the user picked once an interstitial ad is dismissed. The listener
 * reads the activity's currentAction string, which has to be set before the ad closes. On close it
 * first requests the next ad, then opens the screen or panel that matches the string.
 */
package dashboard.listeners

import android.content.Intent

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.privanix.whatswebmanager.DashboardActivity
import com.privanix.whatswebmanager.mivilin.SavedMSGTabActivity
import com.privanix.whatswebmanager.view.automessage.AutoMessageActivity
import com.privanix.whatswebmanager.view.savedstatus.WhatsSavedStatusActivity
import com.privanix.whatswebmanager.view.statussaver.WhatsStatusActivity
import com.privanix.whatswebmanager.whatsweb.WhatsWebActivity

class DashboardInterstitialListener(val activity: DashboardActivity): AdListener()
{
    override fun onAdClosed()
    {
        // Runs before the action switch for every close, so a new ad is always being loaded
        // whatever action follows.
        activity.interstitialAd.loadAd(AdRequest.Builder().build())
        // Matching is exact and case-sensitive. For example, "Auto Reply" opens
        // AutoMessageActivity, but "auto reply" or an unset value matches no branch, so closing
        // the ad leads nowhere.
        when(activity.currentAction)
        {
            "whatsScan"->
            {
               activity.startActivity(Intent(activity, WhatsWebActivity::class.java))
            }
            "chats"->
            {
               activity.startActivity(Intent(activity, SavedMSGTabActivity::class.java))
            }
            "Auto Reply"->
            {
                activity.startActivity(Intent(activity, AutoMessageActivity::class.java))
            }
            "Saved Stories"->
            {
                activity.startActivity(Intent(activity, WhatsSavedStatusActivity::class.java))
            }
            "status saver"->
            {
                activity.startActivity(Intent(activity, WhatsStatusActivity::class.java))
            }
            "Direct Message"->
            {
                activity.showDirectMessagePanel()
            }
            "setting"->
            {
                // The banner container is passed as the view argument because this listener has no
                // clicked view of its own.
                activity.onHelpClick(activity.bannerContainer)
            }
        }
    }

}

package app.chats.ui.adapter

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest

class InterstitialCloseListener(val adapter: ChatAdapter): AdListener() {

    /**
     * Requests the next ad before opening intent, which must already be assigned.
     */
    override fun onAdClosed() {
        adapter.mInterstitialAd.loadAd(AdRequest.Builder().build())
        adapter.context.startActivity(adapter.intent)
    }
}

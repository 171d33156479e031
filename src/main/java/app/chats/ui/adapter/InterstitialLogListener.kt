package app.chats.ui.adapter

import android.util.Log
import android.widget.Toast
import com.google.android.gms.ads.AdListener

/**
 * Logs interstitial load results under "mDAct"; a failed load also toasts the error code.
 */
class InterstitialLogListener(val adapter: ChatAdapter): AdListener() {
    override fun onAdLoaded() {
        Log.d("mDAct", "onAdLoaded: --")
    }

    override fun onAdClicked() {
        // Code to be executed when the user clicks on an ad.
    }

    override fun onAdClosed() {
        // Code to be executed when the user exits the ad
        // and returns to the app.
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        Log.d("mDAct", "onAdFailedToLoad: $errorCode")
        // "" + turns the code into text; passing the Int alone would be taken as a string resource
        // id.
        Toast.makeText(adapter.context, "" + errorCode, Toast.LENGTH_SHORT).show()
    }

    override fun onAdLeftApplication() {
        // Code to be executed when the user has left the app.
    }

    override fun onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
    }

}

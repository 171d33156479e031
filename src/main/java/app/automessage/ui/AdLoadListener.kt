/*
 * Shows the numeric ad load error code in a short toast on the given activity, and does nothing
 * when an ad loads.
 */
package app.automessage.ui

import android.widget.Toast
import com.google.android.gms.ads.AdListener
import com.privanix.whatswebmanager.view.automessage.AutoMessageActivity

class AdLoadListener(private val activity: AutoMessageActivity) : AdListener() {
    override fun onAdFailedToLoad(p0: Int) {
        Toast.makeText(activity, "" + p0, Toast.LENGTH_SHORT).show()
    }

    override fun onAdLoaded() {
    }
}

/*
 * Logs dashboard ad loads and failures, and on a failure also shows the numeric error code in a
 * short toast.
 */
package dashboard.listeners

import android.util.Log
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.privanix.whatswebmanager.DashboardActivity

class DashboardLoggingAdListener(val activity:DashboardActivity): AdListener()
{
    override fun onAdLeftApplication()
    {

    }

    override fun onAdClicked()
    {

    }

    override fun onAdFailedToLoad(i: Int)
    {
        // For example, error code 3 logs "onAdFailedToLoad: 3" and toasts "3".
        Log.d("mDAct", "onAdFailedToLoad: "+i)
        Toast.makeText(activity, ""+i, Toast.LENGTH_SHORT).show()
    }

    override fun onAdClosed()
    {

    }

    override fun onAdOpened()
    {

    }

    override fun onAdLoaded()
    {
        Log.d("mDAct", "onAdLoaded: --")
    }

}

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

    /**
     * Logs the error code and also shows it as a toast.
     */
    override fun onAdFailedToLoad(errorCode: Int)
    {
        Log.d("mDAct", "onAdFailedToLoad: "+errorCode)
        Toast.makeText(activity, ""+errorCode, Toast.LENGTH_SHORT).show()
    }

    override fun onAdClosed()
    {

    }

    override fun onAdOpened()
    {

    }

    /**
     * Only logs; the loaded ad is not shown from here.
     */
    override fun onAdLoaded()
    {
        Log.d("mDAct", "onAdLoaded: --")
    }

}

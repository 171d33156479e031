/*
 * Shows a short toast with the numeric error code when a dashboard ad fails to load. Every other
 * ad callback does nothing.
 */
package dashboard.listeners

import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.privanix.whatswebmanager.DashboardActivity

class DashboardToastAdListener(val activity:DashboardActivity): AdListener()
{
    override fun onAdLeftApplication()
    {

    }

    override fun onAdClicked()
    {

    }

    override fun onAdFailedToLoad(i: Int)
    {
        // Adding the code to an empty string turns the number into the toast text.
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

    }

}

/*
 * Shows a toast with the numeric error code when a status saver ad fails to load. A successful
 * load does nothing.
 */
package dashboard.listeners

import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.privanix.whatswebmanager.StatusSaverActivity

class StatusSaverToastAdListener(val activity:StatusSaverActivity): AdListener()
{


    override fun onAdFailedToLoad(i: Int)
    {
        Toast.makeText(activity, ""+i, Toast.LENGTH_SHORT).show()
    }

    override fun onAdLoaded()
    {

    }

}

package dashboard.listeners

import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.privanix.whatswebmanager.StatusSaverActivity

class StatusSaverToastAdListener(val activity:StatusSaverActivity): AdListener()
{


    /**
     * Shows the raw error code as a short toast.
     */
    override fun onAdFailedToLoad(errorCode: Int)
    {
        Toast.makeText(activity, ""+errorCode, Toast.LENGTH_SHORT).show()
    }

    override fun onAdLoaded()
    {

    }

}

package dashboard.listeners.ads

import android.app.Activity
import android.widget.Toast

import com.google.android.gms.ads.AdListener

/**
 * Banner listener of a screen: a failed load shows the raw error code as a short toast.
 */
class BannerAdListener(val activity: Activity) : AdListener() {

    /**
     * The toast shows the bare number, for example "3" for code 3.
     */
    override fun onAdFailedToLoad(i: Int) {
        Toast.makeText(activity, "" + i, Toast.LENGTH_SHORT).show()
    }

}

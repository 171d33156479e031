/*
 * Static helpers that reach into a MoPub ad's view controller. One returns a copy of the
 * controller's local extras. The other posts a runnable that sets the ad's content view.
 */
package vast.controls

import android.view.View

import com.mopub.mobileads.MoPubAd
import com.mopub.mobileads.MoPubView

import java.util.TreeMap

public abstract class AdDefaults
{
    companion object
    {
        @JvmStatic
        fun getLocalExtras(moPubAd: MoPubAd): Map<*, *>
        {

        // Returns an empty TreeMap when the controller or its extras are null. Otherwise it copies
        // the extras into a new sorted map, so changing the result leaves the controller's map
        // unchanged.
        return moPubAd.getAdViewController()?.let { controller ->
            controller.localExtras?.let {
                TreeMap(it)
            } ?: TreeMap<Any, Any>()
        } ?: TreeMap<Any, Any>()
        }

        @JvmStatic
        fun setAdContentView(moPubAd: MoPubAd, view: View)
        {
            moPubAd.getAdViewController()?.let { controller ->
                when (val ad = controller.getMoPubAd())
                {
                    is MoPubView -> {
                        controller.handler.post(AdContentViewRunnable(controller, ad, view))
                    }
                    else -> {}
                }
            }
        }
    }
}

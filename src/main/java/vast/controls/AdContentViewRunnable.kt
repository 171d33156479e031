package vast.controls

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.mopub.mobileads.AdViewController
import com.mopub.mobileads.MoPubView

/**
 * Puts the ad's content view into the MoPubView as its only child, centred.
 */
class AdContentViewRunnable(val controller: AdViewController, val moPubView: MoPubView, val view: View): Runnable
{
    override fun run()
    {
        // The old content goes first. The view is then taken from any other parent, because
        // addView throws for a view that already has one.
        moPubView.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        moPubView.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
    }
}

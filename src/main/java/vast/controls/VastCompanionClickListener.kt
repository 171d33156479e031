/*
 * Handles a click on the VAST companion web view. It broadcasts a full-screen click and marks the
 * controller as closing. If a click-through URL exists, it also fires the click trackers and
 * handles the click.
 */
package vast.controls

import com.mopub.mobileads.VastCompanionAdConfig
import com.mopub.mobileads.VastVideoViewController
import com.mopub.mobileads.VastWebView
import com.mopub.network.TrackingRequest

class VastCompanionClickListener(val controller: VastVideoViewController, val vastCompanionAdConfig: VastCompanionAdConfig): VastWebView.VastWebViewClickListener
{
    override fun onVastWebViewClick()
    {
        controller.broadcastAction("com.mopub.action.fullscreen.click")
        controller.isClosing = true
        val clickThroughUrl = vastCompanionAdConfig.clickThroughUrl

        // A null or empty URL skips tracking and click handling, but the broadcast and the closing
        // flag are already applied.
        if (!clickThroughUrl.isNullOrEmpty())
        {
            // The tracking request carries the current playback position.
            TrackingRequest.makeVastTrackingHttpRequest(vastCompanionAdConfig.clickTrackers, null, controller.currentPosition, null, controller.context)
            vastCompanionAdConfig.handleClick(controller.context, 1, null, controller.vastVideoConfig.dspCreativeId)
        }
    }
}

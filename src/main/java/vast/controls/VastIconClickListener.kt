/*
 * Handles a click on the VAST icon web view. It sends the icon's click-tracking requests with the
 * current position and network media URL, then passes the click on.
 */
package vast.controls

import com.mopub.mobileads.VastIconConfig
import com.mopub.mobileads.VastVideoViewController
import com.mopub.mobileads.VastWebView
import com.mopub.network.TrackingRequest

class VastIconClickListener(val vastIconConfig: VastIconConfig, val controller:VastVideoViewController ): VastWebView.VastWebViewClickListener
{
    override fun onVastWebViewClick()
    {
        TrackingRequest.makeVastTrackingHttpRequest(vastIconConfig.clickTrackingUris, null, controller.currentPosition, controller.networkMediaFileUrl, controller.context)
        // This uses the controller's icon config, not the one passed in. When the controller's
        // config is null, only the tracking request is sent.
        controller.vastIconConfig?.handleClick(controller.context, null, controller.vastVideoConfig.dspCreativeId)
    }
}

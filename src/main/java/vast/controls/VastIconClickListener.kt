package vast.controls

import com.mopub.mobileads.VastIconConfig
import com.mopub.mobileads.VastVideoViewController
import com.mopub.mobileads.VastWebView
import com.mopub.network.TrackingRequest

/**
 * Fires the icon's click trackers, then lets the icon config handle the click itself.
 */
class VastIconClickListener(val vastIconConfig: VastIconConfig, val controller:VastVideoViewController ): VastWebView.a
{
    override fun onVastWebViewClick()
    {
        // Trackers get the current playback position so position macros in the URIs can be filled.
        TrackingRequest.makeVastTrackingHttpRequest(vastIconConfig.clickTrackingUris, null, controller.currentPosition, controller.networkMediaFileUrl, controller.a_3)
        controller.vastIconConfig?.handleClick(controller.a_3, null, controller.vastVideoConfig.dspCreativeId)
    }
}

package vast.controls

import android.view.MotionEvent
import android.view.View

import com.mopub.mobileads.VastVideoViewController

/**
 * Closes the ad on a finished touch; every event is consumed so no other view handles touches on
 * this control.
 */
class VastCloseTouchListener(val controller:VastVideoViewController): View.OnTouchListener
{
    override fun onTouch(v: View?, event: MotionEvent): Boolean
    {
        return if(event.action != MotionEvent.ACTION_UP)
        {
            true
        }
        else
        {
            controller.apply {
                // Set before finishing, so closing is true outside the click experiment or when
                // playback is complete.
                isClosing = !isInClickExperiment || isComplete()
                handleExitTrackers()
                baseVideoViewControllerListener.onFinish()
            }
            true
        }
    }
}

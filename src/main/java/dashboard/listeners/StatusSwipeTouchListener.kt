/*
 * Turns a horizontal swipe into next or back navigation on the status saver screen. The down X
 * goes into startTouch and the up X into endTouch; the caller supplies both shared holders.
 */
package dashboard.listeners

import android.view.MotionEvent
import android.view.View

import com.privanix.whatswebmanager.StatusSaverActivity

import kotlin.jvm.internal.Ref

class StatusSwipeTouchListener(val activity:StatusSaverActivity, val startTouch:Ref.FloatRef, val endTouch:Ref.FloatRef): View.OnTouchListener
{
    override fun onTouch(v:View?, event:MotionEvent?):Boolean
    {
        when (event!!.action)
        {
            MotionEvent.ACTION_DOWN->
            {
                startTouch.element = event.getX()

            }
            MotionEvent.ACTION_UP->
            {
                endTouch.element = event.getX()

                // For example, down at 300 and up at 120 gives -180, a left swipe, which calls
                // onViewNextClick. Equal positions call nothing.
                val delx = endTouch.element - startTouch.element

                if (delx < 0)
                    activity.onViewNextClick(null)
                else if (delx > 0)
                    activity.onViewBackClick(null)
            }
        }

        // Every event is consumed, so the view's own touch handling never runs.
        return true
    }
}

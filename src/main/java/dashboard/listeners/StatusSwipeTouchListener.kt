package dashboard.listeners

import android.view.MotionEvent
import android.view.View

import com.privanix.whatswebmanager.StatusSaverActivity

import h.l.c.m

class StatusSwipeTouchListener(val activity:StatusSaverActivity, val startTouch:m, val endTouch:m): View.OnTouchListener
{
    override fun onTouch(v:View?, event:MotionEvent?):Boolean
    {
        // A null event throws here.
        when (event!!.action)
        {
            MotionEvent.ACTION_DOWN->
            {
                startTouch.a = event.getX()

            }
            MotionEvent.ACTION_UP->
            {
                endTouch.a = event.getX()

                // Swipe direction comes only from the x difference between the down and up points.
                val delx = endTouch.a - startTouch.a

                // Left swipe goes next, right goes back; no move at all does nothing.
                if (delx < 0)
                    activity.onViewNextClick(null)
                else if (delx > 0)
                    activity.onViewBackClick(null)
            }
        }

        return true
    }
}

/*
 * Turns a horizontal swipe into next or back navigation on the saved-status activity by comparing
 * the touch x at down and at up; every event is reported as consumed.
 */
package app.status.listeners

import android.view.MotionEvent
import android.view.View
import com.privanix.whatswebmanager.downloaded_status.SavedStatusActivity

class SwipeTouchListener(private val activity: SavedStatusActivity) : View.OnTouchListener {

    private var startX = 0.0f
    private var endX = 0.0f

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
            }

            MotionEvent.ACTION_UP -> {
                endX = event.x
                // Any nonzero horizontal travel counts: startX 100 and endX 99.5 goes to next,
                // while an equal x, as in a plain tap, does nothing.
                when {
                    (endX - startX) < 0.0f -> { // Right to left swipe action
                        activity.onViewNextClick(null)
                    }

                    (endX - startX) > 0.0f -> { // Left to right swipe action
                        activity.onViewBackClick(null)
                    }
                }
            }
        }
        return true
    }
}

package app.statussaver

import android.view.MotionEvent
import android.view.View
import com.privanix.whatswebmanager.view.statussaver.ViewStoryActivity
import kotlin.jvm.internal.Ref

/**
 * Swipe on the story viewer: right to left shows the next status, left to right the previous one.
 */
class StoryViewTouchListener(
    val activity: ViewStoryActivity,
    val startTouch: Ref.FloatRef,
    val endTouch: Ref.FloatRef
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> startTouch.element = event.x
            MotionEvent.ACTION_UP -> {
                endTouch.element = event.x
                // A negative value is a right-to-left swipe; for example, down at 300 and up at
                // 100 gives -200, so the next status shows. Zero, a plain tap, does nothing.
                val delx = endTouch.element - startTouch.element
                if (delx < 0)
                    activity.onViewNextClick(null)
                else if (delx > 0)
                    activity.onViewBackClick(null)
            }
        }
        // Every event is consumed; returning true on ACTION_DOWN is what makes the view receive
        // the matching ACTION_UP.
        return true
    }
}

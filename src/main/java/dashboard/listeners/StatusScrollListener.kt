/*
 * Hides or shows the status saver header based on scrolling, and flags that an ad may be due.
 * onScrolled stores the latest vertical delta on the activity. The state callback reads that delta
 * once scrolling settles.
 */
package dashboard.listeners

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.privanix.whatswebmanager.StatusSaverActivity

class StatusScrollListener(val activity:StatusSaverActivity): RecyclerView.OnScrollListener()
{
    override fun onScrollStateChanged(recyclerView:RecyclerView, newState:Int)
    {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
        {

            // Any drag sets the flag, and this listener never resets it.
            activity.adPending = true
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
        {
            // Only the last delta before idle counts. A final dy of 12 hides the header and resets
            // the delta to 0, while 0 or a negative value shows it.
            if (activity.lastScrollDy > 0)
            {
                activity.lastScrollDy = 0
                activity.findViewById<LinearLayout>(ViewIds.ll_header_status_saver).visibility = View.GONE
            }
            else
            {
                activity.findViewById<LinearLayout>(ViewIds.ll_header_status_saver).visibility = View.VISIBLE
            }
        }
    }

    override fun onScrolled(recyclerView:RecyclerView, dx:Int, dy:Int)
    {
        activity.lastScrollDy = dy
    }
}

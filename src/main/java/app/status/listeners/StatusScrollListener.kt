/*
 * Feeds list scrolling into the saved-status activity: each scroll step overwrites lastScrollDy, a
 * drag start sets isLoading, and settling to idle picks the header's visibility from the last
 * stored dy, so only the final step before stopping counts.
 */
package app.status.listeners

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.privanix.whatswebmanager.downloaded_status.SavedStatusActivity
import dashboard.listeners.ViewIds

/**
 * Hides the header when the last scroll step before stopping moved down, shows it otherwise; dy is
 * kept in lastScrollDy.
 */
class StatusScrollListener(private val activity: SavedStatusActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        activity.lastScrollDy = dy
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when {
            // isLoading is only set true here; nothing in this listener clears it.
            newState == RecyclerView.SCROLL_STATE_DRAGGING -> { activity.isLoading = true }
        }

        when {
            newState == RecyclerView.SCROLL_STATE_IDLE -> {
                when {
                    activity.lastScrollDy > 0 -> {
                        // Resetting to 0 means a later drag that settles without moving finds 0
                        // and shows the header again.
                        activity.lastScrollDy = 0
                        activity.findViewById<LinearLayout>(ViewIds.ll_header_status_saver).visibility = View.GONE
                    }

                    else -> {
                        activity.findViewById<LinearLayout>(ViewIds.ll_header_status_saver).visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}

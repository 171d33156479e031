/*
 * After any scroll state change, the adapter stops staggering item fade-ins and uses one fixed
 * delay.
 */
package app.statussaver

import android.content.ContentValues
import android.util.Log
import androidx.recyclerview.widget.RecyclerView

class ScrollStateListener(private val adapter: StatusAdapter) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        Log.d(ContentValues.TAG, "onScrollStateChanged: Called " + newState)
        adapter.animateItems = false
    }
}

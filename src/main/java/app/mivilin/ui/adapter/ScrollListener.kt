package app.mivilin.ui.adapter

import android.content.ContentValues.TAG
import android.util.Log
import androidx.recyclerview.widget.RecyclerView

class ScrollListener(private val adapter: MessageAdapter) :
    RecyclerView.OnScrollListener() {
    /**
     * Any state change, even an idle one, turns off staggered item animation for good on this
     * adapter.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        Log.d(TAG, "onScrollStateChanged: Called $newState")
        //disableAnimation after any scroll state change else every item will be animated
        adapter.animateItems = false
    }
}

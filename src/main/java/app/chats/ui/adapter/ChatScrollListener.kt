/*
 * Stops the adapter's position-staggered row fade as soon as the list's scroll state changes,
 * logging each new state.
 */
package app.chats.ui.adapter

import android.util.Log
import androidx.recyclerview.widget.RecyclerView

class ChatScrollListener(val adapter: ChatAdapter): RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        Log.d(adapter.logTag, "onScrollStateChanged: Called $newState")
        adapter.animateItems = false
    }

}

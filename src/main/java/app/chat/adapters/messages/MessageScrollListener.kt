/*
 * Turns off MessagesAdapter's position-staggered fade-in once the list's scroll state first
 * changes; nothing here sets it back.
 */
package app.chat.adapters.messages

import android.content.ContentValues.TAG
import android.util.Log
import androidx.recyclerview.widget.RecyclerView

class MessageScrollListener(private val adapter: MessagesAdapter) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
        Log.d(TAG, "onScrollStateChanged: Called $scrollState")
        adapter.animateItems = false
    }
}

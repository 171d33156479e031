/*
 * Turns off ContactsAdapter's position-staggered fade-in once the list's scroll state first
 * changes; nothing here sets it back.
 */
package app.chat.adapters

import android.content.ContentValues.TAG
import android.util.Log
import androidx.recyclerview.widget.RecyclerView

class ContactScrollListener(private val adapter: ContactsAdapter) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
        Log.d(TAG, "onScrollStateChanged: Called $scrollState")
        adapter.animateItems = false
    }
}

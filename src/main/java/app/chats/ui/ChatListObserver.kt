/*
 * Receives each new chat list from an androidx.lifecycle Observer and stores it in
 * MessagesFragment. It then builds a fresh ChatAdapter for that list and attaches it to the
 * fragment's RecyclerView. After that it hides the progress spinner and sets the hint text: a
 * no-messages notice when the list is empty, otherwise a swipe-to-delete hint.
 */
package app.chats.ui

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.chats.ui.adapter.ChatAdapter
import com.creatorisone.whatswebmanager.R
import dashboard.listeners.ViewIds

class ChatListObserver<T>(private val fragment: MessagesFragment,listName:String) : androidx.lifecycle.Observer<T> {
    override fun onChanged(value: T?) {
        fragment.chats= value as ArrayList<WhatsAppMessageEntity>

        // The fragment must be attached, because with a null context the !! throws
        // NullPointerException.
        fragment.adapter = fragment.context?.let { ChatAdapter(fragment.chats,it,hideMessageCount = true)  }!!;
        fragment.rv.adapter=fragment.adapter;
        // A missing view id makes a lookup fail, and the exception is only printed.
        try
        {
            val progressBar = fragment.root.findViewById<ProgressBar>(ViewIds.progress_circular_status_saver)

            progressBar.visibility=View.GONE;
            if(fragment.chats.size<1)
            {
                fragment.root.findViewById<TextView>(ViewIds.tvNoStories).text=fragment.getString(R.string.no_messages_available);
            }
            else
            {
                fragment.root.findViewById<TextView>(ViewIds.tvNoStories).text=fragment.getString(R.string.swipe_to_delete_message);

            }

        }
        catch (ex:Exception)
        {
            ex.printStackTrace();
        }

    }
}

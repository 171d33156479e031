package app.chats.ui

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chats.ui.adapter.ChatAdapter
import com.creatorisone.whatswebmanager.R
import com.privanix.whatswebmanager.mivilin.NotificationService
import com.privanix.whatswebmanager.utils.TimeFormatter
import dashboard.listeners.ViewIds

/**
 * One page of the saved messages: section 1 lists one row per sender (its newest message and how
 * many there are), section 2 every stored message. A swipe deletes a row's messages, the fab all.
 */
class MessagesFragment : Fragment() {
    /**
     * The rows the adapter shows; on the by-name page there is one row per sender.
     */
    var chats = ArrayList<WhatsAppMessageEntity>()
    /**
     * All stored messages, reloaded from preferences on resume and again before each swipe delete.
     */
    var messages = ArrayList<WhatsAppMessageEntity>()
    lateinit var adapter: ChatAdapter
    lateinit var rv: RecyclerView
    lateinit var root: View
    /**
     * Feeds the all-messages page through ChatListObserver; the by-name page sets its adapter
     * directly.
     */
    private val allMessages = MutableLiveData<ArrayList<WhatsAppMessageEntity>>()

    companion object {
        @JvmStatic
        fun getAdapter(fragment: MessagesFragment): ChatAdapter = fragment.adapter

        @JvmStatic
        fun showToast(fragment: MessagesFragment, message: String) {
            Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Section 1 groups by sender. Any other number, or missing arguments, means the all-messages
     * page.
     */
    private fun byName() = arguments?.getInt("section_number") == 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_saved_messages, container, false)
        rv = root.findViewById(R.id.rvMessages)
        rv.layoutManager = LinearLayoutManager(context)
        root.findViewById<View>(ViewIds.fab).setOnClickListener(DeleteAllClickListener(this, requireContext()))
        // Observed with the view's lifecycle, so updates stop once the view is destroyed.
        allMessages.observe(viewLifecycleOwner, ChatListObserver<ArrayList<WhatsAppMessageEntity>>(this, "all"))
        ItemTouchHelper(swipeCallback).attachToRecyclerView(rv)
        return root
    }

    /** The stored messages, newest first; both pages read and delete from these. */
    private fun storedMessages(): ArrayList<WhatsAppMessageEntity> {
        val json = PreferenceManager.getDefaultSharedPreferences(context).getString("ws_chats", null)
        // A missing or empty value means no messages, and the parser is not called.
        return if (json.isNullOrEmpty()) ArrayList() else NotificationService.parseChatList(context, json)
    }

    override fun onResume() {
        super.onResume()
        messages = storedMessages()
        if (!byName()) {
            // A copy is posted, so messages and the chats the observer stores stay separate lists.
            allMessages.value = ArrayList(messages)
            return
        }
        // newest message of each sender, in newest-first order, with the sender's message count
        val rows = LinkedHashMap<String?, WhatsAppMessageEntity>()
        for (m in messages) {
            // The list is newest first, so the first message seen per sender is that sender's
            // newest. Each message raises the row's count by one; for example, A, B, A gives rows
            // A then B, with A's count raised twice.
            val row = rows.getOrPut(m.senderName) {
                // A new entity is built, so counting never changes the stored message.
                WhatsAppMessageEntity(m.senderName, m.messageText, m.notiTime, m.packageName, m.messageType, m.contactName)
            }
            row.msgCount++
        }
        chats = ArrayList(rows.values)
        // A new adapter is built over the rebuilt rows on every resume.
        adapter = ChatAdapter(chats, requireContext(), false)
        rv.adapter = adapter
        root.findViewById<View>(ViewIds.progress_circular_status_saver).visibility = View.GONE
        root.findViewById<TextView>(ViewIds.tvNoStories).setText(
            if (chats.isEmpty()) R.string.no_messages_available else R.string.swipe_to_delete_message)
    }

    /**
     * A swipe either way deletes; the 0 drag flags turn dragging off.
     */
    private val swipeCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
        override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Read once, then used both to remove the row and to notify the adapter.
            val position = viewHolder.adapterPosition
            val row = chats.removeAt(position)
            // Reloaded so the delete applies to the current store, not to the copy read at resume.
            messages = storedMessages()
            // On the by-name page every message of that sender goes. Otherwise every message whose
            // notiTime equals the row's goes.
            messages.removeAll { if (byName()) it.senderName == row.senderName else it.notiTime == row.notiTime }
            // saveChats writes through TimeFormatter.context, so it is set first.
            TimeFormatter.context = requireContext()
            TimeFormatter.saveChats(messages)
            adapter.notifyItemRemoved(position)
            showToast(this@MessagesFragment, getString(R.string.bot_message_deleted))
        }
    }
}

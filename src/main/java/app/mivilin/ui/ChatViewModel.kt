/*
 * Builds the list of chat messages from one sender out of a notification extra string and
 * publishes it through LiveData so observers receive the filtered list.
 */
package app.mivilin.ui

import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chats.ui.WhatsAppMessageEntity
import com.privanix.whatswebmanager.mivilin.NotificationService
import java.util.Collections
import java.util.Comparator

class ChatViewModel : ViewModel() {
    val messages = MutableLiveData<ArrayList<WhatsAppMessageEntity>>()
    lateinit var allMessages: ArrayList<WhatsAppMessageEntity>
    lateinit var filteredMessages: ArrayList<WhatsAppMessageEntity>


    /**
     * Publishes, in messages, only those whose sender equals senderName; an empty extra yields an
     * empty list.
     */
    fun loadMessages(
        notificationExtra: String,
        context: Context,
        senderName: String?
    ): MutableLiveData<ArrayList<WhatsAppMessageEntity>> {
        allMessages = ArrayList()
        filteredMessages = ArrayList()
        if (notificationExtra.isNotEmpty()) {
            // parseChatList turns the extra string into message entities that then replace the
            // fresh empty list.
            allMessages = NotificationService.parseChatList(context, notificationExtra)
        }

        for (msg in allMessages) {
            // A null senderName keeps only entities whose senderName is also null.
            if (msg.senderName == senderName) {
                filteredMessages.add(msg)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Sorting runs after filtering and only on allMessages, so filteredMessages keeps
            // parse order; below API N no sort runs at all.
            Collections.sort(allMessages, Comparator.comparing(WhatsAppMessageEntity::getNotiTime))
        }

        // LiveData value must be set on the main thread; the same instance is returned on every
        // call.
        messages.value = filteredMessages
        return messages
    }
}

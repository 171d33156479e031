/*
 * Finds a message row's keyword and reply text views once, at construction; a layout missing
 * either id throws there.
 */
package app.chat.adapters.messages

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dashboard.listeners.ViewIds

class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val senderText: TextView = itemView.findViewById(ViewIds.tvSenderMsgRow)
    val replyText: TextView = itemView.findViewById(ViewIds.tvReplyMsgRow)
}

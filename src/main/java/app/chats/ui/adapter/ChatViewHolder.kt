/*
 * Holds the inflated chat row card so binding can find its text views.
 */
package app.chats.ui.adapter

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class ChatViewHolder(card: CardView): RecyclerView.ViewHolder(card) {
    var card: CardView = card
}

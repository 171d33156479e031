/*
 * Row holder that exposes the bubble's root CardView as card for binding.
 */
package app.mivilin.ui.adapter

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class BubbleViewHolder(var card: CardView) :
    RecyclerView.ViewHolder(card)

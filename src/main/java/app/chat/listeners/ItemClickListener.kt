package app.chat.listeners

import androidx.recyclerview.widget.RecyclerView

/**
 * Row actions of the contact and chatbot lists. The adapters report the action with the row's
 * holder; the screen gets the holder's current position: DELETE (a contact's delete button)
 * removes the contact, COPY (a tap on a chatbot rule) opens the rule.
 */
interface ItemClickListener {
    enum class OnClickHandler { DELETE, COPY }

    /**
     * The position is read at click time, so it follows the row after earlier rows are removed. It
     * is RecyclerView.NO_POSITION (-1) while the holder is unbound.
     */
    fun onItemClick(handler: OnClickHandler, holder: RecyclerView.ViewHolder) {
        when (handler) {
            OnClickHandler.DELETE -> onContactRemoved(holder.adapterPosition)
            OnClickHandler.COPY -> onItemClick(holder.adapterPosition)
        }
    }

    /**
     * Both defaults do nothing, so an implementer overrides only the action it handles.
     */
    fun onContactRemoved(position: Int) {}

    fun onItemClick(position: Int) {}
}

/*
 * Finds the name, initial and delete-button views of one contact row once, at construction, so
 * each bind reuses them; a row layout missing any of these ids throws there.
 */
package app.chat.adapters

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import dashboard.listeners.ViewIds

class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameText: TextView = itemView.findViewById(ViewIds.tvContactName)
    val initialText: TextView = itemView.findViewById(ViewIds.tvIcContact)
    val deleteButton: AppCompatImageButton = itemView.findViewById(ViewIds.ivbDeleteContact)
}

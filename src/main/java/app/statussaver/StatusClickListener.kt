package app.statussaver

import android.view.View

/**
 * Click on a status row: code 3 the row itself (view the status), 4 its save / delete button,
 * 5 its share button (shared through the adapter's own share); 3 and 4 go to the adapter's
 * StatusListener with the row's current file.
 */
internal class StatusClickListener(
    private val code: Int,
    private val adapter: StatusAdapter,
    private val holder: StatusViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.adapterPosition
        // A holder with no position, such as one removed or not yet laid out, ignores the click;
        // imagesList[-1] would throw.
        if (position < 0) return
        val statusFile = adapter.imagesList[position]
        when (code) {
            3 -> adapter.statusListner.onStatusPositionChanged(statusFile, position)
            4 -> adapter.statusListner.onStatusAction(statusFile, true)
            5 -> StatusAdapter.shareStatus(statusFile, adapter.context)
        }
    }
}

/*
 * Caches the views of one status row, each looked up once by id when the holder is created. Every
 * field is nullable because findViewById returns null for an id the layout lacks. The adapter
 * reaches these views with ?. or !!, and the constructor requires a non-null view.
 */
package app.statussaver

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.creatorisone.whatswebmanager.R

internal class StatusViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
    val thumbnail: ImageView? = itemView.findViewById<ImageView>(R.id.ivImageRowStatusSaver)
    val downloadButton: ImageButton?
    val shareButton: ImageButton?

    val rowLayout: RelativeLayout? = itemView.findViewById<RelativeLayout>(R.id.rlStatusSaverRow)
    val playIcon: ImageView? = itemView.findViewById<ImageView>(R.id.ivImagePlayRowStatusSaver)

    init {
            downloadButton = itemView.findViewById<ImageButton>(R.id.ibDownloadStatus)
            shareButton = itemView.findViewById<ImageButton>(R.id.ibShareStatus)


    }



}

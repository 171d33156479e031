/*
 * Binds a list of status files to a RecyclerView of thumbnails and wires each row, download and
 * share button to a StatusClickListener. Items fade in with a delay staggered by position until
 * ScrollStateListener, registered in onAttachedToRecyclerView, clears animateItems on the first
 * scroll state change. The companion shareStatus hands one file to other apps through a
 * FileProvider content URI.
 */
package app.statussaver

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.creatorisone.whatswebmanager.R
import dashboard.listeners.ViewIds

class StatusAdapter(
    mImagesList: ArrayList<StatusFile>,
    val statusListner: StatusListener,
    val context: Context,
    var showDeleteIcon: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the same list instance that was passed in, not a copy.
     */
    var imagesList: ArrayList<StatusFile> = mImagesList
    /**
     * Base delay in milliseconds for item fade-ins.
     */
    var animationDelay: Long = 500
    /**
     * Set to false by ScrollStateListener, and nothing in this class sets it back to true.
     */
    var animateItems = true
    fun animateView(target: View?, position: Int) {
        // With animateItems true, position 2 gets a delay of (2+1)*500/3 = 500 ms. Once it is
        // false, lastPosition is -1 and every item waits 500/2 = 250 ms.
        val lastPosition = if (animateItems) position else -1
        val isNotFirstItem = lastPosition == -1
        val newPosition = lastPosition + 1
        // Alpha starts at 0 so the view stays invisible until its delayed fade begins.
        target!!.alpha = 0f
        val animatorSet = AnimatorSet()
        val animator = ObjectAnimator.ofFloat(target, "alpha", 0f, 0.5f, 1.0f)
        ObjectAnimator.ofFloat(target, "alpha", 0f).start()

        animator.startDelay =
            if (isNotFirstItem) animationDelay / 2 else newPosition * animationDelay / 3
        animator.duration = 500
        animatorSet.play(animator)
        animator.start()
    }

    override fun getItemCount(): Int {
        var cnt = 0
        try {
            cnt = imagesList.size
        } catch (ex: Exception) {
            cnt = 0
        }
        Log.d("MainActivity ", "Data Send cnt-- $cnt")
        return cnt
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Each attach adds another scroll listener, and every one of them disables the staggered
        // animation.
        recyclerView.addOnScrollListener(ScrollStateListener(this))
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val statusHolder = holder as StatusViewHolder
            // The item is looked up by adapterPosition, while the animation below uses the bound
            // position.
            val statusFile = imagesList.get(statusHolder.adapterPosition).file
            val mType = imagesList.get(statusHolder.adapterPosition).type
            // Only the exact string "jpg" counts as an image. Any other type, including null, also
            // shows the play icon over the same Glide-loaded thumbnail.
            if ("jpg" == mType) {
                statusHolder.thumbnail!!.visibility = View.VISIBLE
                // If the file is missing, the thumbnail is left unloaded.
                if (statusFile != null && statusFile.exists()) {
                    statusHolder.thumbnail?.let {
                        Glide.with(context).load(Uri.fromFile(statusFile.absoluteFile))
                            .into(it)
                    }
                }
            } else {
                statusHolder.playIcon!!.visibility = View.VISIBLE
                if (statusFile != null && statusFile.exists()) {
                    statusHolder.thumbnail?.let {
                        Glide.with(context).load(Uri.fromFile(statusFile.absoluteFile))
                            .into(it)
                    }
                }
            }
            // Codes 3, 4 and 5 tell StatusClickListener whether the row, the download button or
            // the share button was tapped, and each listener also gets the adapter and the holder.
            statusHolder.rowLayout?.setOnClickListener(StatusClickListener(3, this, statusHolder))
            statusHolder.downloadButton?.setOnClickListener(StatusClickListener(4, this, statusHolder))
            statusHolder.shareButton?.setOnClickListener(StatusClickListener(5, this, statusHolder))
            animateView(statusHolder.itemView, position)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemLayoutView = LayoutInflater.from(parent.context)
            .inflate(R.layout.status_saver_single_row, parent, false)
        // In delete mode only the icon changes, and the button still gets the code 4 listener at
        // bind time.
        if (showDeleteIcon) {
            itemLayoutView.findViewById<ImageButton>(ViewIds.ibDownloadStatus)
                .setImageResource(R.drawable.ic_delete_forever_white_24dp)
        }
        return StatusViewHolder(itemLayoutView)
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so a holder is only reused for the position it was
        // created for.
        return position
    }

    companion object {
        fun shareStatus(entity: StatusFile, context: Context) {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(context, "com.creatorisone.whatswebmanager.provider", entity.file)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = if ("jpg" == entity.type) "image/*" else "video/*"
            // The read grant lets the receiving app open the content URI, and NEW_TASK allows
            // starting from a non-activity context.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            context.startActivities(arrayOf(Intent.createChooser(intent, "Share with")))
        }
    }
}

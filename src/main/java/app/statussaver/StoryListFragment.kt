package app.statussaver

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.Marker
import com.creatorisone.whatswebmanager.R
import com.privanix.whatswebmanager.utils.TimeFormatter
import com.privanix.whatswebmanager.view.statussaver.ViewStoryActivity
import dashboard.listeners.ViewIds
import java.io.File

/**
 * One page of the status screens: section 1 lists the .jpg statuses, section 2 the .mp4 ones, from
 * WhatsApp's status folder when TimeFormatter.statusSource is "new", from the saved folder when it
 * is "old". A row's button saves a new status or deletes a saved one.
 */
class StoryListFragment : Fragment(), Marker, StatusListener {
    private val statuses = ArrayList<StatusFile>()
    private lateinit var adapter: StatusAdapter
    private lateinit var progress: ProgressBar
    private lateinit var tvNoStories: TextView
    private var savedSource = false
    /**
     * The file extension this page lists, without the dot.
     */
    private var type = "jpg"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_story_list, container, false)
        // Read here, after the hosting screen has set it, and kept for this page's lifetime.
        savedSource = "old" == TimeFormatter.statusSource
        // Any section other than 2, or no arguments, lists .jpg files.
        type = if (arguments?.getInt("section_number") == 2) "mp4" else "jpg"
        progress = root.findViewById(ViewIds.progress_circular_status_saver)
        tvNoStories = root.findViewById(ViewIds.tvNoStories)
        adapter = StatusAdapter(statuses, this, requireContext(), savedSource)
        root.findViewById<RecyclerView>(R.id.rvStoryList).apply {
            // Two columns, scrolling vertically.
            layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
            adapter = this@StoryListFragment.adapter
        }
        // Once granted, the page lists its files when it resumes.
        if (missingPermissions().isNotEmpty()) requestPermissions(missingPermissions().toTypedArray(), 21)
        return root
    }

    /**
     * The storage permissions not yet granted; the list is empty once both are granted.
     */
    private fun missingPermissions() =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .filter { ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so files added or removed while away show up.
        loadStatuses()
    }

    /**
     * Relative to the external storage root. The saved folder is the one onStatusAction copies
     * into.
     */
    private fun folder(): File = File(
        Environment.getExternalStorageDirectory(),
        if (savedSource) "WhatsStatusSaver/WhatsStatus" else "WhatsApp/Media/.Statuses"
    )

    /** Lists the folder's files of this page's type, newest first; nothing without storage access. */
    private fun loadStatuses() {
        progress.visibility = View.VISIBLE
        statuses.clear()
        // listFiles returns null for a missing or unreadable folder, which leaves the list empty.
        // The extension is compared case-sensitively, so ".JPG" files are skipped.
        if (missingPermissions().isEmpty()) folder().listFiles()?.filter { it.extension == type }?.sortedByDescending { it.lastModified() }
            ?.mapTo(statuses) { StatusFile(it, type) }
        adapter.notifyDataSetChanged()
        progress.visibility = View.GONE
        tvNoStories.visibility = if (statuses.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Opens the viewer at the tapped status.
     */
    override fun onStatusPositionChanged(file: StatusFile, position: Int) {
        val intent = Intent(requireContext(), ViewStoryActivity::class.java)
        // The whole list goes with the position, so the viewer can step to neighbouring statuses.
        intent.putExtra("list", statuses)
        intent.putExtra("entity", file)
        intent.putExtra("pos", position)
        startActivity(intent)
    }

    override fun onStatusAction(statusFile: StatusFile, isDownload: Boolean) {
        // On the saved page the button deletes. The row is removed only if the file was actually
        // deleted.
        if (savedSource) {
            if (statusFile.file.delete()) {
                statuses.remove(statusFile)
                adapter.notifyDataSetChanged()
                tvNoStories.visibility = if (statuses.isEmpty()) View.VISIBLE else View.GONE
            }
        } else {
            val dest = File(Environment.getExternalStorageDirectory(), "WhatsStatusSaver/WhatsStatus/" + statusFile.file.name)
            // A file with the same name counts as already saved and is not overwritten.
            val message = if (dest.exists()) {
                R.string.already_saved
            } else {
                // copyTo creates the missing parent folders before copying.
                statusFile.file.copyTo(dest)
                R.string.status_downloaded_successfully
            }
            Toast.makeText(requireContext(), getString(message), Toast.LENGTH_SHORT).show()
        }
    }
}

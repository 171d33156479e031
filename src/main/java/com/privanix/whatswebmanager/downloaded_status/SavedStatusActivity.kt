/*
 * Shows the status images and videos saved under WhatsStatusSaver/WhatsStatus on external storage
 * in a grid with an images tab and a videos tab, plus a full-screen viewer for one item at a time.
 * Storage permission is checked first; once it is held, loadStatusFiles splits the folder's files
 * into an images list and a videos list, and setupRecyclerView binds one of them to the grid. The
 * adapter reports back through the StatusListener methods: onStatusAction copies a file into the
 * folder or deletes it, and onStatusPositionChanged opens or closes the viewer. The back, next and
 * back-press handlers step through the same lists using currentPosition and mCurrentViewStatus,
 * which only onStatusPositionChanged sets. A banner ad and an interstitial ad are loaded in
 * onCreate, and the interstitial is shown in place of the tab switch when it has loaded.
 */
package com.privanix.whatswebmanager.downloaded_status

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.creatorisone.whatswebmanager.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import app.status.listeners.AdErrorToastListener
import app.status.listeners.InterstitialAdListener
import app.status.listeners.StatusScrollListener
import app.status.listeners.SwipeTouchListener
import app.statussaver.StatusAdapter
import app.statussaver.StatusFile
import app.statussaver.StatusListener

import kotlinx.android.synthetic.main.activity_saved_status.*

import java.io.File
import java.io.IOException

/**
 * The two lists serve both the grid and the viewer's back and next stepping, so any change to them
 * must be followed by an adapter refresh.
 */
class SavedStatusActivity: Activity(), StatusListener  {

    /**
     * Two columns in portrait and three in landscape, chosen once in onCreate; setupRecyclerView
     * reuses this same manager for every adapter it builds.
     */
    private lateinit var viewManager: GridLayoutManager
    lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mAdView: AdView
    /**
     * Tags the request made by isStoragePermissionsGranted, so onRequestPermissionsResult handles
     * only the answer to it.
     */
    private val readWritePermissionRequestCode = 23
    /**
     * Filled from .jpg files and kept newest first by loadStatusFiles; viewer positions index into
     * it whenever the open item is an image.
     */
    private lateinit var mDownloadedImagesList: ArrayList<StatusFile>
    private lateinit var mDownloadedVideosList: ArrayList<StatusFile>
    private lateinit var recyclerViewDownloaded: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    var isLoading = false
    var lastScrollDy = -1
    /**
     * Index of the open item in the list that matches mCurrentViewStatus.type; it starts at 0 and
     * changes only in onStatusPositionChanged.
     */
    private var currentPosition: Int = 0
    /**
     * Whether the viewer is open. onStatusPositionChanged flips it, so callers that want to open
     * an item clear it first.
     */
    private var isFullScreen: Boolean = false
    /**
     * Starts true, so the grid opens on images and a first tap on the video tab is the one that
     * can show the interstitial.
     */
    private var isImagesTabSelected = true
    /**
     * Set only by onStatusPositionChanged; the share, next and back-press handlers read it, so an
     * item must have been opened before they run.
     */
    private lateinit var mCurrentViewStatus: StatusFile


    /**
     * Requests the storage permissions that are still missing; true when both are already granted.
     */
    private val isStoragePermissionsGranted: Boolean
        get() {
            val writePermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val readPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )

            val listPermissionsNeeded = ArrayList<String>()

            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            // Only the missing permissions are requested; for example, with read granted and write
            // denied, the array holds just WRITE_EXTERNAL_STORAGE. The answer arrives later in
            // onRequestPermissionsResult, so false here means a request is pending, not that it
            // was refused.
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(
                    this,
                    listPermissionsNeeded.toTypedArray(),
                    readWritePermissionRequestCode
                )
                return false
            }

            return true
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_status)
        mDownloadedImagesList = ArrayList()
        mDownloadedVideosList = ArrayList()
        // Column count follows the orientation at creation time; a rotation recreates the activity
        // and picks again.
        viewManager = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)
        } else{
            GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)
        }

        // Below Android M, storage permission is granted at install, and the short-circuit keeps
        // the getter and its request side effect from being read there.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isStoragePermissionsGranted) {

            val path = Environment.getExternalStorageDirectory().absolutePath + "/WhatsStatusSaver/WhatsStatus"
            mDownloadedImagesList = ArrayList<StatusFile>()
            mDownloadedVideosList = ArrayList<StatusFile>()
            loadStatusFiles(path)
        }

        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
        mAdView = AdView(this)
        mAdView.adSize = AdSize.BANNER
        mAdView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
        adContainer.addView(mAdView).also {
            val adRequest: AdRequest.Builder = AdRequest.Builder()
            mAdView.loadAd(adRequest.build())
            mAdView.adListener = AdErrorToastListener(this)
        }

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
        mInterstitialAd.adListener = InterstitialAdListener(this)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.isLoaded

        // The images list is non-empty only when loadStatusFiles has called setupRecyclerView,
        // which assigns recyclerViewDownloaded, so the lateinit field is set whenever this branch
        // runs.
        if(mDownloadedImagesList.size > 0) {
            recyclerViewDownloaded.addOnScrollListener(StatusScrollListener(this))


            ivFullScreenImageStatusSaver.setOnTouchListener(
                SwipeTouchListener(
                    this
                )
            )

        } else{
            // Also reached while a permission request is still pending, because the lists are
            // empty then; in that case onRequestPermissionsResult fills the grid later.
            Toast.makeText(this,getString(R.string.no_status_saved),Toast.LENGTH_LONG).show()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Log.d("in fragment on request", "Permission callback called-------")

        if (requestCode == readWritePermissionRequestCode) {
            // Both permissions are seeded as granted and then overwritten by the reported results,
            // so a permission left out of this request because it was already held still counts as
            // granted.
            val perms = HashMap<String, Int>()

            // Initialize the map with both permissions
            perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.READ_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED

            // An empty result array, as when the request is interrupted, leaves the screen
            // unchanged.
            if (grantResults.isNotEmpty()) {
                // Fill with actual results from user
                for (i in permissions.indices)
                    perms[permissions[i]] = grantResults[i]
                // Check for both permissions
                if (perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED
                    && perms[Manifest.permission.READ_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED) {
                    if (perms[Manifest.permission.READ_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("in fragment on request", "CAMERA & WRITE_EXTERNAL_STORAGE READ_EXTERNAL_STORAGE permission granted")

                        // Repeats the loading from onCreate now that the grant has arrived, and
                        // attaches the same scroll and swipe listeners when images were found.
                        val path = Environment.getExternalStorageDirectory().absolutePath + "/WhatsStatusSaver/WhatsStatus"
                        mDownloadedImagesList = ArrayList<StatusFile>()
                        mDownloadedVideosList = ArrayList<StatusFile>()
                        loadStatusFiles(path)
                        if (mDownloadedImagesList.size > 0) {
                            recyclerViewDownloaded.addOnScrollListener(StatusScrollListener(this))
                            ivFullScreenImageStatusSaver.setOnTouchListener(SwipeTouchListener(this))
                        }
                    }
                } else {
                    // When the system will show a rationale, a dialog is offered; otherwise a
                    // toast points the user to the settings.
                    Log.d("in fragment on request", "Some permissions are not granted ask again ")
                    // explain why the permissions are needed and ask again
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        // OK reads isStoragePermissionsGranted only for its side effect of sending
                        // the request again; Cancel falls through the when and does nothing.
                        val listener = DialogInterface.OnClickListener { dialog, which ->
                            when (which) {
                                DialogInterface.BUTTON_POSITIVE -> isStoragePermissionsGranted
                            }
                        }

                        val builder = AlertDialog.Builder(this)
                        builder.setMessage("Camera and Storage Permission required for this app").setPositiveButton(
                            "OK",
                            listener
                        ).setNegativeButton("Cancel", listener).create().show()
                    } else {
                        // no rationale is to be shown, so point the user to the settings
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

    }


    /**
     * Looks in the given directory for saved images and videos.
     */
    private fun loadStatusFiles(path: String?) {
        Log.d("Files", "Path: $path")
        val directory = File(path)
        // The listing is null when the directory is missing, not a directory or unreadable.
        // Entries are read only when there is a listing.
        val files = directory.listFiles()
        // The spinner is shown here and hidden on every path: by setupRecyclerView when images
        // exist, and directly otherwise.
        progress_circular_status_saver.visibility = View.VISIBLE

        if (files != null) {

            for (i in files.indices) {
                // The extension is compared exactly, so only lowercase jpg and mp4 files are
                // picked up; every other file is skipped.
                if ("jpg" == files[i].extension) {
                    mDownloadedImagesList.add(StatusFile(files[i], "jpg"))
                } else if ("mp4" == files[i].extension) {
                    mDownloadedVideosList.add(StatusFile(files[i], "mp4"))
                }
            }



            // Only images are sorted, newest modification time first; videos keep the order
            // listFiles returned. The grid is built from images alone, matching the images tab
            // selected at start.
            if(mDownloadedImagesList.size >= 1) {
                mDownloadedImagesList.sortByDescending { it.file.lastModified() }
                setupRecyclerView(mDownloadedImagesList)
            }
            else{
                progress_circular_status_saver.visibility = View.GONE
            }
        }else{
            progress_circular_status_saver.visibility = View.GONE
        }
    }

    /**
     * Shows the given media files in the grid.
     */
    private fun setupRecyclerView(mediaFiles: ArrayList<StatusFile>) {

        Log.d("Files","FileName: size: " + mediaFiles.size)

        // Builds a new adapter on each call and keeps it in viewAdapter, so later
        // notifyDataSetChanged calls refresh whichever list was bound last.
        viewAdapter = StatusAdapter(mediaFiles, this, this, true)

        // Also assigns recyclerViewDownloaded, which onCreate and onRequestPermissionsResult rely
        // on before adding their scroll listener.
        recyclerViewDownloaded = findViewById<RecyclerView>(R.id.rvImagesDownloadedRecycler).apply {
            layoutManager = viewManager

            adapter = viewAdapter
        }
        progress_circular_status_saver.visibility = View.GONE
    }

    fun tvImageTabClick(v: View){
        // Does nothing while images are already shown; otherwise it shows the spinner, moves the
        // highlight and rebinds the grid, and setupRecyclerView hides the spinner again.
        if(!this.isImagesTabSelected) {
            progress_circular_status_saver.visibility = View.VISIBLE
            isImagesTabSelected = true
            tvVideoTab.setBackgroundColor(Color.TRANSPARENT)

            // Context.getColor(int) exists only from M on, so older versions go through
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvImagesTab.setBackgroundColor(getColor(R.color.colorSelectionBackground))
            } else{
                tvImagesTab.setBackgroundColor(resources.getColor(R.color.colorSelectionBackground))
            }

            setupRecyclerView(mDownloadedImagesList)
        }
    }

    fun tvVideoTabClick(v: View){
        // Acts only while the images tab is selected. In this activity, showVideoTab is reached
        // only from the not-loaded branch; after mInterstitialAd.show(), the tab is left unchanged
        // here.
        if(this.isImagesTabSelected) {
            // When the interstitial is not loaded, the video tab opens directly. Otherwise the
            // ad is shown first.
            if (!mInterstitialAd.isLoaded) {
                showVideoTab()
            } else {
                mInterstitialAd.show()
            }
        }
    }

    /**
     * Mirrors tvImageTabClick for the videos list, and clears isImagesTabSelected so
     * tvVideoTabClick ignores further taps.
     */
    fun showVideoTab(){
        progress_circular_status_saver.visibility = View.VISIBLE
        isImagesTabSelected = false
        tvImagesTab.setBackgroundColor(Color.TRANSPARENT)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvVideoTab.setBackgroundColor(getColor(R.color.colorSelectionBackground))
        } else{
            tvVideoTab.setBackgroundColor(resources.getColor(R.color.colorSelectionBackground))
        }
        setupRecyclerView(mDownloadedVideosList)
    }

    /**
     * With isDelete true, the file is removed from disk and from its list; with false, it is
     * copied into the saved folder. The type string picks the list, and anything other than jpg
     * goes to videos.
     */
    override fun onStatusAction(fileDetailsEntity: StatusFile, isDelete: Boolean) {
        val srcFile = File(fileDetailsEntity.file?.absolutePath)
        if (isDelete) {
            // A file that no longer exists leaves both the lists and the grid untouched.
            if (srcFile.exists()) {
                srcFile.delete()

                if ("jpg" == fileDetailsEntity.type) {
                    mDownloadedImagesList.remove(fileDetailsEntity)
                    if (mDownloadedImagesList.isEmpty()) mDownloadedImagesList.clear()
                } else {
                    mDownloadedVideosList.remove(fileDetailsEntity)
                    if (mDownloadedVideosList.isEmpty()) mDownloadedVideosList.clear()
                }

                // Refreshes whichever adapter setupRecyclerView built last.
                viewAdapter.notifyDataSetChanged()
            }

        } else {

            // Despite the name, this is the target file: the saved folder plus the source file's
            // name. copyTo does not overwrite by default, so an existing file with that name
            // raises FileAlreadyExistsException, which the catch below turns into the
            // already-saved message.
            val destinationDirectory = File(Environment.getExternalStorageDirectory().absolutePath + "/WhatsStatusSaver/WhatsStatus/" + fileDetailsEntity.file!!.name)
            if ("jpg" == fileDetailsEntity.type) {
                // contains relies on StatusFile equality to catch an item already in the list,
                // while the copy's exception catches a file already on disk under the same name.
                if (!mDownloadedImagesList.contains(fileDetailsEntity)) {
                    try {
                        srcFile.copyTo(destinationDirectory)
                    } catch (e: IOException) {
                        // A failed copy adds nothing: a file already there is already saved.
                        e.printStackTrace()
                        Toast.makeText(this, getString(if (e is FileAlreadyExistsException) R.string.already_saved else R.string.status_not_saved), Toast.LENGTH_SHORT).show()
                        return
                    }
                    mDownloadedImagesList.add(fileDetailsEntity)
                    // The first item added calls setupRecyclerView, which attaches the grid. Later
                    // items only refresh the grid, once there is one.
                    if(mDownloadedImagesList.size > 1) viewAdapter.notifyDataSetChanged() else setupRecyclerView(mDownloadedImagesList)
                } else {
                    Toast.makeText(this, getString(R.string.already_saved), Toast.LENGTH_SHORT).show()
                    return
                }
            } else {

                if (!mDownloadedVideosList.contains(fileDetailsEntity)) {
                    try {
                        srcFile.copyTo(destinationDirectory)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Toast.makeText(this, getString(if (e is FileAlreadyExistsException) R.string.already_saved else R.string.status_not_saved), Toast.LENGTH_SHORT).show()
                        return
                    }
                    mDownloadedVideosList.add(fileDetailsEntity)
                    // Unlike the image branch, this also requires an existing adapter. With a
                    // first saved video (size 1), it builds the grid from the videos list.
                    if(mDownloadedVideosList.size > 1 && ::viewAdapter.isInitialized) viewAdapter.notifyDataSetChanged() else setupRecyclerView(mDownloadedVideosList)
                } else {
                    Toast.makeText(this, getString(R.string.already_saved), Toast.LENGTH_SHORT).show()
                    return
                }
            }

            // This toast is shown once the copy is made.
            Toast.makeText(this, getString(R.string.status_downloaded_successfully),Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Toggles on isFullScreen: a call while the viewer is open closes it whatever item is passed,
     * and a call while it is closed opens the passed item. In both cases, the item and position
     * are recorded first.
     */
    override fun onStatusPositionChanged(fileDetailsEntity: StatusFile, position: Int) {
        mCurrentViewStatus = fileDetailsEntity
        currentPosition = position

        if("jpg" == fileDetailsEntity.type) {

            if (isFullScreen) {
                isFullScreen = false
                ivFullScreenImageStatusSaver.visibility = View.GONE
                // Clearing the bitmap drops the decoded image once the viewer closes.
                ivFullScreenImageStatusSaver.setImageBitmap(null)
                storyViewRL.visibility = View.GONE
            } else {
                isFullScreen = true
                ivFullScreenImageStatusSaver.visibility = View.VISIBLE

                // decodeFile returns null for a file it cannot decode, in which case the viewer
                // opens empty.
                val myBitmap = BitmapFactory.decodeFile(fileDetailsEntity.file?.absolutePath)


                ivFullScreenImageStatusSaver.setImageBitmap(myBitmap)

                storyViewRL.visibility = View.VISIBLE
            }

        }else{

            if(isFullScreen){
                storyViewRL.visibility = View.GONE
                isFullScreen = false
                vvFullScreenVideoStatusSaver.visibility = View.GONE
                // Playback is stopped only if the video is still running; the view is hidden
                // either way.
                if(vvFullScreenVideoStatusSaver.isPlaying) vvFullScreenVideoStatusSaver.stopPlayback()
            }else{
                storyViewRL.visibility = View.VISIBLE
                isFullScreen = true
                vvFullScreenVideoStatusSaver.visibility = View.VISIBLE
                vvFullScreenVideoStatusSaver.setVideoPath((fileDetailsEntity.file?.absolutePath))
                vvFullScreenVideoStatusSaver.start()
            }
        }
        }


    /**
     * Steps to the previous item of the same type. For example, with image 3 open, pos becomes 2,
     * and isFullScreen is cleared so onStatusPositionChanged opens item 2 instead of closing. A
     * position above 0 means an item was opened, so mCurrentViewStatus is set.
     */
    fun onViewBackClick(view: View?) {
        if(currentPosition > 0) {
            var pos = currentPosition - 1

            isFullScreen = false

            if ("jpg" == mCurrentViewStatus.type) {
                if(mDownloadedImagesList.size > 1) {
                    val statusFile = mDownloadedImagesList[pos]
                    onStatusPositionChanged(statusFile, pos)
                }
            }else{
                if(mDownloadedVideosList.size > 1) {
                    val statusFile = mDownloadedVideosList[pos]
                    onStatusPositionChanged(statusFile, pos)
                }
            }
        }
    }

    /**
     * Mirrors onViewBackClick going forward. The bound stops at the last index: with 5 images,
     * position 4 does nothing.
     */
    fun onViewNextClick(view: View?) {
        if ("jpg" == mCurrentViewStatus.type) {
            if(mDownloadedImagesList.size > 1 && currentPosition < mDownloadedImagesList.size - 1) {
                var pos = currentPosition + 1

                isFullScreen = false

                val statusFile = mDownloadedImagesList[pos]
                onStatusPositionChanged(statusFile, pos)
            }
        }else{
            if(mDownloadedVideosList.size > 1 && currentPosition < mDownloadedVideosList.size-1) {
                var pos = currentPosition + 1

                isFullScreen = false

                val statusFile = mDownloadedVideosList[pos]
                onStatusPositionChanged(statusFile, pos)
            }
        }
    }

    fun onViewCloseClick(view: View) {
        // Goes through onBackPressed, so an open viewer closes rather than the activity finishing.
        onBackPressed()
    }

    fun onShareClick(view: View) {
        // Shares the item last recorded by onStatusPositionChanged, which may be the one just
        // closed.
        StatusAdapter.shareStatus(mCurrentViewStatus, this)
    }

    override fun onBackPressed() {
        // Calling onStatusPositionChanged with the open item while isFullScreen is true takes its
        // closing branch, so one back press closes the viewer and only a second one leaves the
        // activity.
        if (isFullScreen) {
            onStatusPositionChanged(mCurrentViewStatus, currentPosition)
        }else{
            super.onBackPressed()
        }
    }

}

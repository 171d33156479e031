/*
 * Lists status images and videos from a fixed folder under external storage in a grid, and lets
 * the user open one full screen, step through, share it and copy it into a separate saved folder.
 * onCreate checks that the com.whatsapp package is installed and that storage permission is held.
 * loadStatusFiles then fills the downloaded lists from the saved folder and imagesList/videosList
 * from the statuses folder, and populateRecycler shows one list through StatusAdapter, which calls
 * back through StatusListener. currentStatus, currentPosition and fullScreenShown hold the
 * full-screen viewer's state: onStatusPositionChanged toggles the viewer, and the back, next and
 * close handlers reset the flag or call it again. Banner and interstitial ads load at startup, and
 * two buttons show the interstitial instead of acting when it is ready.
 */
package com.privanix.whatswebmanager

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.creatorisone.whatswebmanager.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.privanix.whatswebmanager.downloaded_status.SavedStatusActivity

import dashboard.listeners.StatusSaverInterstitialListener
import dashboard.listeners.StatusSwipeTouchListener
import dashboard.listeners.StatusScrollListener
import dashboard.listeners.StatusSaverToastAdListener
import app.statussaver.StatusAdapter
import app.statussaver.StatusFile
import app.statussaver.StatusListener

import kotlinx.android.synthetic.main.activity_status_saver.*

import kotlin.jvm.internal.Ref

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the StatusListener passed to each StatusAdapter, so grid taps and save actions come back
 * to onStatusPositionChanged and onStatusAction.
 */
class StatusSaverActivity : Activity(), StatusListener {
    /**
     * Public, unlike most fields here, so code outside this class can read and write it; nothing
     * in this class reads it.
     */
    var adPending = false
    /**
     * Set true before the interstitial is shown from the saved-stories button, and false before it
     * is shown from the video tab. It is the only value that differs between those two show()
     * calls.
     */
    var pendingSavedStories = false
    /**
     * Hold the entries already copied to the saved folder. They are filled by
     * loadStatusFiles(saved = true) and by successful copies in onStatusAction, and they are
     * checked to refuse a second copy.
     */
    private var downloadedVideos = ArrayList<StatusFile>()
    private var downloadedImages = ArrayList<StatusFile>()

    private lateinit var adView: AdView
    lateinit var interstitialAd: InterstitialAd

    /**
     * Hold the statuses folder's files, split by extension. They are the lists the grid shows and
     * that the viewer's next and back buttons index into.
     */
    private lateinit var imagesList: ArrayList<StatusFile>
    private lateinit var videosList: ArrayList<StatusFile>

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewManager: GridLayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    /**
     * Public and starting at -1, for code outside this class; this class never reads or writes it
     * after initialisation.
     */
    var lastScrollDy = -1
    /**
     * Tracks which list the grid shows. The tab handlers act only when the tapped tab is not
     * already the selected one.
     */
    private var imagesTabSelected = true
    private val permissionRequestCode = 21

    /**
     * Copies the tapped status into the saved folder. Its type picks the list used for the
     * duplicate check: exactly "jpg" means image, and any other value, "mp4" included, takes the
     * video branch.
     */
    @SuppressLint("ShowToast")
    override fun onStatusAction(
        entity: StatusFile,
        isDownload: Boolean
    ) {

        // The copy source is the status file itself; the path is read through a safe call here but
        // with !! just below.
        val sourcePath = File(entity.file?.absolutePath )

        val internalPath = Environment.getExternalStorageDirectory().absolutePath
        // Copies keep the source file name, in the same folder that onCreate scans with saved =
        // true. A status saved in an earlier run is therefore already on disk when the app opens
        // again.
        val destPath = File(
            "$internalPath/WhatsStatusSaver/WhatsStatus/" + entity.file!!.name
        )
        if ("jpg" == entity.type) {
            if (downloadedImages.contains(entity)) {
                Toast.makeText(
                    this,
                    getString(R.string.already_saved),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // copyTo makes a missing "WhatsStatus" folder and throws if the destination already
                // exists. A failed copy records nothing: a file already there is reported as
                // already saved, any other failure as not saved.
                try {
                    sourcePath.copyTo(destPath)
                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(
                        this,
                        getString(if (e is FileAlreadyExistsException) R.string.already_saved else R.string.status_not_saved),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // Recorded only after copyTo returns, so the early return in the catch keeps the
                // list in step with the files actually copied.
                downloadedImages.add(entity)
                Toast.makeText(
                    this,
                    getString(R.string.status_downloaded_successfully),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            if (downloadedVideos.contains(entity)) {
                Toast.makeText(
                    this,
                    getString(R.string.already_saved),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Same rule as the image branch: a failed copy records nothing.
                try {
                    sourcePath.copyTo(destPath)
                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(
                        this,
                        getString(if (e is FileAlreadyExistsException) R.string.already_saved else R.string.status_not_saved),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                downloadedVideos.add(entity)
                Toast.makeText(
                    this,
                    getString(R.string.status_downloaded_successfully),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Set only by onStatusPositionChanged. onShareClick, onViewBackClick, onViewNextClick and
     * onBackPressed read it, so they rely on a status having been opened at least once.
     */
    private lateinit var currentStatus: StatusFile

    private var fullScreenShown = false
    private var currentPosition = 0
    /**
     * Each call flips fullScreenShown. A call while the viewer is hidden opens the given status,
     * and a call while it is shown closes it. The navigation handlers set fullScreenShown to false
     * before calling so that the call opens the new item instead of closing the viewer.
     */
    override fun onStatusPositionChanged(
        fileDetailsEntity: StatusFile,
        position: Int
    ) {
        // toggle the full screen view of the status on tap
        currentStatus = fileDetailsEntity
        currentPosition = position
        // load image on full screen
        if ("jpg" == fileDetailsEntity.type) {
            // Closing clears the bitmap as well as hiding the view, so the decoded image is no
            // longer held by the ImageView.
            if (fullScreenShown) {
                fullScreenShown = false
                ivFullScreenImageStatusSaver.visibility = View.GONE
                ivFullScreenImageStatusSaver.setImageBitmap(null)
                // hide nav buttons
                storyViewRL.visibility = View.GONE
            } else {
                fullScreenShown = true
                ivFullScreenImageStatusSaver.visibility = View.VISIBLE
                // The whole file is decoded at full size on the calling thread; a null result
                // leaves the view visible but empty.
                val myBitmap =
                    BitmapFactory.decodeFile(fileDetailsEntity.file?.absolutePath)
                ivFullScreenImageStatusSaver.setImageBitmap(myBitmap)
                // show nav buttons
                storyViewRL.visibility = View.VISIBLE
            }
        } else {
            // play video on full screen
            if (fullScreenShown) {
                // hide nav buttons
                storyViewRL.visibility = View.GONE
                fullScreenShown = false
                vvFullScreenVideoStatusSaver.visibility = View.GONE
                // Playback is stopped only if the video is still running; a finished or
                // never-started video is just hidden.
                if (vvFullScreenVideoStatusSaver.isPlaying) {
                    vvFullScreenVideoStatusSaver.stopPlayback()
                }
            } else {
                // show nav buttons
                storyViewRL.visibility = View.VISIBLE
                fullScreenShown = true
                vvFullScreenVideoStatusSaver.visibility = View.VISIBLE
                vvFullScreenVideoStatusSaver.setVideoPath(
                    fileDetailsEntity.file?.absolutePath
                )
                vvFullScreenVideoStatusSaver.start()
            }
        }
    }

    /**
     * Returns true only when both read and write are already granted. Otherwise it requests just
     * the missing ones and returns false; the answer arrives later in onRequestPermissionsResult
     * with permissionRequestCode. For example, with write granted and read denied, only
     * READ_EXTERNAL_STORAGE is requested.
     */
    private fun checkAndRequestStoragePermissions(): Boolean {

        val writePermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)

        val listPermissionsNeeded: MutableList<String> =
            java.util.ArrayList()

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // The request is asynchronous, so callers must not load files on a false result and must
        // wait for the callback instead.
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                listPermissionsNeeded.toTypedArray(),
                permissionRequestCode
            )
            return false
        }
        return true
    }

    /**
     * Scans one folder without descending into subfolders. With saved = true, files go into the
     * downloaded lists; otherwise they go into imagesList/videosList. Only the extensions "jpg"
     * and "mp4" are kept, and the match is case-sensitive, so "a.JPG" and "b.png" are both
     * skipped.
     */
    private fun loadStatusFiles(
        saved: Boolean,
        path: String?
    ) {
        Log.d("Files", "Path: $path")
        val directory = File(path)
        // listFiles() returns null when the path is missing, not a directory or unreadable; files is
        // only read when it is not null.
        val files = directory.listFiles()
        // The spinner is shown before scanning, and every path below hides it, either directly or
        // through populateRecycler.
        progress_circular_status_saver.visibility = View.VISIBLE

        if (files != null) {
            for (i in files.indices) {
                if (saved) {
                    if ("jpg" == files[i].extension) {
                        downloadedImages.add(
                            StatusFile(
                                files[i],
                                "jpg"
                            )
                        )
                    } else if ("mp4" == files[i].extension) {
                        downloadedVideos.add(
                            StatusFile(
                                files[i],
                                "mp4"
                            )
                        )
                    }
                } else {
                    if ("jpg" == files[i].extension) {
                        imagesList.add(
                            StatusFile(
                                files[i],
                                "jpg"
                            )
                        )
                    } else if ("mp4" == files[i].extension) {
                        videosList.add(
                            StatusFile(
                                files[i],
                                "mp4"
                            )
                        )
                    }
                }
            }
            // This check runs in both modes but looks only at imagesList. In onCreate the saved
            // scan runs first, while imagesList is still empty, so it just hides the spinner, and
            // the grid is filled by the second call.
            if (imagesList.size >= 1) {
                // Newest first by modification time. Only the image list is sorted; videosList
                // keeps the order listFiles returned.
                imagesList.sortByDescending { it.file.lastModified() }
                populateRecycler(imagesList)
            } else {
                progress_circular_status_saver.visibility = View.GONE
            }
        } else {
            progress_circular_status_saver.visibility = View.GONE
        }
    }

    /**
     * Attaches the grid's scroll listener and the full-screen image's swipe listener.
     * addOnScrollListener appends, so each call adds another StatusScrollListener, while
     * setOnTouchListener replaces the earlier touch listener.
     */
    private fun setupListeners() {
        recyclerView.addOnScrollListener(StatusScrollListener(this))
// full screen gesture listener
        val startTouch = Ref.FloatRef()
        startTouch.element = 0f
        val endTouch = Ref.FloatRef()
        endTouch.element = 0f
        ivFullScreenImageStatusSaver.setOnTouchListener(
            StatusSwipeTouchListener(
                this,
                startTouch,
                endTouch
            )
        )
    }

    /**
     * Shows the given list in the grid through a new adapter on the same viewManager.
     */
    private fun populateRecycler(mediaFiles: ArrayList<StatusFile>) {
        Log.d("Files", "FileName: size: " + mediaFiles.size)/// recylerview
        // This local lookup uses the same view id as the recyclerView field. Every call shares the
        // one viewManager and builds a fresh adapter, so switching tabs rebuilds the grid from the
        // given list.
        val recyclerView = findViewById<RecyclerView>(R.id.rvImagesStoriesRecycler)
        recyclerView.layoutManager = viewManager
        viewAdapter = StatusAdapter(mediaFiles, this, this, false)
        recyclerView.adapter = viewAdapter
        progress_circular_status_saver.visibility = View.GONE
    }

    /**
     * Order matters here. The layout must be set before any view lookup, the lists and viewManager
     * must exist before loadStatusFiles can call populateRecycler, and the installed-package check
     * and the permission check gate all file access.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_saver)
        recyclerView = findViewById(R.id.rvImagesStoriesRecycler)

        imagesList = ArrayList<StatusFile>()
        videosList = ArrayList<StatusFile>()
        val orientation = resources.configuration.orientation
        // Two columns in portrait and three in any other orientation, fixed when the activity is
        // created.
        viewManager = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        } else {
            GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        }

        var appInstalled = false
        // getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
        // next line is what proves the app is installed.
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            appInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            appInstalled = false
        }
        if (!appInstalled) {
            progress_circular_status_saver.visibility = View.GONE
            tvNewStatusSaver.text = getString(R.string.whatsapp_not_installed)
        } else {
            // From API 23, storage access needs a runtime grant. The first-launch path loads
            // nothing here and waits for onRequestPermissionsResult; below 23 the permissions are
            // granted at install, so files load at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!checkAndRequestStoragePermissions()) {
                } else {
                    val internalPath = Environment.getExternalStorageDirectory().absolutePath
                    val savedStatusDir = "$internalPath/WhatsStatusSaver/WhatsStatus"
                    // The downloaded lists are refilled from the saved folder on the paths that
                    // load files.
                    downloadedImages = ArrayList<StatusFile>()
                    downloadedVideos = ArrayList<StatusFile>()
                    loadStatusFiles(true, savedStatusDir)
                    // load new elements
                    loadStatusFiles(false, "$internalPath/WhatsApp/Media/.Statuses/")
                    setupListeners()
                }
            } else {
                val internalPath = Environment.getExternalStorageDirectory().absolutePath
                val savedStatusDir = "$internalPath/WhatsStatusSaver/WhatsStatus"
                downloadedImages = ArrayList<StatusFile>()
                downloadedVideos = ArrayList<StatusFile>()
                loadStatusFiles(true, savedStatusDir)
                // load new elements
                val newImagesDir = Environment.getExternalStorageDirectory()
                    .toString() + "/WhatsApp/Media/.Statuses"
                imagesList = ArrayList<StatusFile>()
                videosList = ArrayList<StatusFile>()
                loadStatusFiles(false, newImagesDir)
                setupListeners()
            }
        }
        //Banner Adds
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
        // The banner is built in code and added to banner_container, so the layout needs only the
        // empty container.
        adView = AdView(this)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID")
        adContainer.addView(adView)

// Request for ads
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.setAdListener(StatusSaverToastAdListener(this))

        // Loaded at startup so that isLoaded can be true by the time the user taps the video tab
        // or the saved-stories button, the two places that show it.
        interstitialAd = InterstitialAd(this)
        interstitialAd.setAdUnitId(
            "YOUR_INTERSTITIAL_AD_UNIT_ID"
        )
// Set the AdListener.
        interstitialAd.adListener = StatusSaverInterstitialListener(this)
        // load first add
        interstitialAd.loadAd(AdRequest.Builder().build())
        interstitialAd.isLoaded
    }

    /**
     * Only delegates to the superclass; back-key handling is done in onBackPressed.
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stops any running full-screen video when the activity leaves the foreground. The video view
     * and fullScreenShown stay as they were.
     */
    override fun onPause() {
        if (vvFullScreenVideoStatusSaver.isPlaying) {
            vvFullScreenVideoStatusSaver.stopPlayback()
        }
        super.onPause()
    }

    /**
     * Handles the answer to checkAndRequestStoragePermissions. Only codes equal to
     * permissionRequestCode are handled; any other code does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        Log.d("in fragment on request", "Permission callback called-------")
        when (requestCode) {
            permissionRequestCode -> {
                // Both permissions default to granted, so one that was not asked for again,
                // because it was already held, counts as granted. For example, a request for READ
                // alone that is denied gives WRITE = GRANTED and READ = DENIED, which leads to the
                // else branch.
                val perms: MutableMap<String, Int> = HashMap()
                // Initialize the map with both permissions
                perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] =
                    PackageManager.PERMISSION_GRANTED
                perms[Manifest.permission.READ_EXTERNAL_STORAGE] =
                    PackageManager.PERMISSION_GRANTED
                // Fill with actual results from user
                if (grantResults.isNotEmpty()) {
                    for (i in permissions.indices) perms[permissions[i]] = grantResults[i]
                    // Check for both permissions
                    if (perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED && perms[Manifest.permission.READ_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(
                            "in fragment on request",
                            "CAMERA & WRITE_EXTERNAL_STORAGE READ_EXTERNAL_STORAGE permission granted"
                        )
                        // process the normal flow
                        // load new elements
                        val newImagesDir = Environment.getExternalStorageDirectory()
                            .toString() + "/WhatsApp/Media/.Statuses"
                        // Fresh lists are created before loading so that this scan never adds to
                        // entries from an earlier load.
                        imagesList = ArrayList<StatusFile>()
                        videosList = ArrayList<StatusFile>()
                        loadStatusFiles(false, newImagesDir)
                    } else {
                        Log.d("in fragment on request", "Some permissions are not granted ask again ")
                        // A rationale is offered only if the system says it may still ask; when it
                        // says no for both permissions, the user is sent to settings by a toast.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) || ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) || ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        ) {
                            val dialogClickListener =
                                DialogInterface.OnClickListener { dialog, which ->
                                    when (which) {
                                        // The return value is ignored; a grant from this second
                                        // request comes back through this same method.
                                        DialogInterface.BUTTON_POSITIVE ->  // ask for the permissions again
                                            checkAndRequestStoragePermissions()
                                        DialogInterface.BUTTON_NEGATIVE -> {
                                        }
                                    }
                                }

                            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                            builder.setMessage("Camera and Storage Permission required for this app")
                                .setPositiveButton("OK", dialogClickListener)
                                .setNegativeButton("Cancel", dialogClickListener).create().show()
                        } else {
                            //permission is denied (and never ask again is  checked)
                            //shouldShowRequestPermissionRationale will return false
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                // Runs for every result with this code, granted or not, because the API 23+ path
                // in onCreate skips setupListeners while waiting for permission.
                setupListeners()
            }
        }
    }

    /**
     * Shows the interstitial if one is ready and otherwise opens SavedStatusActivity directly.
     * When the ad is shown, this method does not open the saved screen itself.
     */
    fun onSavedStoriesClick(view: View) {
        if (interstitialAd.isLoaded) {
            pendingSavedStories = true
            interstitialAd.show()
        } else {
            startActivity(
                Intent(
                    this@StatusSaverActivity,
                    SavedStatusActivity::class.java
                )
            )
        }
    }

    fun onShareClick(view: View) {
        // Shares whichever status was last passed to onStatusPositionChanged, which the share
        // button in the full-screen navigation bar shows.
        StatusAdapter.shareStatus(currentStatus, this)
    }

    /**
     * onStatusPositionChanged stores the new position, so currentPosition is not changed here
     * directly. For example, from position 3 the viewer opens item 2 and currentPosition becomes
     * 2; at position 0 nothing happens.
     */
    fun onViewBackClick(view: View?) {
        // Uses the live list of the current type. Stepping back needs another item in the list.
        if (currentPosition > 0) {
            val position = currentPosition - 1
            fullScreenShown = false
            if ("jpg" == currentStatus.type) {
                if (imagesList.size > 1) {
                    onStatusPositionChanged(
                        imagesList[position],
                        position
                    )
                }
            } else {
                if (videosList.size > 1) {
                    onStatusPositionChanged(
                        videosList[position],
                        position
                    )
                }
            }
        }
    }

    /**
     * Goes through onBackPressed so that closing the viewer and leaving the screen follow one
     * rule.
     */
    fun onViewCloseClick(view: View) {
        onBackPressed()
    }

    /**
     * Moves forward only when there is a next item. In a list of 5 at position 2, the viewer opens
     * item 3; at position 4 nothing happens and the viewer stays open.
     */
    fun onViewNextClick(view: View?) {
        if ("jpg" == currentStatus.type) {
            if (imagesList.size > 1) {
                if (currentPosition < imagesList.size - 1) {
                    currentPosition = currentPosition + 1
                    fullScreenShown = false
                    onStatusPositionChanged(
                        imagesList[currentPosition],
                        currentPosition
                    )
                }
            }
        } else {
            if (videosList.size > 1) {
                if (currentPosition < videosList.size - 1) {
                    currentPosition = currentPosition + 1
                    fullScreenShown = false
                    onStatusPositionChanged(
                        videosList[currentPosition],
                        currentPosition
                    )
                }
            }
        }
    }

    /**
     * While the viewer is open, back calls onStatusPositionChanged with the current status, which
     * toggles the viewer closed instead of leaving the activity.
     */
    override fun onBackPressed() {
        if (fullScreenShown) {
            onStatusPositionChanged(
                currentStatus,
                currentPosition
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * getColor on the Context exists only from API 23, so older versions use the Resources method
     * instead.
     */
    fun tvImageTabClick(v: View) {
        if (!imagesTabSelected) {
            progress_circular_status_saver.visibility = View.VISIBLE
            imagesTabSelected = true
            tvVideoTab.setBackgroundColor(Color.TRANSPARENT)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvImagesTab.setBackgroundColor(
                    getColor(R.color.colorSelectionBackground)
                )
            } else {
                tvImagesTab.setBackgroundColor(
                    resources.getColor(R.color.colorSelectionBackground)
                )
            }
            populateRecycler(imagesList)
        }
    }

    /**
     * Switches the grid to videosList, from outside the video tab's own click handler as well as
     * from it.
     */
    fun selectVideoTab() {
        progress_circular_status_saver.visibility = View.VISIBLE
        imagesTabSelected = false
        tvImagesTab.setBackgroundColor(Color.TRANSPARENT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvVideoTab.setBackgroundColor(
                getColor(R.color.colorSelectionBackground)
            )
        } else {
            tvVideoTab.setBackgroundColor(
                resources.getColor(R.color.colorSelectionBackground)
            )
        }
        populateRecycler(videosList)
    }

    /**
     * When an interstitial is ready, the ad is shown and the tab is not switched here; when none
     * is ready, the video tab is selected at once. Tapping the tab while videos are already shown
     * does nothing.
     */
    fun tvVideoTabClick(v: View) {
        if (imagesTabSelected) {
            if (!interstitialAd.isLoaded) {
                selectVideoTab()
            } else {
                pendingSavedStories = false
                interstitialAd.show()
            }
        }
    }
}

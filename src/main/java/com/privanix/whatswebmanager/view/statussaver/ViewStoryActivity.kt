/*
 * Shows one status file full screen and steps through a list of them. onCreate reads the list, the
 * starting entity and its index from the intent, and showCurrentStatus then shows
 * mCurrentViewStatus as an image or a video. The back and next handlers move position and
 * mCurrentViewStatus together and redraw. Sharing uses whatever status is current, and video
 * playback stops on pause.
 */
package com.privanix.whatswebmanager.view.statussaver

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import dashboard.listeners.ViewIds
import app.statussaver.StatusAdapter
import app.statussaver.StatusFile
import app.statussaver.StoryViewTouchListener
import com.creatorisone.whatswebmanager.R
import com.jsibbold.zoomage.ZoomageView
import kotlin.jvm.internal.Ref

class ViewStoryActivity : AppCompatActivity() {
    lateinit var entity: StatusFile
    /**
     * The status that is shown and shared. The navigation handlers update it in step with
     * position.
     */
    lateinit var mCurrentViewStatus: StatusFile
    lateinit var list: ArrayList<StatusFile>
    var position = 0
    /**
     * Stays -1 if the intent extras fail to read.
     */
    var initialPosition = -1
    //region Override Method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_story)
        // A missing or mistyped extra makes a cast throw. The exception is only printed, so any
        // fields not yet assigned stay unset.
        try {
            list = intent.getSerializableExtra("list") as ArrayList<StatusFile>
            entity = intent.getSerializableExtra("entity") as StatusFile
            // The extra is cast to Int, so the caller must have put it as an Int.
            initialPosition = intent.getSerializableExtra("pos") as Int
            mCurrentViewStatus = entity
            position = initialPosition
            // The status is shown before the touch listener and media controller are set up below.
            showCurrentStatus()
            Log.d("...", list.size.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Shared touch coordinates, updated by the swipe listener
        val x1 = Ref.FloatRef()
        x1.element = 0f
        val x2 = Ref.FloatRef()
        x2.element = 0f

        // The listener gets this activity and both refs, so it can read and update the same touch
        // coordinates.
        findViewById<RelativeLayout>(ViewIds.storyViewRL).setOnTouchListener(
                StoryViewTouchListener(this, x1, x2)
        )

        // The controller is anchored to the video view and attached to it, which gives video
        // statuses playback controls.
        val mediaController = MediaController(this)

        mediaController.setAnchorView(findViewById<VideoView>(ViewIds.vvFullScreenVideoStatusSaver))
        findViewById<VideoView>(ViewIds.vvFullScreenVideoStatusSaver).setMediaController(mediaController)
    }

    override fun onPause() {
        // Stops the video so it does not keep playing after the screen is left.
        if (findViewById<VideoView>(ViewIds.vvFullScreenVideoStatusSaver).isPlaying) {
            findViewById<VideoView>(ViewIds.vvFullScreenVideoStatusSaver).stopPlayback()
        }

        super.onPause()
    }
    //endregion

    //region OnClick
    fun onShareClick(view: View) {
        StatusAdapter.shareStatus(mCurrentViewStatus, this)
    }

    fun onViewBackClick(view: View?) {
        // From index 3, back shows list[2]. At index 0 nothing changes.
        if (position > 0) {
            val previousPosition = position - 1
            // With a single item there is nowhere to move.
            if (list.size > 1) {
                mCurrentViewStatus = list[previousPosition]
                position = previousPosition
                showCurrentStatus()
            }
        }
    }

    fun onViewCloseClick(view: View) {
        ExitHelper.exit(this)
    }

    fun onViewNextClick(view: View?) {
        if (list.size > 1) {
            // With 5 items, next advances up to index 4 and does nothing after that.
            if (position < list.size - 1) {
                position++
                mCurrentViewStatus = list[position]
                showCurrentStatus()
            }
        }
    }
    //endregion

    //region Utility Methods
    fun showCurrentStatus() {
        // Only a type of exactly "jpg" is shown as an image; every other type goes to the video
        // view. The view of the other kind is stopped and hidden.
        if ("jpg" == mCurrentViewStatus.type) {
            findViewById<VideoView>(ViewIds.vvFullScreenVideoStatusSaver).stopPlayback()
            findViewById<VideoView>(ViewIds.vvFullScreenVideoStatusSaver).visibility = View.GONE
            findViewById<ZoomageView>(ViewIds.ivFullScreenImageStatusSaver).visibility = View.VISIBLE
            // Decodes the file at its path into a bitmap for the zoomable image view.
            val myBitmap = BitmapFactory.decodeFile(mCurrentViewStatus.file?.absolutePath)
            findViewById<ZoomageView>(ViewIds.ivFullScreenImageStatusSaver).setImageBitmap(myBitmap)
            findViewById<RelativeLayout>(ViewIds.storyViewRL).visibility = View.VISIBLE
        } else {
            findViewById<ZoomageView>(ViewIds.ivFullScreenImageStatusSaver).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.storyViewRL).visibility = View.VISIBLE
            // Stops any earlier video before the new path is set, and playback then starts right
            // away.
            if (findViewById<VideoView>(ViewIds.vvFullScreenVideoStatusSaver).isPlaying) {
                findViewById<VideoView>(ViewIds.vvFullScreenVideoStatusSaver).stopPlayback()
            }
            findViewById<VideoView>(ViewIds.vvFullScreenVideoStatusSaver).visibility = View.VISIBLE
            findViewById<VideoView>(ViewIds.vvFullScreenVideoStatusSaver)
                    .setVideoPath(mCurrentViewStatus.file?.absolutePath)
            findViewById<VideoView>(ViewIds.vvFullScreenVideoStatusSaver).start()
        }
    }
    //endregion
}

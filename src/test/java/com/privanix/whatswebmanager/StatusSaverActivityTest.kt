package com.privanix.whatswebmanager

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.statussaver.StatusFile
import app.statussaver.NEW
import app.statussaver.SAVED
import app.statussaver.click
import app.statussaver.file
import app.statussaver.grantStorage
import app.statussaver.idle
import app.statussaver.sharedName
import app.statussaver.start
import app.statussaver.swipe
import app.statussaver.writeStatuses
import com.creatorisone.whatswebmanager.R
import com.privanix.whatswebmanager.downloaded_status.SavedStatusActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** StatusSaverActivity and SavedStatusActivity: grid, full-screen viewer, save / delete, tabs. */
@RunWith(RobolectricTestRunner::class)
class StatusSaverActivityTest {
    /**
     * Package manager of the Robolectric application; shadowOf(pm) lets the tests add and remove
     * packages.
     */
    private val pm = RuntimeEnvironment.getApplication().packageManager

    /**
     * Every test starts with "com.whatsapp" installed; the last test removes it to reach the
     * not-installed message.
     */
    @Before
    fun installWhatsApp() = shadowOf(pm).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })

    private fun Activity.grid(id: Int) = findViewById<RecyclerView>(id)
    private fun Activity.view(id: Int) = findViewById<View>(id)
    /**
     * File name of the image in the full-screen viewer, read from the path Robolectric records for
     * the decoded bitmap. The cast fails if the viewer holds anything but a BitmapDrawable.
     */
    private fun Activity.shown() = shadowOf((findViewById<ImageView>(R.id.ivFullScreenImageStatusSaver).drawable as BitmapDrawable)
        .bitmap).createdFromPath.substringAfterLast('/')

    @Test
    fun statusSaverShowsStepsSavesAndSwitchesTabs() {
        grantStorage()
        // Five files are written, but the image grid counts only the three .jpg files; d.mp4
        // belongs to the video tab and e.txt to neither.
        writeStatuses(NEW, "a.jpg", "b.jpg", "c.jpg", "d.mp4", "e.txt")
        val a = start(StatusSaverActivity::class.java)
        val grid = a.grid(R.id.rvImagesStoriesRecycler)
        assertEquals(3, grid.adapter!!.itemCount)
        assertEquals(View.GONE, a.view(R.id.progress_circular_status_saver).visibility)

        // Row 0 opens c.jpg, so the grid runs from the last written file back to the first.
        grid.click(0)
        assertEquals(View.VISIBLE, a.view(R.id.storyViewRL).visibility)
        assertEquals("c.jpg", a.shown())
        // Going back from the first item leaves c.jpg shown, with no wrap-around.
        a.onViewBackClick(null)
        assertEquals("c.jpg", a.shown())
        // A next click, a leftward swipe and onViewNextClick end on a.jpg, the last image. A
        // rightward swipe then steps back to b.jpg.
        a.view(R.id.ibViewNext).performClick()
        a.view(R.id.ivFullScreenImageStatusSaver).swipe(300f, 100f)
        a.onViewNextClick(null)
        assertEquals("a.jpg", a.shown())
        a.view(R.id.ivFullScreenImageStatusSaver).swipe(100f, 300f)
        assertEquals("b.jpg", a.shown())
        a.view(R.id.ibViewClose).performClick()
        assertEquals(View.GONE, a.view(R.id.storyViewRL).visibility)

        // Row 0 is c.jpg. The saved copy's first byte is asserted as 2, showing its content came
        // from the new folder's c.jpg.
        grid.click(0, R.id.ibDownloadStatus)
        assertEquals(2, file(SAVED, "c.jpg").readBytes()[0].toInt())
        assertEquals("Status saved successfully", ShadowToast.getTextOfLatestToast())
        // Saving the same status twice reports "Already saved" instead of copying again.
        grid.click(0, R.id.ibDownloadStatus)
        assertEquals("Already saved", ShadowToast.getTextOfLatestToast())

        // idle() lets the tab switch finish before the grid is read; the video tab lists only
        // d.mp4.
        a.view(R.id.tvVideoTab).performClick()
        idle()
        assertEquals(1, a.grid(R.id.rvImagesStoriesRecycler).adapter!!.itemCount)
        a.view(R.id.btnSavedStories).performClick()
        // Robolectric records the started activity instead of launching it.
        assertEquals(SavedStatusActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun savedStatusShowsDeletesAndSwitchesTabs() {
        grantStorage()
        writeStatuses(SAVED, "a.jpg", "b.jpg", "c.jpg", "d.mp4")
        val a = start(SavedStatusActivity::class.java)
        val grid = a.grid(R.id.rvImagesDownloadedRecycler)
        assertEquals(3, grid.adapter!!.itemCount)
        // Row 1 is b.jpg; on this screen a leftward swipe moves on to a.jpg.
        grid.click(1)
        assertEquals("b.jpg", a.shown())
        a.view(R.id.ivFullScreenImageStatusSaver).swipe(300f, 100f)
        assertEquals("a.jpg", a.shown())
        // Back closes the viewer, not the activity.
        a.onBackPressed()
        assertEquals(View.GONE, a.view(R.id.ivFullScreenImageStatusSaver).visibility)

        // On the saved screen the same button deletes: row 0, c.jpg, leaves the folder and the
        // grid drops to 2.
        grid.click(0, R.id.ibDownloadStatus)
        assertFalse(file(SAVED, "c.jpg").exists())
        assertEquals(2, grid.adapter!!.itemCount)
        a.view(R.id.tvVideoTab).performClick()
        idle()
        assertEquals(1, a.grid(R.id.rvImagesDownloadedRecycler).adapter!!.itemCount)
    }

    @Test
    fun rowShareSharesTheFileAndCopiesNothing() {
        grantStorage()
        writeStatuses(NEW, "a.jpg", "b.jpg")
        val a = start(StatusSaverActivity::class.java)
        // Row 0 is b.jpg; sharing it must not also copy it into the saved folder.
        a.grid(R.id.rvImagesStoriesRecycler).click(0, R.id.ibShareStatus)
        assertEquals("b.jpg", a.sharedName())
        assertFalse(file(SAVED, "b.jpg").exists())
    }

    @Test
    fun viewersStepBetweenTwoStatusesAndShareTheOneShown() {
        grantStorage()
        writeStatuses(NEW, "a.jpg", "b.jpg")
        writeStatuses(SAVED, "c.jpg", "d.jpg")
        val a = start(StatusSaverActivity::class.java)
        a.grid(R.id.rvImagesStoriesRecycler).click(0)
        a.view(R.id.ibViewNext).performClick()
        assertEquals("a.jpg", a.shown())
        a.view(R.id.ibViewShare).performClick()
        assertEquals("a.jpg", a.sharedName())
        a.view(R.id.ivFullScreenImageStatusSaver).swipe(100f, 300f)
        assertEquals("b.jpg", a.shown())

        val saved = start(SavedStatusActivity::class.java)
        // Saved rows run d.jpg, c.jpg: row 1 is c.jpg, a rightward swipe shows d.jpg, and
        // onViewNextClick returns to c.jpg, which is shared.
        saved.grid(R.id.rvImagesDownloadedRecycler).click(1)
        saved.view(R.id.ivFullScreenImageStatusSaver).swipe(100f, 300f)
        assertEquals("d.jpg", saved.shown())
        saved.onViewNextClick(null)
        saved.view(R.id.ibViewShare).performClick()
        assertEquals("c.jpg", saved.sharedName())
    }

    @Test
    fun aCopyOrListingThatFailsIsNotShownAsSaved() {
        grantStorage()
        writeStatuses(SAVED, "x.jpg", "a.jpg")
        writeStatuses(NEW, "a.jpg")
        // Saved before: the file there is kept and reported as already saved.
        start(StatusSaverActivity::class.java).grid(R.id.rvImagesStoriesRecycler).click(0, R.id.ibDownloadStatus)
        assertEquals("Already saved", ShadowToast.getTextOfLatestToast())
        // First byte 1 is the value the saved a.jpg was written with, so the existing file was not
        // overwritten by the new one.
        assertEquals(1, file(SAVED, "a.jpg").readBytes()[0].toInt())
        // The saved folder's path is a plain file: both screens open, and nothing is saved.
        File(Environment.getExternalStorageDirectory(), SAVED).apply { deleteRecursively(); writeText("") }
        start(StatusSaverActivity::class.java).grid(R.id.rvImagesStoriesRecycler).click(0, R.id.ibDownloadStatus)
        assertEquals("The status could not be saved", ShadowToast.getTextOfLatestToast())
        start(SavedStatusActivity::class.java)
        assertEquals("No status saved yet", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savedStatusSavesAVideoOnceAndNotOverAFileThere() {
        grantStorage()
        writeStatuses(SAVED, "v.mp4")
        writeStatuses(NEW, "v.mp4", "w.mp4")
        val saved = start(SavedStatusActivity::class.java)
        val w = StatusFile(file(NEW, "w.mp4"), "mp4")
        saved.onStatusAction(w, false)
        assertEquals("Status saved successfully", ShadowToast.getTextOfLatestToast())
        saved.onStatusAction(w, false)
        assertEquals("Already saved", ShadowToast.getTextOfLatestToast())
        saved.onStatusAction(StatusFile(file(NEW, "v.mp4"), "mp4"), false)
        assertEquals("Already saved", ShadowToast.getTextOfLatestToast())
        assertEquals(2, saved.grid(R.id.rvImagesDownloadedRecycler).adapter!!.itemCount)
    }

    @Test
    fun emptySavedFolderSaysNoStatusSaved() {
        grantStorage()
        start(SavedStatusActivity::class.java)
        assertEquals("No status saved yet", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun storagePermissionPathsAndMissingWhatsApp() {
        writeStatuses(NEW, "a.jpg")
        val a = start(StatusSaverActivity::class.java)
        val saved = start(SavedStatusActivity::class.java)
        // Each screen asks for storage on start with its own request code: 23 for the saved
        // screen, 21 for the status screen.
        assertEquals(23, shadowOf(saved).lastRequestedPermission.requestCode)
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(21, asked.requestCode)
        // Two results, one per requested permission; denying both shows the settings hint.
        a.onRequestPermissionsResult(21, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast())
        grantStorage()
        // A granted result loads the statuses; idle() lets that finish before the row is clicked.
        a.onRequestPermissionsResult(21, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        idle()
        a.grid(R.id.rvImagesStoriesRecycler).click(0, R.id.ibDownloadStatus)
        assertEquals("Status saved successfully", ShadowToast.getTextOfLatestToast())

        // The status screen's permission array is reused, since only the code and results matter
        // here.
        saved.onRequestPermissionsResult(23, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        assertEquals(1, saved.grid(R.id.rvImagesDownloadedRecycler).adapter!!.itemCount)

        // Without the package, the status screen shows a text message instead of statuses.
        shadowOf(pm).deletePackage("com.whatsapp")
        val none = start(StatusSaverActivity::class.java)
        assertEquals("WhatsApp is not installed", none.findViewById<TextView>(R.id.tvNewStatusSaver).text.toString())
    }
}

package app.statussaver

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.creatorisone.whatswebmanager.R
import com.privanix.whatswebmanager.view.savedstatus.WhatsSavedStatusActivity
import com.privanix.whatswebmanager.view.statussaver.ViewStoryActivity
import com.privanix.whatswebmanager.view.statussaver.WhatsStatusActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The status saver and saved stories screens (WhatsStatusActivity, WhatsSavedStatusActivity) and the viewer. */
@RunWith(RobolectricTestRunner::class)
class StoryListFragmentTest {
    /**
     * Pages are sorted by section_number, so the first one is treated as images and the second as
     * videos.
     */
    private fun pages(a: FragmentActivity) = a.supportFragmentManager.fragments.filterIsInstance<StoryListFragment>()
        .sortedBy { it.arguments!!.getInt("section_number") }.map { it.requireView().findViewById<RecyclerView>(R.id.rvStoryList) }

    @Test
    fun statusSaverListsOpensStepsSharesAndSaves() {
        grantStorage()
        // Only lower-case .jpg files count as images, newest first: c, b, a. The files e.png,
        // f.JPG and g.txt appear on neither page.
        writeStatuses(NEW, "a.jpg", "b.jpg", "c.jpg", "d.mp4", "e.png", "f.JPG", "g.txt")
        val a = start(WhatsStatusActivity::class.java)
        val (images, videos) = pages(a)
        assertEquals(listOf("c.jpg", "b.jpg", "a.jpg"), images.names())
        assertEquals(listOf("d.mp4"), videos.names())

        images.click(1)
        // The viewer is started with the intent that the list click sent.
        val v = start(ViewStoryActivity::class.java, shadowOf(a).nextStartedActivity)
        assertEquals("b.jpg", v.mCurrentViewStatus.file.name)
        // From b at position 1, two steps forward reach 2, the last image, and stay there.
        v.onViewNextClick(null); v.onViewNextClick(null)
        assertEquals(2, v.position)
        val story = v.findViewById<View>(R.id.storyViewRL)
        // A left-to-right swipe goes back one; a right-to-left swipe goes forward one.
        story.swipe(100f, 300f)
        assertEquals(1, v.position)
        story.swipe(300f, 100f)
        assertEquals("a.jpg", v.mCurrentViewStatus.file.name)
        // Back stops at 0: three presses from position 2 still end at 0.
        repeat(3) { v.onViewBackClick(null) }
        assertEquals(0, v.position)

        v.findViewById<View>(R.id.ibViewShare).performClick()
        assertEquals("c.jpg", v.sharedName())
        v.findViewById<View>(R.id.ibViewClose).performClick()
        assertTrue(v.isFinishing)

        images.click(0, R.id.ibDownloadStatus)
        // The saved copy holds byte 2, which is c's index in writeStatuses, so it carries c's
        // content.
        assertEquals(2, file(SAVED, "c.jpg").readBytes()[0].toInt())
        assertEquals("Status saved successfully", ShadowToast.getTextOfLatestToast())
        // Saving again is refused while the copy exists.
        images.click(0, R.id.ibDownloadStatus)
        assertEquals("Already saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun viewerStopsAndHidesTheVideoWhenAnImageFollows() {
        writeStatuses(NEW, "a.mp4", "b.jpg")
        val list = arrayListOf(StatusFile(file(NEW, "a.mp4"), "mp4"), StatusFile(file(NEW, "b.jpg"), "jpg"))
        val v = start(ViewStoryActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewStoryActivity::class.java)
            .putExtra("list", list).putExtra("entity", list[0]).putExtra("pos", 0))
        val video = v.findViewById<VideoView>(R.id.vvFullScreenVideoStatusSaver)
        // A viewer opened on a video starts playing it.
        assertTrue(video.isPlaying)
        v.onViewNextClick(null)
        assertFalse(video.isPlaying)
        assertEquals(View.GONE, video.visibility)
        v.onViewBackClick(null)
        // Going back to the video hides the image view.
        assertEquals(View.GONE, v.findViewById<View>(R.id.ivFullScreenImageStatusSaver).visibility)
    }

    @Test
    fun savedStoriesListAndDelete() {
        grantStorage()
        writeStatuses(SAVED, "a.jpg", "b.jpg", "d.mp4")
        val status = start(WhatsStatusActivity::class.java)
        status.findViewById<View>(R.id.btnSavedStories).performClick()
        val opened = shadowOf(status).nextStartedActivity
        assertEquals(WhatsSavedStatusActivity::class.java.name, opened.component!!.className)
        val a = start(WhatsSavedStatusActivity::class.java, opened)
        val (images, videos) = pages(a)
        assertEquals(listOf("b.jpg", "a.jpg"), images.names())
        assertEquals(listOf("d.mp4"), videos.names())

        // On the saved screen the same button deletes the file and drops it from the list.
        images.click(0, R.id.ibDownloadStatus)
        assertFalse(file(SAVED, "b.jpg").exists())
        assertEquals(listOf("a.jpg"), images.names())
        // Lets posted work run before the next row is clicked.
        idle()
        images.click(0, R.id.ibDownloadStatus)
        assertFalse(file(SAVED, "a.jpg").exists())
        // With the last file gone, the empty text shows.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvNoStories).visibility)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun pageAsksForStorageAndListsOnceGranted() {
        writeStatuses(NEW, "a.jpg")
        val c = Robolectric.buildActivity(WhatsStatusActivity::class.java).setup()
        idle()
        // Without a grant, the screen asks for storage and shows its empty text.
        assertTrue(Manifest.permission.READ_EXTERNAL_STORAGE in shadowOf(c.get()).lastRequestedPermission.requestedPermissions)
        assertEquals(View.VISIBLE, c.get().findViewById<View>(R.id.tvNoStories).visibility)
        grantStorage()
        // A pause and resume after the grant reload the list.
        c.pause().resume()
        assertEquals(listOf("a.jpg"), pages(c.get())[0].names())
    }
}

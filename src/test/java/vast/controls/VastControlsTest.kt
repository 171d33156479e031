package vast.controls

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.media2.player.MediaPlayer
import com.mopub.mobileads.AdViewController
import com.mopub.mobileads.MoPubAd
import com.mopub.mobileads.MoPubView
import com.mopub.mobileads.VastCompanionAdConfig
import com.mopub.mobileads.VastIconConfig
import com.mopub.mobileads.VastVideoConfig
import com.mopub.mobileads.VastVideoViewController
import com.mopub.network.TrackingRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class VastControlsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance per test, so this count, config and controller start fresh in
     * every test.
     */
    private var finished = 0
    private val config = VastVideoConfig().apply { dspCreativeId = "dsp"; closeTrackers += "https://t.example/close?t=[CONTENTPLAYHEAD]" }
    private val controller = VastVideoViewController(app, config, MediaPlayer(10_000), VastVideoViewController.Listener { finished++ })

    @Before
    fun setUp() = TrackingRequest.outbox.clear()

    @Test
    fun localExtrasAreAlwaysAFreshSortedCopy() {
        val view = MoPubView(app)
        // An ad whose controller is null gives an empty map rather than failing.
        assertEquals(emptyMap<Any, Any>(), AdDefaults.getLocalExtras(MoPubAd { null }))
        assertEquals(emptyMap<Any, Any>(), AdDefaults.getLocalExtras(view))
        view.adViewController.localExtras = mapOf("b" to 2, "a" to 1)
        val extras = AdDefaults.getLocalExtras(view)
        // Keys come back sorted: "b" was put first but "a" leads.
        assertEquals(listOf("a", "b"), extras.keys.toList())
        // A copy, so changes to it never reach the controller's map.
        assertNotSame(view.adViewController.localExtras, extras)
    }

    @Test
    fun theContentViewBecomesTheMoPubViewsOnlyChildOnThePostedTurn() {
        val moPubView = MoPubView(app).apply { addView(View(app)) }
        val content = TextView(app)
        AdDefaults.setAdContentView(moPubView, content)
        // Still only the old child: the swap is posted, not done in the call.
        assertEquals(1, moPubView.childCount)
        // Running the main looper performs the posted swap.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(content, moPubView.getChildAt(0))
        assertEquals(1, moPubView.childCount)
        // Another kind of ad gets nothing.
        val other = object : MoPubAd { val c = AdViewController(this); override fun getAdViewController() = c }
        // No assertion: this passes as long as the call returns without throwing.
        AdDefaults.setAdContentView(other, TextView(app))
    }

    private fun touch(action: Int) = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0f, 0f, 0)

    @Test
    fun closeOnTouchUpFiresTheCloseTrackersAndFinishes() {
        val listener = VastCloseTouchListener(controller)
        controller.isInClickExperiment = true
        controller.currentPosition = 61_005
        // DOWN is consumed but does not finish.
        assertTrue(listener.onTouch(null, touch(MotionEvent.ACTION_DOWN)))
        assertEquals(0, finished)
        assertTrue(listener.onTouch(null, touch(MotionEvent.ACTION_UP)))
        assertTrue(controller.isClosing)  // played to the end
        controller.currentPosition = 5_000
        listener.onTouch(null, touch(MotionEvent.ACTION_UP))
        assertFalse(controller.isClosing)
        // Both UP events finish, whatever the position.
        assertEquals(2, finished)
        // Position in ms becomes HH:MM:SS.mmm, e.g. 61_005 gives 00:01:01.005 and 5_000 gives
        // 00:00:05.000.
        assertEquals(listOf("https://t.example/close?t=00:01:01.005", "https://t.example/close?t=00:00:05.000"), TrackingRequest.outbox)
    }

    @Test
    fun companionClickBroadcastsAndOpensTheClickThroughOnlyWhenThereIsOne() {
        val companion = VastCompanionAdConfig().apply { clickTrackers += "https://t.example/c?t=[CONTENTPLAYHEAD]" }
        VastCompanionClickListener(controller, companion).onVastWebViewClick()
        assertTrue(controller.isClosing)
        // With no click-through, no tracker fires and nothing opens.
        assertEquals(TrackingRequest.outbox, emptyList<String>())
        assertNull(shadowOf(app).nextStartedActivity)
        companion.clickThroughUrl = "https://shop.example/"
        controller.currentPosition = 1_500
        VastCompanionClickListener(controller, companion).onVastWebViewClick()
        // Both clicks broadcast the click action, even the one with no click-through.
        assertEquals(listOf("com.mopub.action.fullscreen.click", "com.mopub.action.fullscreen.click"), shadowOf(app).broadcastIntents.map { it.action })
        // Only the second click fires the tracker; 1_500 ms gives 00:00:01.500.
        assertEquals(listOf("https://t.example/c?t=00:00:01.500"), TrackingRequest.outbox)
        assertEquals("https://shop.example/", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun iconClickFiresTheIconTrackersAndOpensTheIcon() {
        val icon = VastIconConfig().apply { clickThroughUri = "https://icon.example/"; clickTrackingUris += "https://t.example/i?u=[ASSETURI]" }
        controller.networkMediaFileUrl = "https://cdn.example/v.mp4"
        VastIconClickListener(icon, controller).onVastWebViewClick()
        // Nothing opens while the icon differs from the controller's icon config.
        assertNull(shadowOf(app).nextStartedActivity)  // the controller has no icon
        controller.vastIconConfig = icon
        VastIconClickListener(icon, controller).onVastWebViewClick()
        // Both clicks fire the tracker, even the one that opened nothing; [ASSETURI] becomes the
        // network media URL, percent-encoded (":" as %3A, "/" as %2F).
        assertEquals(List(2) { "https://t.example/i?u=https%3A%2F%2Fcdn.example%2Fv.mp4" }, TrackingRequest.outbox)
        assertEquals("https://icon.example/", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun preparedVideoCalibratesTheWidgetsAndShowsTheLastFrame() {
        val frame = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // The frame time is in microseconds: 10_000_000 is 10 s, the end of a 10_000 ms video.
        ShadowMediaMetadataRetriever.addFrame("/data/v.mp4", 10_000_000, frame)
        config.diskMediaFileUrl = "/data/v.mp4"
        // 15_000 ms is past the 10_000 ms duration.
        config.skipOffsetMillis = 15_000

        // An inline executor finishes the work before the assertions run.
        VastPreparedRunnable(MediaPlayer(10_000), controller, Executor { it.run() }).run()

        assertSame(controller.layout, controller.externalViewabilitySessionManager.preparedView)
        assertEquals(10_000, controller.externalViewabilitySessionManager.duration)
        assertEquals(1.0f, controller.mediaPlayer.playerVolume)
        // A skip offset past the end is cut to the duration.
        assertEquals(10_000, controller.showCloseButtonDelay)
        // Max and secondary progress are both the 10_000 ms duration.
        controller.progressBarWidget.run { assertEquals(listOf(10_000, 10_000, View.VISIBLE), listOf(max, secondaryProgress, visibility)) }
        controller.radialCountdownWidget.run { assertEquals(listOf(10_000, View.VISIBLE), listOf(max, visibility)) }
        assertTrue(frame.sameAs((controller.blurredLastVideoFrameImageView.drawable as BitmapDrawable).bitmap))
        assertTrue(controller.isCalibrationDone)
    }
}

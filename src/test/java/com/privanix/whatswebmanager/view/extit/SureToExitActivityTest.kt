package com.privanix.whatswebmanager.view.extit

import android.widget.RatingBar
import com.creatorisone.whatswebmanager.R
import com.privanix.whatswebmanager.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SureToExitActivityTest {
    private fun start() = Robolectric.buildActivity(SureToExitActivity::class.java).setup().get()

    @Test
    fun ratingGoesToTheStoreBackReturnsToTheDashboardExitCloses() {
        val a = start()
        val bar = a.findViewById<RatingBar>(R.id.ratingBar)
        // The listener is called directly, as a user's 5-star rating, and opens the app's store
        // page through the market: scheme.
        bar.onRatingBarChangeListener.onRatingChanged(bar, 5f, true)
        assertEquals("market://details?id=" + a.packageName, shadowOf(a).nextStartedActivity.dataString)

        a.onClickSstartApp(bar)
        assertEquals(DashboardActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)

        val b = start()
        // Back behaves like the start button: the dashboard opens and this screen finishes.
        b.onBackPressed()
        assertEquals(DashboardActivity::class.java.name, shadowOf(b).nextStartedActivity.component!!.className)
        assertTrue(b.isFinishing)

        val c = start()
        // Exit only finishes; no other screen is started.
        c.fbBtnExitClick(bar)
        assertTrue(c.isFinishing && shadowOf(c).nextStartedActivity == null)
    }
}

package com.privanix.whatswebmanager.utils.models

import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActionTest {
    @Test
    fun actionWithRemoteInputsSurvivesAParcelRoundTrip() {
        val context = RuntimeEnvironment.getApplication()
        // FLAG_IMMUTABLE is required here: on recent Android targets a PendingIntent created
        // without a mutability flag throws.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, Intent("reply"), PendingIntent.FLAG_IMMUTABLE)
        val input = RemoteInput.Builder("android.intent.extra.text").setLabel("Reply").build()
        val parcel = Parcel.obtain()
        Action(pendingIntent, listOf(RemoteInputParcel(input))).writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so it is rewound to 0 before createFromParcel
        // reads.
        parcel.setDataPosition(0)

        val copy = Action.CREATOR.createFromParcel(parcel) as Action

        assertEquals(pendingIntent, copy.pendingIntent)
        assertEquals("android.intent.extra.text", copy.remoteInputs.single().resultKey)
        assertEquals("Reply", copy.remoteInputs.single().toRemoteInput().label)
        parcel.recycle()
    }
}

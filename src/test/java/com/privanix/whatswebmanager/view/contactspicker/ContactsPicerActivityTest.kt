package com.privanix.whatswebmanager.view.contactspicker

import android.widget.TextView
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactsPicerActivityTest {
    @Test
    fun showsItsLayout() {
        val activity = Robolectric.buildActivity(ContactsPicerActivity::class.java).setup().get()
        // The layout's root is the content view's first child, and its first child is the title.
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("Contacts", (root.getChildAt(0) as TextView).text)
    }
}

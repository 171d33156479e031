package com.privanix.whatswebmanager

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WhatsWebManagerApplicationTest {
    @Test
    fun applicationFromTheManifestStarts() {
        // Robolectric creates the application class declared in the manifest, so this fails if
        // that entry changes.
        assertTrue(RuntimeEnvironment.getApplication() is WhatsWebManagerApplication)
    }
}

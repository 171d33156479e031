package com.privanix.whatswebmanager.view.autostsart

import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.PowerManager
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import com.creatorisone.whatswebmanager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutoStartActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The autostart screen this test can install; whether it resolves decides what the button
     * does.
     */
    private val miui = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")

    /**
     * Registers both the package and its activity, so an intent naming miui resolves in the shadow
     * package manager.
     */
    private fun installMakerScreen() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = miui.packageName
            applicationInfo = ApplicationInfo().apply { packageName = miui.packageName }
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(miui)
    }

    private fun visible(activity: AutoStartActivity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun autoStartButtonRecordsTheQuestionAndOpensTheMakersScreen() {
        installMakerScreen()
        val activity = Robolectric.buildActivity(AutoStartActivity::class.java).setup().get()
        activity.onAutoStartClick(View(activity))
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ws_auto_reply_asked", false))
        assertEquals(miui, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun withoutAMakersScreenTheButtonOnlyRecordsAndItsCardHides() {
        val activity = Robolectric.buildActivity(AutoStartActivity::class.java).setup().get()
        // Without that screen the click still stores ws_auto_reply_asked but starts nothing, and
        // the autostart card hides.
        activity.onAutoStartClick(View(activity))
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ws_auto_reply_asked", false))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(false, visible(activity, R.id.cdv_autostart_perm) || visible(activity, R.id.tvAutoStartPermisssionTitl))
        assertTrue(visible(activity, R.id.cdBatteryOpt))
    }

    @Test
    fun batteryCardHidesOnceOptimisationIsIgnoredAndItsButtonOpensTheSettings() {
        installMakerScreen()
        val activity = Robolectric.buildActivity(AutoStartActivity::class.java).setup().get()
        assertTrue(visible(activity, R.id.cdBatteryOpt))
        activity.onBatteryOptiClick(View(activity))
        val ask = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.action)
        // The request names this app through a package: URI.
        assertEquals("package:" + app.packageName, ask.dataString)

        val power = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Marks the app as exempt; only an activity created afterwards sees it, so a second one is
        // built.
        shadowOf(power).setIgnoringBatteryOptimizations(app.packageName, true)
        val again = Robolectric.buildActivity(AutoStartActivity::class.java).setup().get()
        assertEquals(false, visible(again, R.id.cdBatteryOpt) || visible(again, R.id.tvBatteryOptimizationPermisssionTitl))
        assertTrue(visible(again, R.id.cdv_autostart_perm))
        // Once exempt, the button opens the general optimisation settings instead of the per-app
        // request.
        again.onBatteryOptiClick(View(again))
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(again).nextStartedActivity.action)
    }
}

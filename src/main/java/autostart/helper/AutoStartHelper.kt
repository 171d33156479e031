package autostart.helper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * Finds the device maker's auto-start settings screen, the one the makers listed in
 * AutoStartActivity ship, and opens it so the user can let the app start on its own.
 */
class AutoStartHelper private constructor() {

    /**
     * Tried in order, and the first one this device resolves wins. Where one package lists two
     * screens, the earlier screen is preferred.
     */
    private val screens = listOf(
        ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
        ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
        ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
        ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
        ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
        ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
        ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
        ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"),
        ComponentName("com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity"),
        ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
        ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")
    )

    /** The first of the known screens that this device can open, or null. */
    private fun findScreen(context: Context): Intent? =
        screens.map { Intent().setComponent(it) }.firstOrNull {
            // An empty result means the screen does not exist on this device, so startActivity is
            // never tried with it.
            context.packageManager.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
        }

    /** Opens the maker's auto-start screen; does nothing on a device that has none. */
    fun getAutoStartPermission(context: Context) {
        // Each call queries the package manager again; nothing is cached.
        findScreen(context)?.let { context.startActivity(it) }
    }

    /** Whether this device has an auto-start screen to send the user to. */
    fun isAutoStartEnabled(context: Context): Boolean = findScreen(context) != null

    companion object {
        /**
         * One shared instance; the private constructor allows no other.
         */
        private val instance = AutoStartHelper()

        fun getInstance(): AutoStartHelper = instance
    }
}

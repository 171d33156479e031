/*
 * Sends the user to system settings so the app may auto-start and skip battery optimization, and
 * hides each request card once the matching setting is granted. onAutoStartClick hands off to
 * AutoStartHelper only when a listed manager package is installed, and it records in default
 * shared preferences that the user was asked. onBatteryOptiClick opens the standard battery
 * screen, then a maker-specific one when the device has it. onResume re-checks both settings on
 * every return.
 */
package com.privanix.whatswebmanager.view.autostsart

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import autostart.helper.AutoStartHelper
import com.creatorisone.whatswebmanager.R
import kotlinx.android.synthetic.main.activity_auto_start.*
import java.util.Locale

class AutoStartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_start)
    }

    fun onAutoStartClick(v: View) {
        // These are manager packages that come with some devices; only one of them needs to be
        // installed for the request below to run.
        val appsList =
            listOf(
                "com.asus.mobilemanager",
                "com.miui.securitycenter",
                "com.letv.android.letvsafe",
                "com.huawei.systemmanager",
                "com.coloros.safecenter",
                "com.oppo.safe",
                "com.iqoo.secure",
                "com.vivo.permissionmanager",
                "com.evenwell.powersaving.g3",
                "com.huawei.systemmanager",
                "com.samsung.android.lool",
                "com.oneplus.security"
            )

        // The loop stops at the first installed package found in appsList, so
        // getAutoStartPermission runs at most once per click, and never when none is installed.
        val apps = packageManager.getInstalledApplications(0)
        var found = false
        for (app in apps) {
            if (appsList.contains(app.packageName)) {
                found = true
                break
            }
        }
        if (found) {
            AutoStartHelper.getInstance().getAutoStartPermission(this)
        }


        // The asked flag is written whether or not a package matched, and commit writes it before
        // the handler returns.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@AutoStartActivity)
        if (sharedPreferences != null) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("ws_auto_reply_asked", true)
            editor.commit()
        }

    }


    fun onBatteryOptiClick(v: View) {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        val intent = Intent()
        // If the app is already exempt, this opens the general optimization list. Otherwise it
        // asks for this app's exemption, which needs the package: URI naming it.
        if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
            intent.action = android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent.action =
                    android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            }
            intent.data = Uri.parse("package:$packageName")
        }
        startActivity(intent)
        try {
            // This second screen opens right after the first. The manufacturer match ignores case,
            // so a name reported in capitals still picks its lowercase branch, and an unmatched
            // maker leaves the intent with no component.
            val intent = Intent()
            val manufacturer = Build.MANUFACTURER
            when {
                "xiaomi".equals(manufacturer, true) -> {
                    // Xiaomi devices get no extra screen
                }
                "oppo".equals(manufacturer, true) -> intent.setClassName(
                    "com.coloros.oppoguardelf",
                    "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"
                )
                "vivo".equals(manufacturer, true) -> intent.setClassName(
                    "com.iqoo.powersaving",
                    "com.iqoo.powersaving.PowerSavingManagerActivity"
                )
            }
            // The intent starts only if an activity resolves, so a component that is not on this
            // device is never launched; other errors are logged.
            if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size > 0)
                startActivity(intent)
        } catch (e: Exception) {
            Log.e("", "onClick: ", e)
        }
    }

    /**
     * This runs after each settings screen closes, so the cards follow the latest state. The
     * battery card hides only on API 23+, only when AutoStartHelper reports auto-start enabled and
     * the app is already exempt.
     */
    override fun onResume() {
        super.onResume()
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (!AutoStartHelper.getInstance().isAutoStartEnabled(this)) {
            tvAutoStartPermisssionTitl.visibility = View.GONE
            cdv_autostart_perm.visibility = View.GONE
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
                    tvBatteryOptimizationPermisssionTitl.visibility = View.GONE
                    cdBatteryOpt.visibility = View.GONE
                }
            }
        }


    }

    fun onFinishClick(v: View) {
        finish()
    }
}

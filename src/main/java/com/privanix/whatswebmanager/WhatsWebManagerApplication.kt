/*
 * Starts the Mobile Ads SDK when the application is created, ignoring its completion callback.
 */
package com.privanix.whatswebmanager

import android.app.Application

import com.google.android.gms.ads.MobileAds

class WhatsWebManagerApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this) { }
    }
}

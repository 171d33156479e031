/*
 * Shows new statuses in a tabbed pager. onCreate sets TimeFormatter.statusSource to "new", builds
 * a SectionPagerAdapter and links the TabLayout to the ViewPager. It uses the same layout and back
 * handling as WhatsSavedStatusActivity, and its saved-stories handler opens that activity. The
 * class is open, so other activities can subclass it.
 */
package com.privanix.whatswebmanager.view.statussaver

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.common.Marker
import com.privanix.whatswebmanager.utils.TimeFormatter
import section.pager.SectionPagerAdapter
import com.creatorisone.whatswebmanager.R
import com.google.android.material.tabs.TabLayout
import com.privanix.whatswebmanager.view.savedstatus.WhatsSavedStatusActivity

open class WhatsStatusActivity : AppCompatActivity() {
    //region Override Method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_whats_status)
        TimeFormatter.statusSource = "new"
        val sectionsPagerAdapter = SectionPagerAdapter(this, supportFragmentManager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)
    }

    override fun onBackPressed() {
        val recentTab = supportFragmentManager.findFragmentById(R.id.view_pager)
        // Exits through ExitHelper only when the pager container holds a Marker fragment. Any
        // other back press is ignored.
        if (recentTab is Marker) {
            ExitHelper.exit(this)
        }
    }
    //endregion

    //region OnClick
    fun onSavedStoriesClick(view: View) {
        // This screen is not finished, so it stays on the back stack below the saved statuses.
        val i = Intent(this, WhatsSavedStatusActivity::class.java)
        startActivity(i)
    }

    //endregion
}

/*
 * Shows saved statuses in a tabbed pager, with the same layout, adapter and back handling as
 * WhatsStatusActivity. The only difference in setup is that it sets the shared static
 * TimeFormatter.statusSource to "old" before it creates the adapter.
 */
package com.privanix.whatswebmanager.view.savedstatus

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.common.Marker
import com.privanix.whatswebmanager.utils.TimeFormatter
import com.privanix.whatswebmanager.view.statussaver.ExitHelper
import section.pager.SectionPagerAdapter
import com.creatorisone.whatswebmanager.R
import com.google.android.material.tabs.TabLayout

class WhatsSavedStatusActivity : AppCompatActivity() {
    //region Override Method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_whats_status)
        TimeFormatter.statusSource = "old"
        val sectionsPagerAdapter = SectionPagerAdapter(this, supportFragmentManager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)
    }

    override fun onBackPressed() {
        val recentTab = supportFragmentManager.findFragmentById(R.id.view_pager)
        // Back exits through ExitHelper only when the fragment found in the pager container is a
        // Marker. Otherwise the press does nothing, because super.onBackPressed is never called.
        if (recentTab is Marker) {
            ExitHelper.exit(this)
        }
    }
//endregion

    //region OnClick
    fun onSavedStoriesClick(view: View) {
    }
    //endregion
}

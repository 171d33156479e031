/*
 * Shows an exit confirmation screen whose rating bar reports changes to a SureToExitRatingListener
 * that holds this activity. Starting the app again or pressing back opens DashboardActivity and
 * then finishes this screen. The exit button only finishes it.
 */
package com.privanix.whatswebmanager.view.extit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatActivity
import dashboard.listeners.ViewIds
import app.exit.rating.SureToExitRatingListener
import com.creatorisone.whatswebmanager.R
import com.privanix.whatswebmanager.DashboardActivity

class SureToExitActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sure_to_exit)
        val ratingBar = findViewById<RatingBar>(ViewIds.ratingBar)
        ratingBar.onRatingBarChangeListener = SureToExitRatingListener(this)
    }

    fun onClickSstartApp(view: View) {
        val i = Intent(this, DashboardActivity::class.java)
        startActivity(i)
        finish()
    }

    fun fbBtnExitClick(view: View) {
        finish()
    }

    /**
     * Back does not leave the app; it goes to the dashboard, the same as onClickSstartApp.
     */
    override fun onBackPressed() {
        val i = Intent(this, DashboardActivity::class.java)
        startActivity(i)
        finish()
    }
}

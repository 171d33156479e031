/*
 * On click, shows a long Snackbar on the clicked view with a fixed message and an Action button
 * that does nothing.
 */
package com.privanix.whatswebmanager.mivilin

import android.view.View

import com.google.android.material.snackbar.Snackbar

object FabClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
            .setAction("Action", null).show()
    }
}

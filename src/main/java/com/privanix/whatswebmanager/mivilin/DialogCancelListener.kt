/*
 * Dismisses a dialog by cancelling it when any button is clicked.
 */
package com.privanix.whatswebmanager.mivilin

import android.content.DialogInterface

object DialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.cancel()
    }
}

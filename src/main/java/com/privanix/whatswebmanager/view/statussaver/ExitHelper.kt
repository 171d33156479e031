package com.privanix.whatswebmanager.view.statussaver

import android.app.Activity

/**
 * Closes the status screens (the viewer's close button, back on the status pages).
 */
object ExitHelper {
    /**
     * Finishes just this activity; the screens beneath it stay on the back stack.
     */
    fun exit(activity: Activity) {
        activity.finish()
    }
}

package app.mivilin.ui

import android.view.View

/**
 * Shared no-op [View.OnClickListener] singleton.
 */
object NoOpClickListener : View.OnClickListener {
    /**
     * Ignores every click, so one shared instance can serve all views.
     */
    override fun onClick(v: View) {}
}

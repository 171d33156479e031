/*
 * String resources for the two chat tab titles, indexed by page position.
 */
package app.chats.ui

import com.creatorisone.whatswebmanager.R

object ChatTabTitles {
    val titles = arrayOf(R.string.by_name,  R.string.all)
}

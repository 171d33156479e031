/*
 * Holds the string resource ids for the pager tab titles, in tab order.
 */
package section.pager

import com.creatorisone.whatswebmanager.R

public abstract class SectionTitles
{
    companion object
    {
        @JvmField
        val titles = arrayOf(R.string.images, R.string.videos)
    }
}

/*
 * Supplies two StoryListFragment pages with tab titles taken from SectionTitles. Each page gets a
 * new fragment. getCount must not exceed the titles array length.
 */
package section.pager

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import app.statussaver.StoryListFragment

public class SectionPagerAdapter(val context: Context, fm: FragmentManager): FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // Creates the page fragment and hands it its 1-based section number.
        val fragment = StoryListFragment()
        val args = Bundle()
        args.putInt("section_number", position + 1)
        fragment.arguments = args
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        // The position indexes the titles array directly: 0 gives images and 1 gives videos. A
        // position past the end of the array throws.
        return context.resources.getString(SectionTitles.titles[position])
    }

    override fun getCount(): Int {
        // Show 2 total pages.
        return 2
    }
}

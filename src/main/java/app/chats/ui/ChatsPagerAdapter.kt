/*
 * Supplies two chat tabs. Each page is a new MessagesFragment that receives its 1-based section
 * number as an argument and takes its title from ChatTabTitles at the same position.
 */
package app.chats.ui

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ChatsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        val fragment = MessagesFragment()
        val args = Bundle()
        // Position 0 becomes section 1, and position 1 becomes section 2.
        args.putInt("section_number", position + 1)
        fragment.arguments = args
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return context.resources.getString(ChatTabTitles.titles[position])
    }

    override fun getCount(): Int {
        // This count must not exceed the size of ChatTabTitles.titles, or getPageTitle indexes
        // past the array.
        return 2
    }
}

/*
 * Supplies ViewPager2 with pages from fragments registered through addFragment. The page count is
 * the number of fragments added, and page n is the nth fragment added.
 */
package my.com.elvirio.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {

    private val fragmentList = ArrayList<Fragment>()

    /**
     * Position follows the order of insertion, so the first fragment added becomes page 0.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
    }

    override fun getItemCount() = fragmentList.size

    override fun createFragment(position: Int) = fragmentList[position]
}

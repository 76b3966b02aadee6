/*
 * Supplies a two-page pager where position 0 gets a work container fragment and every other
 * position a voice list fragment. Each getItem call is first offered to SwordProxy, and a
 * supported result replaces the built fragment. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only
 * the visible page.
 */
package app.caldatix

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zaltatro.common.useraccount.app.account.import_.list.JalteTiaVoiceListFragment
import com.zaltatro.common.useraccount.app.account.import_.list.JalteTiaWorkContainerFragment
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class JalteTiaPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(position, this, 18786187232269L)
            if (result.isSupported) {
                return result.result as Fragment
            }
        }
        // Any position other than 0 falls to the voice list, and getCount keeps the pager at
        // positions 0 and 1.
        return if (position == 0) {
            JalteTiaWorkContainerFragment()
        } else {
            JalteTiaVoiceListFragment()
        }
    }

    override fun getCount(): Int {
        return 2
    }
}

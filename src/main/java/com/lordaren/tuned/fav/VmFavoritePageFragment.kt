/*
 * Reuses the liked page for favourites by overriding only the page title, taken from the
 * navigation_my_fav string, and the song tab, which becomes a FavAudioListFragment; the video tab,
 * the tabs and the pager all come from VmLikedPageFragment, and both overrides defer to SwordProxy
 * when it is switched on and reports support.
 */
package com.lordaren.tuned.fav

import androidx.fragment.app.Fragment
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

@PageInfoAnnotation(id = 151369488)
class VmFavoritePageFragment : VmLikedPageFragment() {

    override fun getPageTitle(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 125125282562580L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return getString(R.string.navigation_my_fav)
    }

    override fun createSongFragment(): Fragment {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 125129577529877L)
            if (result.isSupported) {
                return result.result as Fragment
            }
        }
        return FavAudioListFragment.createInstance()
    }
}

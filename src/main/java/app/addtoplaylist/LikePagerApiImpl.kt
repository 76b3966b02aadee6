/*
 * Implements IILikePagerApi by opening screens through TopFragmentProvider.openFragment, except
 * attachFragment, which hands its arguments to FragmentRouter. showList chooses between the
 * favorite page and a per-list FavAudioListFragment. Each of the other four methods opens one
 * fixed fragment class with an empty Bundle, whatever its name suggests.
 */
package app.addtoplaylist

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.favorite.list.FragmentRouter
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.ilike.api.sub.IILikePagerApi
import com.lordaren.tuned.fav.FavAudioListFragment
import com.lordaren.tuned.fav.VmCacheSongListFragment
import com.lordaren.tuned.fav.VmFavoritePageFragment
import com.lordaren.tuned.fav.VmLikedPageFragment
import com.lordaren.tuned.fav.VmPlayListListFragment
import com.lordaren.tuned.fav.VmRecentPlayListFragment

class LikePagerApiImpl : IILikePagerApi {

    override fun showList(listName: String?) {
        // An empty name or the default "liked" list opens the favorite page itself
        if (StringUtils2.isEmpty(listName)
            || "\u6211\u559c\u6b22" == listName
        ) {
            TopFragmentProvider.openFragment(
                VmFavoritePageFragment::class.java, Bundle()
            )
            return
        }
        // Any other non-empty name is passed under the key "playListName" in the arguments Bundle
        // of FavAudioListFragment.
        val bundle = Bundle()
        bundle.putString("playListName", listName)
        TopFragmentProvider.openFragment(FavAudioListFragment::class.java, bundle)
    }

    /**
     * Opens VmPlayListListFragment. It does not react to a lifecycle event, and onDestroy, refresh
     * and release likewise each just open their own fragment.
     */
    override fun onResume() {
        TopFragmentProvider.openFragment(
            VmPlayListListFragment::class.java,
            Bundle()
        )
    }

    override fun onDestroy() {
        TopFragmentProvider.openFragment(
            VmRecentPlayListFragment::class.java,
            Bundle()
        )
    }

    override fun refresh() {
        TopFragmentProvider.openFragment(
            VmCacheSongListFragment::class.java,
            Bundle()
        )
    }

    override fun attachFragment(fragment: Fragment?, listName: String?) {
        // Both arguments go to FragmentRouter.instance unchanged, including nulls.
        FragmentRouter.instance.attach(fragment, listName)
    }

    override fun release() {
        TopFragmentProvider.openFragment(
            VmLikedPageFragment::class.java,
            Bundle()
        )
    }
}

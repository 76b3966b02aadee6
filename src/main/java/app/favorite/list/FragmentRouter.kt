package app.favorite.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lordaren.tuned.fav.FavAudioListFragment
import com.lordaren.tuned.fav.VmFavoritePageFragment
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.StringUtils2

/**
 * Opens a song list page from a given page (the like pager's attachFragment): an empty name or the
 * liked list "我喜欢" opens the favourite page, any other name the audio list of that playlist
 * (its name under "playListName"), as LikePagerApiImpl.showList picks them. The page is started on
 * top of the given one; without a framework page it opens on the top page's stack.
 */
class FragmentRouter private constructor() {

    fun attach(fragment: Fragment?, listName: String?) {
        val liked = StringUtils2.isEmpty(listName) || "\u6211\u559c\u6b22" == listName
        val bundle = Bundle()
        val target: Class<out Fragment> = if (liked) {
            VmFavoritePageFragment::class.java
        } else {
            bundle.putString("playListName", listName)
            FavAudioListFragment::class.java
        }
        val host = fragment as? AbsFrameworkFragment
        if (host != null && host.isAdded) {
            host.startFragment(target, bundle)
        } else {
            TopFragmentProvider.openFragment(target, bundle)
        }
    }

    companion object {
        val instance: FragmentRouter by lazy { FragmentRouter() }
    }
}

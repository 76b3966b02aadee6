package com.zaltatro.android.app.nplayer.component

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.share.ShareSongHelper
import com.zaltatro.android.app.nplayer.AbsPlayerSubPage
import com.zaltatro.android.app.nplayer.NPlayerContext
import com.zaltatro.android.app.nplayer.NPlayerRoot
import com.zaltatro.android.app.nplayer.model.NPlayerModel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.share.common.ShareUtils
import stats2.ShareDataReporter

/**
 * The paging layer of the player page: a ViewPager2 in the NPlayerRoot whose pages
 * (AbsPlayerSubPage, through RecognizeResponse) show the songs of the play list.
 * NPlayerRoot creates one per onCreate and forwards the page lifecycle to it.
 */
class NPlayerPageLayer(private val nPlayerContext: NPlayerContext, private val root: NPlayerRoot) :
    INPlayerComponent {

    private val viewPager: ViewPager2 = findPager(root) ?: ViewPager2(root.context).also {
        it.orientation = ViewPager2.ORIENTATION_VERTICAL
        root.addView(it, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private var adapter: RecognizeResponse? = null

    /** Set while the share panel opened by showAt is up; collapse clears it. */
    private var expanded = false

    val context: Context
        get() = nPlayerContext.getSafeContext()

    val playerContext: NPlayerContext
        get() = nPlayerContext

    /** The page the pager shows now. */
    val currentPosition: Int
        get() = viewPager.currentItem

    fun getViewPager(): ViewPager2 = viewPager

    /** Turns the pages to the model's queue and playing song whenever they change. */
    private val dataObserver = object : NPlayerModel.ModelDataObserver {
        override fun onDataChanged() = refreshPages()
    }

    override fun onCreate() {
        liveLayers++
        val pagesAdapter = RecognizeResponse(this)
        adapter = pagesAdapter
        viewPager.adapter = pagesAdapter
        refreshPages()
        nPlayerContext.getModel().getDataObservable()?.registerObserver(dataObserver)
    }

    override fun onResume() {
        // The play list may have changed while the page was away.
        refreshPages()
        // The shown song's page resumes with the player page.
        forEachPage { if (it.adapterPosition == viewPager.currentItem && it.lifecycleState == Lifecycle.State.STARTED) it.onResume() }
    }

    override fun onPause() {
        // The song pages pause with the player page: their widgets stop at the page's ON_PAUSE.
        forEachPage { if (it.lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) it.onPause() }
    }

    private inline fun forEachPage(action: (AbsPlayerSubPage) -> Unit) {
        val pages = viewPager.getChildAt(0) as? RecyclerView ?: return
        for (i in 0 until pages.childCount) (pages.getChildViewHolder(pages.getChildAt(i)) as? AbsPlayerSubPage)?.let(action)
    }

    override fun onDestroy() {
        if (liveLayers > 0) liveLayers--
        // The model's stopListening may have dropped every observer already.
        runCatching { nPlayerContext.getModel().getDataObservable()?.unregisterObserver(dataObserver) }
        expanded = false
        adapter?.release()
        adapter = null
        viewPager.adapter = null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Each song page lays itself out anew (IPlayerSubPage); a rebind of shown pages is not
        // what the adapter takes.
        forEachPage { it.onConfigurationChanged(newConfig) }
    }

    /** Puts the model's play list in the pager and turns to the playing song. */
    private fun refreshPages() {
        val pagesAdapter = adapter ?: return
        val model = nPlayerContext.getModel()
        val songs = model.getPlayList() ?: ArrayList()
        // Unchanged songs keep their bound pages: the adapter takes no rebind of a shown page.
        if (songs != pagesAdapter.data) pagesAdapter.data = songs
        val position = model.getPlayPosition() ?: return
        if (position in 0 until pagesAdapter.itemCount && position != viewPager.currentItem) {
            viewPager.setCurrentItem(position, false)
        }
    }

    /** The free-mode widget stays hidden while the layer's share panel is up. */
    fun blocksFreeModeWidget(): Boolean = expanded

    /** Shares the playing song from the share button at anchor. */
    fun onShareClick(anchor: View) {
        val wrapper = PlaybackServiceUtil.getCurrentWrapper() ?: return
        val activity = nPlayerContext.getFragment().activity as? FragmentActivity ?: return
        val shareSong = ShareSongHelper.buildShareSong(wrapper, false)
        val initiator = ShareDataReporter.getInitiator(wrapper, "NPlayerPage")
        ShareUtils.share(activity, initiator, shareSong, HashMap<String, Any>())
    }

    /** The home tab's share button: opens the layer's share panel from anchorView. */
    fun showAt(anchorView: View?) {
        if (anchorView == null) return
        expanded = true
        onShareClick(anchorView)
    }

    /** Closes what showAt opened (the home tab's search click). */
    fun collapse() {
        expanded = false
    }

    companion object {
        /** Page layers created and not yet destroyed. */
        private var liveLayers = 0

        private fun findPager(group: ViewGroup): ViewPager2? {
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (child is ViewPager2) return child
                if (child is ViewGroup) findPager(child)?.let { return it }
            }
            return null
        }

        /** True while a player page shows its songs through a page layer. */
        @JvmStatic
        fun isEnabled(): Boolean = liveLayers > 0

        /** The cover (avatar) layer of a page lives in the page layer. */
        @JvmStatic
        fun isCoverLayerEnabled(): Boolean = isEnabled()

        /** The wide (landscape / fold) card layout is laid out by the page layer. */
        @JvmStatic
        fun supportsWideLayout(): Boolean = isEnabled()
    }
}

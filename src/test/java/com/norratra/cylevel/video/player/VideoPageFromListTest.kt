package com.norratra.cylevel.video.player

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cylevel.video.BiPageSource
import app.cylevel.video.CylevelRecentVideoRecord
import app.cylevel.video.VideoPageBiContext
import app.cylevel.video.VideoPageInitialList
import app.cylevel.video.VideoPageInitialVideo
import app.cylevel.video.VideoParams
import com.lordaren.tuned.fav.VmRecentVideoListFragment
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerViewFrame
import com.zaltatro.pulu.video.adapter.VideoAdapter
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import service.ServiceLocator
import java.time.Duration

/**
 * The video page opened on a list of videos (as the recent and liked lists open it). The listed
 * videos keep their play hash, quality and loudness on the videos the page plays (the hash goes to
 * the player's data source and back into the recent record). Opened on the 16th video of a
 * 30-video list, the page loads the window 6..25 around it; scrolling back up loads the videos
 * before that window, so the list's first videos can be reached again. A video opened from the
 * recent-video list carries the list's context (the recent list page with source "视频", as the
 * liked-video list passes it, and no search keyword), and lays out: its item (the video item
 * layout) shows the title, and its supplement layer (whose layout holds the views its binder looks
 * up) the author name and like count.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPageFromListTest {

    @get:Rule val app = VideoFeatureRule()
    private lateinit var controller: ActivityController<MediaActivity>
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val feature get() = ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)!!

    @After
    fun tearDown() {
        controller.destroy()
    }

    /** Runs the main thread's tasks until the video page is there (its layout pass not included). */
    private fun container(): VideoPageContainerFragment {
        val manager = controller.get().supportFragmentManager
        while (manager.fragments.none { it is VideoPageContainerFragment } && !looper.isIdle) {
            looper.runOneTask()
        }
        return manager.fragments.filterIsInstance<VideoPageContainerFragment>().single()
    }

    private fun VideoPageContainerFragment.page() =
        childFragmentManager.fragments.filterIsInstance<VideoSecondaryPageFragment>().single()

    private fun VideoSecondaryPageFragment.list() = getPageFragment()!!.view!!
        .findViewById<KG11PullToRefreshRecyclerViewFrame>(R.id.mv_pull_refresh_frame)!!.kg11PullToRefreshBase.refreshableView as RecyclerView

    /** Opens the video page on the list's video at index; returns its list. */
    private fun open(videos: ArrayList<VideoPageInitialVideo>, index: Int): RecyclerView {
        val opened = videos[index]
        controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        feature.startVideoPage(
            VideoParams(videoId = opened.videoId, title = opened.title, initialList = VideoPageInitialList(videos, index))
        )
        val container = container()
        looper.idleFor(Duration.ofMillis(500))
        val recycler = container.page().list()
        looper.idleFor(Duration.ofMillis(500))
        return recycler
    }

    /** Keeps the video as a recent video and opens it from the recent-video list. */
    private fun openFromRecentList(video: VideoPageInitialVideo): VideoPageContainerFragment {
        assertEquals(true, feature.addRecentVideo(CylevelRecentVideoRecord(video)).toBlocking().first())
        controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        TopFragmentProvider.openFragment(VmRecentVideoListFragment::class.java, null)
        // A second page opened within the framework's short interval would be dropped.
        looper.idleFor(Duration.ofSeconds(1))
        val list = controller.get().supportFragmentManager.fragments.filterIsInstance<VmRecentVideoListFragment>().single()
        list.view!!.findViewById<RecyclerView>(res.R.id.recycler_view)
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return container()
    }

    @Test
    fun aListedVideoIsPlayedWithItsPlayHash() {
        val videos = arrayListOf(
            VideoPageInitialVideo(videoId = "4711", title = "rain", playHash = "a1b2", playQuality = 3, hasLufs = 1, mLufs = -14),
            VideoPageInitialVideo(videoId = "4712", title = "snow", playHash = "c3d4", playQuality = 2),
        )
        val adapter = open(videos, 0).adapter as VideoAdapter

        assertEquals(2, adapter.dataCount)
        val first = adapter.getVideo(0)
        assertEquals("a1b2", first.playHash)
        assertEquals(3, first.playQuality)
        assertEquals(-14, first.mLufs)
        assertEquals("c3d4", adapter.getVideo(1).playHash)
        assertEquals("a1b2", VideoContextUtils.toVideoInfo(first as CylevelVideoPageItem).playHash)
    }

    @Test
    fun scrollingBackUpLoadsTheVideosBeforeTheOpenedWindow() {
        val videos = ArrayList((1..30).map { VideoPageInitialVideo(videoId = (1000 + it).toString(), title = "v$it") })
        val recycler = open(videos, 15)
        val adapter = recycler.adapter as VideoAdapter
        assertEquals(20, adapter.dataCount)
        assertEquals(1006L, adapter.getVideo(0).id)

        recycler.scrollToPosition(0)
        looper.idleFor(Duration.ofSeconds(1))

        assertEquals(25, adapter.dataCount)
        assertEquals(1001L, adapter.getVideo(0).id)
        assertEquals(1025L, adapter.getVideo(24).id)
    }

    @Test
    fun aVideoOpenedFromTheRecentListCarriesTheListSourceAndNoKeyword() {
        val page = openFromRecentList(VideoPageInitialVideo(videoId = "4711", title = "rain")).page()
        assertEquals(VideoPageBiContext(ffrom = BiPageSource.RECENT_LIST_PAGE.code, source = "视频"), page.biContext)
    }

    @Test
    fun aVideoOpenedFromTheRecentListLaysOutWithItsTitleAuthorAndLikeCount() {
        val video = VideoPageInitialVideo(videoId = "4711", title = "rain", authorName = "mia", likeCount = "12")
        val container = openFromRecentList(video)
        looper.idle()

        val item = container.page().list().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("rain", item.findViewById<TextView>(R.id.video_landscape_title).text.toString())
        val supplement = item.findViewById<ViewGroup>(R.id.video_supplement_container)
        assertEquals("@mia", supplement.findViewById<TextView>(R.id.player_view_ids_lock_button).text.toString())
        assertEquals("12", supplement.findViewById<TextView>(R.id.player_view_ids_previous_button).text.toString())
    }
}

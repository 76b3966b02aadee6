package com.norratra.cylevel.video.player

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.background.BackgroundTask
import app.cylevel.video.VideoPageInitialList
import app.cylevel.video.VideoPageInitialVideo
import app.cylevel.video.VideoParams
import app.process3.ProcessType
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.network.LoopbackServer
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerViewFrame
import com.zaltatro.pulu.video.adapter.VideoAdapter
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import service.ServiceLocator
import java.net.URI
import java.time.Duration

/**
 * The video page opened on a list of videos (as the recent and liked lists open it). The listed
 * videos keep their play hash, quality and loudness on the videos the page plays (the hash goes to
 * the player's data source and back into the recent record). Opened on the 16th video of a
 * 30-video list, the page loads the window 6..25 around it; scrolling back up loads the videos
 * before that window, so the list's first videos can be reached again.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPageFromListTest {

    private var reportClaimedBefore = false
    private lateinit var controller: ActivityController<MediaActivity>
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        reportClaimedBefore = BackgroundTask.running
        BackgroundTask.running = true
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        // The page's detail refresh goes through a proxy where nothing listens, so it fails at once.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", URI(LoopbackServer.closedUrl("/")).port.toString())
    }

    @After
    fun tearDown() {
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
        RxJavaHooks.reset()
        BackgroundTask.running = reportClaimedBefore
    }

    /** Opens the video page on the list's video at index; returns its list. */
    private fun open(videos: ArrayList<VideoPageInitialVideo>, index: Int): RecyclerView {
        val opened = videos[index]
        controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)!!.startVideoPage(
            VideoParams(videoId = opened.videoId, title = opened.title, initialList = VideoPageInitialList(videos, index))
        )
        val manager = controller.get().supportFragmentManager
        while (manager.fragments.none { it is VideoPageContainerFragment } && !looper.isIdle) {
            looper.runOneTask()
        }
        val container = manager.fragments.filterIsInstance<VideoPageContainerFragment>().single()
        looper.idleFor(Duration.ofMillis(500))
        val page = container.childFragmentManager.fragments.filterIsInstance<VideoSecondaryPageFragment>().single()
            .getPageFragment()!!
        val frame = page.view!!.findViewById<KG11PullToRefreshRecyclerViewFrame>(R.id.mv_pull_refresh_frame)!!
        val recycler = frame.kg11PullToRefreshBase.refreshableView as RecyclerView
        looper.idleFor(Duration.ofMillis(500))
        return recycler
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
        controller.destroy()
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
        controller.destroy()
    }
}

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
import org.robolectric.Shadows.shadowOf
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import service.ServiceLocator
import java.net.URI
import java.time.Duration

/**
 * Videos handed to the video page in a list (as the recent and liked lists hand them) keep their
 * play hash, quality and loudness on the videos the page plays: the hash goes to the player's data
 * source and back into the recent record when the video plays.
 */
@RunWith(RobolectricTestRunner::class)
class ListVideoPlayHashTest {

    private var reportClaimedBefore = false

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

    @Test
    fun aListedVideoIsPlayedWithItsPlayHash() {
        val videos = arrayListOf(
            VideoPageInitialVideo(videoId = "4711", title = "rain", playHash = "a1b2", playQuality = 3, hasLufs = 1, mLufs = -14),
            VideoPageInitialVideo(videoId = "4712", title = "snow", playHash = "c3d4", playQuality = 2),
        )
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)!!.startVideoPage(
            VideoParams(videoId = "4711", title = "rain", initialList = VideoPageInitialList(videos, 0))
        )
        val looper = shadowOf(Looper.getMainLooper())
        val manager = controller.get().supportFragmentManager
        while (manager.fragments.none { it is VideoPageContainerFragment } && !looper.isIdle) {
            looper.runOneTask()
        }
        val container = manager.fragments.filterIsInstance<VideoPageContainerFragment>().single()
        looper.idleFor(Duration.ofMillis(500))
        val page = container.childFragmentManager.fragments.filterIsInstance<VideoSecondaryPageFragment>().single()
            .getPageFragment()!!
        val frame = page.view!!.findViewById<KG11PullToRefreshRecyclerViewFrame>(R.id.mv_pull_refresh_frame)!!
        val adapter = (frame.kg11PullToRefreshBase.refreshableView as RecyclerView).adapter as VideoAdapter
        looper.idleFor(Duration.ofMillis(500))

        assertEquals(2, adapter.dataCount)
        val first = adapter.getVideo(0)
        assertEquals("a1b2", first.playHash)
        assertEquals(3, first.playQuality)
        assertEquals(-14, first.mLufs)
        assertEquals("c3d4", adapter.getVideo(1).playHash)
        assertEquals("a1b2", VideoContextUtils.toVideoInfo(first as CylevelVideoPageItem).playHash)
        controller.destroy()
    }
}

package videolist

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
import com.norratra.cylevel.video.player.VideoPageContainerFragment
import com.norratra.cylevel.video.player.VideoSecondaryPageFragment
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
 * A video page opened on the 16th video of a 30-video list (as the recent and liked lists open it)
 * loads the window 6..25 around it; scrolling back up loads the videos before that window, so the
 * list's first videos can be reached again.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPageEarlierVideosTest {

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
    fun scrollingBackUpLoadsTheVideosBeforeTheOpenedWindow() {
        val videos = ArrayList((1..30).map { VideoPageInitialVideo(videoId = (1000 + it).toString(), title = "v$it") })
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)!!.startVideoPage(
            VideoParams(videoId = "1016", title = "v16", initialList = VideoPageInitialList(videos, 15))
        )
        val looper = shadowOf(Looper.getMainLooper())
        val manager = controller.get().supportFragmentManager
        while (manager.fragments.none { it is VideoPageContainerFragment } && !looper.isIdle) {
            looper.runOneTask()
        }
        val container = manager.fragments.filterIsInstance<VideoPageContainerFragment>().single()
        looper.idleFor(Duration.ofMillis(500))
        val secondary = container.childFragmentManager.fragments.filterIsInstance<VideoSecondaryPageFragment>().single()
        val page = secondary.getPageFragment()!!
        val frame = page.view!!.findViewById<KG11PullToRefreshRecyclerViewFrame>(R.id.mv_pull_refresh_frame)!!
        val recycler = frame.kg11PullToRefreshBase.refreshableView as RecyclerView
        val adapter = recycler.adapter as VideoAdapter
        looper.idleFor(Duration.ofMillis(500))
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

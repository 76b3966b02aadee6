package com.lordaren.tuned.fav

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.background.BackgroundTask
import app.cylevel.video.BiPageSource
import app.cylevel.video.CylevelRecentVideoRecord
import app.cylevel.video.VideoPageBiContext
import app.cylevel.video.VideoPageInitialVideo
import app.process3.ProcessType
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.network.LoopbackServer
import com.zaltatro.framework.database.DatabaseHelperV7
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
import res.R
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import service.ServiceLocator
import java.net.URI
import java.time.Duration

/**
 * A video opened from the recent-video list reaches the video page with the list's context: from
 * the recent list page with source "视频", as the liked-video list passes it, and no search keyword.
 */
@RunWith(RobolectricTestRunner::class)
class RecentVideoListOpenVideoTest {

    private var reportClaimedBefore = false

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        reportClaimedBefore = BackgroundTask.running
        BackgroundTask.running = true
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        // The list's detail refresh goes through a proxy where nothing listens, so it fails at
        // once and the list shows the stored records.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", URI(LoopbackServer.closedUrl("/")).port.toString())
    }

    @After
    fun tearDown() {
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
        RxJavaHooks.reset()
        BackgroundTask.running = reportClaimedBefore
        val field = DatabaseHelperV7::class.java.getDeclaredField("sInstance")
        field.isAccessible = true
        (field.get(null) as DatabaseHelperV7?)?.close()
        field.set(null, null)
    }

    @Test
    fun aVideoOpenedFromTheRecentListCarriesTheListSourceAndNoKeyword() {
        val feature = ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)!!
        val record = CylevelRecentVideoRecord(VideoPageInitialVideo(videoId = "4711", title = "rain"))
        assertEquals(true, feature.addRecentVideo(record).toBlocking().first())

        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        TopFragmentProvider.openFragment(VmRecentVideoListFragment::class.java, null)
        // A second page opened within the framework's short interval would be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val fragments = controller.get().supportFragmentManager.fragments
        val list = fragments.filterIsInstance<VmRecentVideoListFragment>().single()
        val recycler = list.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The video page opens from the framework's queue: its tasks run until it is there (its
        // layout pass is not part of this check).
        val looper = shadowOf(Looper.getMainLooper())
        val manager = controller.get().supportFragmentManager
        while (manager.fragments.none { it is VideoPageContainerFragment } && !looper.isIdle) {
            looper.runOneTask()
        }
        val container = manager.fragments.filterIsInstance<VideoPageContainerFragment>().single()
        val page = container.childFragmentManager.fragments.filterIsInstance<VideoSecondaryPageFragment>().single()
        assertEquals(VideoPageBiContext(ffrom = BiPageSource.RECENT_LIST_PAGE.code, source = "视频"), page.biContext)
        controller.destroy()
    }
}

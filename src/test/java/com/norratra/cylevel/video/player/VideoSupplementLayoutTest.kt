package com.norratra.cylevel.video.player

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.background.BackgroundTask
import app.cylevel.video.CylevelRecentVideoRecord
import app.cylevel.video.VideoPageInitialVideo
import app.process3.ProcessType
import com.lordaren.tuned.fav.VmRecentVideoListFragment
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.network.LoopbackServer
import com.zaltatro.framework.database.DatabaseHelperV7
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerViewFrame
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
 * A video opened from the recent-video list shows its supplement layer on the video page: the
 * layer's layout holds the views its binder looks up, so the author name and like count appear.
 */
@RunWith(RobolectricTestRunner::class)
class VideoSupplementLayoutTest {

    private var reportClaimedBefore = false

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        reportClaimedBefore = BackgroundTask.running
        BackgroundTask.running = true
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        // The detail refreshes go through a proxy where nothing listens, so they fail at once.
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
    fun aVideoOpenedFromTheRecentListShowsItsAuthorAndLikeCount() {
        val feature = ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)!!
        val video = VideoPageInitialVideo(videoId = "4711", title = "rain", authorName = "mia", likeCount = "12")
        feature.addRecentVideo(CylevelRecentVideoRecord(video)).toBlocking().first()

        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        TopFragmentProvider.openFragment(VmRecentVideoListFragment::class.java, null)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(1))
        val manager = controller.get().supportFragmentManager
        val list = manager.fragments.filterIsInstance<VmRecentVideoListFragment>().single()
        list.view!!.findViewById<RecyclerView>(res.R.id.recycler_view)
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        looper.idle()

        val container = manager.fragments.filterIsInstance<VideoPageContainerFragment>().single()
        val page = container.childFragmentManager.fragments.filterIsInstance<VideoSecondaryPageFragment>().single()
        val frame = page.getPageFragment()!!.view!!.findViewById<KG11PullToRefreshRecyclerViewFrame>(R.id.mv_pull_refresh_frame)
        val item = frame.kg11PullToRefreshBase.refreshableView.findViewHolderForAdapterPosition(0)!!.itemView
        val supplement = item.findViewById<android.view.ViewGroup>(R.id.video_supplement_container)
        assertEquals("@mia", supplement.findViewById<TextView>(R.id.player_view_ids_lock_button).text.toString())
        assertEquals("12", supplement.findViewById<TextView>(R.id.player_view_ids_previous_button).text.toString())
        controller.destroy()
    }
}

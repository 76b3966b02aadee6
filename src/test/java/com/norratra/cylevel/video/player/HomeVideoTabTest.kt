package com.norratra.cylevel.video.player

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core2.MainFragmentFactory
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedDataProvider
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.fast.BootMagicBox
import com.zaltatro.common.R
import com.zaltatro.common.base.MainFragmentContainer
import com.zaltatro.common.dialog.control.DialogRegulator
import com.zaltatro.common.dialog8.playlist.ShareAdDialog
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerViewFrame
import com.zaltatro.pulu.video.adapter.VideoAdapter
import com.zaltatro.pulu.video.fragment.VideoPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.zaltatro.android.R as AppR

/**
 * The main screen's home video tab (the second page of the home tab): at a cold start its feed
 * shows the videos kept from the last visit; turning to a video keeps the videos after it for the
 * next start; the home header's share button shares the video shown.
 */
@RunWith(RobolectricTestRunner::class)
class HomeVideoTabTest {

    @get:Rule val app = VideoFeatureRule()
    private lateinit var controller: ActivityController<MediaActivity>
    private var callbacksBefore: Any? = null
    private var keptBefore: String? = null
    private var bootCompleteBefore = false
    private val bootComplete = BootMagicBox::class.java.getDeclaredField("bootComplete").apply { isAccessible = true }
    private val callbacks = MainFragmentContainer::class.java.getDeclaredField("fragmentCallbacks").apply { isAccessible = true }

    @Before
    fun setUp() {
        callbacksBefore = callbacks.get(null)
        keptBefore = DefaultPrefs.getInstance().getString(KEPT, "")
        bootCompleteBefore = BootMagicBox.getInstance().isBootComplete
        // Dialogs wait in the dialog queue until the boot is complete.
        BootMagicBox.getInstance().markBootComplete()
        MainFragmentContainer.setFragmentCallbacks(MainFragmentFactory())
    }

    @After
    fun tearDown() {
        // The share dialog goes with its page: the process-wide dialog regulator keeps no member for the next test.
        ShadowDialog.getLatestDialog()?.dismiss()
        DialogRegulator.clearQueues()
        controller.destroy()
        callbacks.set(null, callbacksBefore)
        bootComplete.set(BootMagicBox.getInstance(), bootCompleteBefore)
        DefaultPrefs.getInstance().putString(KEPT, keptBefore)
    }

    private fun keep(vararg ids: String) = CylevelVideoFeedDataProvider.writeCache(ids.map { CylevelVideoPageItem(CylevelVideoUiModel(
        videoId = it, title = "rain", authorName = "ann", isAiGenerated = false, likeCount = "3", commentCount = "1", userVideosStatus = 4)) })

    private fun keptIds() = CylevelVideoFeedDataProvider.readCache()?.videos.orEmpty().map { it.id }

    private fun VideoPageFragment.list() = view!!.findViewById<KG11PullToRefreshRecyclerViewFrame>(R.id.mv_pull_refresh_frame)!!
        .kg11PullToRefreshBase.refreshableView as RecyclerView

    private fun videoTab(): HomeVideoTabFragment {
        controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val fragments = generateSequence(controller.get().supportFragmentManager.fragments) { level ->
            level.flatMap { it.childFragmentManager.fragments }.takeIf { it.isNotEmpty() }
        }.flatten()
        val tab = fragments.filterIsInstance<HomeVideoTabFragment>().single()
        tab.parentFragment!!.view!!.findViewById<ViewPager>(R.id.vp_pagers)!!.currentItem = 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return tab
    }

    @Test
    fun aColdStartShowsTheVideosKeptFromTheLastVisit() {
        keep("4711")

        val adapter = videoTab().getPageFragment()!!.list().adapter as VideoAdapter
        assertEquals(1, adapter.dataCount)
        assertEquals(4711L, adapter.getVideo(0).id)
        assertEquals("rain", (adapter.getVideo(0) as CylevelVideoPageItem).model.title)
    }

    @Test
    fun theHomeShareButtonOnTheVideoTabSharesTheVideoShown() {
        keep("4711")
        val tab = videoTab()
        tab.parentFragment!!.view!!.findViewById<View>(AppR.ViewIdResources.iv_home_share)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("4711", tab.getCurrentVideoModel()?.videoId)
        assertTrue(ShadowDialog.getLatestDialog().let { it is ShareAdDialog && it.isShowing })
    }

    @Test
    fun turningToTheNextVideoKeepsTheVideosAfterItForTheNextStart() {
        keep("4711", "4712", "4713")
        val list = videoTab().getPageFragment()!!.list()
        assertEquals(3, list.adapter!!.itemCount)

        list.smoothScrollToPosition(1)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (keptIds() == listOf(4713L)) break
            Thread.sleep(20)
        }
        assertEquals(listOf(4713L), keptIds())
    }

    private companion object {
        const val KEPT = "KEY_CYLEVEL_LAST_VIDEO_LIST_IN_HOME_TAB_V2"
    }
}

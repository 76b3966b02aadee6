package com.zaltatro.pulu.video.fragment

import android.os.Looper
import android.view.View
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerViewFrame
import com.zaltatro.pulu.video.adapter.VideoAdapter
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resids.ResourceIds

/**
 * The video page opens with its pull-to-refresh list showing videos through a VideoAdapter, and
 * the first load's outcome (no videos here) shows its state view: the loader's state reaches the
 * page's views on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPageFragmentTest {

    private var hostKey = 0

    // No main screen is on top here (one an earlier test left open would be, with its own video page).
    @Before
    fun noMainScreen() {
        hostKey = TopFragmentProvider.getCurrentDelegateKey()
        TopFragmentProvider.setCurrentDelegateKey(-1)
    }

    @After
    fun restoreHostKey() {
        TopFragmentProvider.setCurrentDelegateKey(hostKey)
    }

    @Test
    fun theVideoListHasItsVideoAdapter() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = VideoPageFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val frame = page.view!!.findViewById<KG11PullToRefreshRecyclerViewFrame>(R.id.mv_pull_refresh_frame)!!
        assertTrue(frame.kg11PullToRefreshBase.refreshableView.adapter is VideoAdapter)
        val stateViews = listOf(page.view!!.findViewById<View>(ResourceIds.dialog_default_message_view)!!,
            page.view!!.findViewById<View>(ResourceIds.empty_data_view)!!)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (stateViews.any { it.visibility == View.VISIBLE }) break
            Thread.sleep(20)
        }
        assertTrue(stateViews.any { it.visibility == View.VISIBLE })
        controller.destroy()
    }
}

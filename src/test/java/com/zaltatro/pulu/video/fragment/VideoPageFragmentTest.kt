/*
 * Hosts VideoPageFragment in the content view of a KGShareBaseActivity after application setup. It
 * then walks from the page's pull-to-refresh frame to the RecyclerView inside it and checks the
 * type of that list's adapter. commitNow attaches the page, and idling the main looper runs its
 * posted work before the check. The activity is destroyed at the end.
 */
package com.zaltatro.pulu.video.fragment

import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerViewFrame
import com.zaltatro.pulu.video.adapter.VideoAdapter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The video page opens with its pull-to-refresh list showing videos through a VideoAdapter. */
@RunWith(RobolectricTestRunner::class)
class VideoPageFragmentTest {

    @Test
    fun theVideoListHasItsVideoAdapter() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = VideoPageFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // The frame wraps the list: kg11PullToRefreshBase holds it, and refreshableView is the
        // RecyclerView whose adapter is checked.
        val frame = page.view!!.findViewById<KG11PullToRefreshRecyclerViewFrame>(R.id.mv_pull_refresh_frame)!!
        assertTrue(frame.kg11PullToRefreshBase.refreshableView.adapter is VideoAdapter)
        controller.destroy()
    }
}

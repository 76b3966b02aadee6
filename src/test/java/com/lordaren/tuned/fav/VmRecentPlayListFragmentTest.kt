/*
 * Sets the application up, starts a KGShareBaseActivity, adds a VmRecentPlayListFragment into its
 * content view and counts the pages of its pager.
 */
package com.lordaren.tuned.fav

import android.os.Looper
import app.process3.ProcessType
import app.resource.ids.ViewIds
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.common.swipeTab.SwipeViewPage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The recently played page opens with its two tabs (songs and videos). */
@RunWith(RobolectricTestRunner::class)
class VmRecentPlayListFragmentTest {

    @Test
    fun theRecentlyPlayedPageHasTwoTabs() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = VmRecentPlayListFragment()
        // commitNow attaches the fragment at once. The looper idle that follows runs any work the
        // page posts, before its view is read.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, page.view!!.findViewById<SwipeViewPage>(ViewIds.VM_RECENT_VIEW_PAGER)!!.adapter!!.count)
        controller.destroy()
    }
}

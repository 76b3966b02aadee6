package com.lordaren.tuned.fav

import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.common.swipeTab.SwipeViewPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The favourites page opens in a framework activity with two tabs: the favourite songs list
 * (FavAudioListFragment, in place of the liked songs) and the liked videos.
 */
@RunWith(RobolectricTestRunner::class)
class VmFavoritePageFragmentTest {

    @Test
    fun theFavouritesPageShowsTheFavouriteSongsTabFirst() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val activity = controller.get()
        val page = VmFavoritePageFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val pager = page.view!!.findViewById<SwipeViewPage>(com.zaltatro.common.R.id.view_pager)!!
        assertEquals(2, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        assertTrue(page.childFragmentManager.fragments.any { it is FavAudioListFragment })
        // The songs tab loads on a worker thread: let it finish before the page closes, so it does not
        // reach the next test's database.
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        controller.destroy()
    }
}

package com.lordaren.tuned.fav

import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import app.resource.ids.ViewIds
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.framework.database.DatabaseHelperV7
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The my-playlists page lists a signed-out user's local favourites list (list 1 of a new database),
 * without its empty view's "no playlists" text.
 */
@RunWith(RobolectricTestRunner::class)
class VmPlayListListFragmentTest {

    // The helper is a process-wide singleton: close it and drop it, so the next test opens its own file.
    @After
    fun close() {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close()
        val instance = DatabaseHelperV7::class.java.getDeclaredField("sInstance")
        instance.isAccessible = true
        instance.set(null, null)
    }

    @Test
    fun theLocalFavouritesListIsShown() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = VmPlayListListFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val list = page.view!!.findViewById<KGRecyclerView>(ViewIds.recyclerView)!!
        var count = 0
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            count = list.adapter?.itemCount ?: 0
            if (count > 0) break
            Thread.sleep(100)
        }
        assertEquals(1, count)
        val emptyText = page.view!!.findViewById<TextView>(ViewIds.emptyTextView)!!
        assertEquals("暂无歌单", emptyText.text.toString())
        assertFalse(emptyText.isShown)
        controller.destroy()
    }
}

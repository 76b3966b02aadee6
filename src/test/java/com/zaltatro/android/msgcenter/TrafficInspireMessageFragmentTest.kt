package com.zaltatro.android.msgcenter

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.base.TopFragmentProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The traffic support messages, opened as the message list and a type-91 push open them
 * (TopFragmentProvider.openFragment with no arguments): the page shows its title, and with no such
 * message stored, its empty view in place of the loading view and the list.
 */
@RunWith(RobolectricTestRunner::class)
class TrafficInspireMessageFragmentTest {

    @Test
    fun thePageShowsItsTitleAndTheEmptyState() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        TopFragmentProvider.openFragment(TrafficInspireMessageFragment::class.java, null)
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<TrafficInspireMessageFragment>().single()
        val v = page.view!!
        val empty = v.findViewById<View>(R.ViewIdResources.common_empty_view)!!
        // The messages are read off the main thread; the list comes back on it.
        for (i in 0 until 100) {
            if (empty.visibility == View.VISIBLE) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("流量扶持", v.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)!!.text.toString())
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.ViewIdResources.common_loading_view)!!.visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.ViewIdResources.lv_pull_to_refresh)!!.visibility)
        controller.destroy()
    }
}

package com.zaltatro.android.msgcenter

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.core2.MainFragmentFactory
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.base.MainFragmentContainer
import com.zaltatro.common.base.TopFragmentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import router2.Router
import java.time.Duration

/**
 * The message centre's comment page, opened by its route (page 914109552) as a page link opens it:
 * it takes the comment category (its own merge tag, no arguments), shows the category's title and,
 * with no stored comment messages (no message service here), its empty view instead of the list.
 */
@RunWith(RobolectricTestRunner::class)
class VmCommentMessagePageTest {

    private lateinit var controller: ActivityController<MediaActivity>
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @After
    fun tearDown() {
        controller.destroy()
    }

    @Test
    fun theCommentPageOpensByItsRouteAndShowsItsTitleAndEmptyState() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        MainFragmentContainer.setFragmentCallbacks(MainFragmentFactory())
        controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        idle()

        Router.getInstance().buildUriRoute(Uri.parse("kgrouter://com.zaltatro.android/914109552")).navigate()
        idle()

        val page = TopFragmentProvider.getCurrentFragment()
        assertTrue(page is VmCommentMessageFragment)
        val view = page!!.view!!
        assertEquals(page.getString(com.zaltatro.common.R.string.kg_message_center_review),
            view.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)!!.text.toString())
        val empty = view.findViewById<View>(R.ViewIdResources.vm_aggregate_common_empty_view)!!
        // The first page loads on the io scheduler: wait for its answer with a real-time bound.
        for (i in 0 until 100) {
            if (empty.visibility == View.VISIBLE) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.ViewIdResources.vm_aggregate_pull_to_refresh)!!.visibility)
    }
}

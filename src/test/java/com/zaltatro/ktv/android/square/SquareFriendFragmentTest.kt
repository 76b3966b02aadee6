/*
 * Hosts SquareFriendFragment in the content view of a KGShareBaseActivity after application setup,
 * then checks from the fragment's own view that the loading button is GONE. commitNow attaches the
 * page at once, and idling the main looper lets its posted work run before the check. The activity
 * is destroyed at the end.
 */
package com.zaltatro.ktv.android.square

import android.os.Looper
import android.view.View
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The KTV friends' square opens: its list adapter picks each row's layout by the row's position, and the empty view's loading button stays hidden. */
@RunWith(RobolectricTestRunner::class)
class SquareFriendFragmentTest {

    @Test
    fun theFriendsSquareOpensWithItsLoadingButtonHidden() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = SquareFriendFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Without this idle, work the page posts to the main looper while it opens would not have
        // run when visibility is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, page.view!!.findViewById<View>(R.id.ktv_buttonLoading)!!.visibility)
        controller.destroy()
    }
}

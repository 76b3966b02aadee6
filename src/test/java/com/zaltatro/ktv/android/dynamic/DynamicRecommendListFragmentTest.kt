/*
 * Hosts DynamicRecommendListFragment in the content view of a KGShareBaseActivity, then reads the
 * title text from the fragment's own view. The application is prepared and GlobalUser's player id
 * is set to 1 before the page is built. commitNow adds the fragment at once, and idling the main
 * looper runs the page's posted work before the check. The activity is destroyed at the end.
 */
package com.zaltatro.ktv.android.dynamic

import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.ktv.android.common.global.GlobalUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The KTV recommended friends page opens for a signed-in singer with its title. */
@RunWith(RobolectricTestRunner::class)
class DynamicRecommendListFragmentTest {

    @Test
    fun theRecommendedFriendsPageShowsItsTitle() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        // The player id is set before the page is created, so the page opens as a signed-in user.
        GlobalUser.getOrCreateUserInfo().playerId = 1
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = DynamicRecommendListFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // The title is looked up inside the fragment's view, so a view of the same id elsewhere in
        // the activity cannot satisfy the check.
        assertEquals("你可能感兴趣的人", page.view!!.findViewById<TextView>(R.id.ktv_common_title_text)!!.text.toString())
        controller.destroy()
    }
}

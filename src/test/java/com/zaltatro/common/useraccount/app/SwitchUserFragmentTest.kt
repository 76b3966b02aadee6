/*
 * Hosts the switch-account fragment in a plain KGShareBaseActivity, commits it synchronously,
 * drains the main looper and reads the title-bar button text from the fragment's own view.
 */
package com.zaltatro.common.useraccount.app

import android.os.Looper
import android.widget.TextView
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

/** The switch account page opens with the "manage" text button in its title bar. */
@RunWith(RobolectricTestRunner::class)
class SwitchUserFragmentTest {

    @Test
    fun theSwitchAccountPageOffersManage() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = SwitchUserFragment()
        // commitNow adds the fragment at once into the activity's content frame, so its view
        // exists when the check reads page.view. A missing view or button fails the test through
        // the non-null assertions.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("管理", page.view!!.findViewById<TextView>(R.id.common_title_bar_txt_btn_custom)!!.text.toString())
        controller.destroy()
    }
}

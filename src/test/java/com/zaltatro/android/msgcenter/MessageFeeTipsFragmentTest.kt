/*
 * Hosts the fee tips page of the message centre in a plain share activity and checks that the
 * title bar shows the page's title string.
 */
package com.zaltatro.android.msgcenter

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

/** The fee tips page of the message centre opens with its title in the title bar. */
@RunWith(RobolectricTestRunner::class)
class MessageFeeTipsFragmentTest {

    @Test
    fun theFeeTipsPageShowsItsTitle() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = MessageFeeTipsFragment()
        // commitNow adds the page synchronously into the activity's content view, so its view
        // exists before the lookup below. Idling the main looper then runs work the page posted
        // while starting.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(page.getString(R.string.kg_msg_feetips),
                page.view!!.findViewById<TextView>(R.id.common_title_bar_text)!!.text.toString())
        controller.destroy()
    }
}

/*
 * Attaches the account-binding fragment to a bare KGShareBaseActivity, drains the main looper,
 * compares the tool bar title with literal text, then destroys the activity.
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

/** The account binding page opens with its tool bar title. */
@RunWith(RobolectricTestRunner::class)
class ThirdAccountBindFragmentTest {

    @Test
    fun theAccountBindingPageShowsItsTitle() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = ThirdAccountBindFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Lets posted work finish before the title is read. The check expects a literal string
        // rather than a resource, so a changed title text fails it.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("账号绑定", page.view!!.findViewById<TextView>(R.id.tool_bar_title)!!.text.toString())
        controller.destroy()
    }
}

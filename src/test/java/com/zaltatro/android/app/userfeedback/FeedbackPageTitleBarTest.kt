package com.zaltatro.android.app.userfeedback

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The help page's feedback bar opens the feedback page, which shows its title and closes on its back button. */
@RunWith(RobolectricTestRunner::class)
class FeedbackPageTitleBarTest {

    @Test
    fun theFeedbackPageShowsItsTitleAndClosesOnBack() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val help = Robolectric.buildActivity(FeedbackHelpActivity::class.java,
            Intent(app, FeedbackHelpActivity::class.java).putExtra("web_url", "https://example.com/help")).setup()
        help.get().findViewById<android.view.View>(R.ViewIdResources.feedback_help_bottom_layout)!!.performClick()
        val opened = shadowOf(help.get()).nextStartedActivity
        val controller = Robolectric.buildActivity(FeedBackFragment::class.java, opened).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get()

        assertEquals(app.getString(com.zaltatro.common.R.string.pop_menu_feedback), page.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)?.text?.toString())
        page.findViewById<android.view.View>(R.ViewIdResources.common_title_bar_btn_back)!!.performClick()
        assertTrue(page.isFinishing)
        controller.destroy()
        help.destroy()
    }
}

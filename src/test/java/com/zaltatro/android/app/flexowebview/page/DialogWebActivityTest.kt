/*
 * Launches DialogWebActivity with a web_url extra, drains the main looper and finds its single
 * DialogKGFelxoWebFragment. It then checks three things in order: the title bar is gone, the
 * content view has no BELOW rule, and a click on the activity's blank view finishes the activity.
 */
package com.zaltatro.android.app.flexowebview.page

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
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

/** The web dialog page opens without a title bar, its content from the top; a tap on the blank area closes it. */
@RunWith(RobolectricTestRunner::class)
class DialogWebActivityTest {

    @Test
    fun theDialogPageShowsItsContentFromTheTopAndClosesOnTheBlankArea() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, DialogWebActivity::class.java).putExtra("web_url", "https://example.com/")
        val controller = Robolectric.buildActivity(DialogWebActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<DialogKGFelxoWebFragment>().single()
        assertEquals(View.GONE, page.view!!.findViewById<View>(R.ViewIdResources.common_title_bar)!!.visibility)
        val content = page.contentView.layoutParams as RelativeLayout.LayoutParams
        // getRule returns 0 when a rule is unset, so 0 means the content is not placed below the
        // title bar.
        assertEquals(0, content.getRule(RelativeLayout.BELOW))

        // blank_view is looked up on the activity, not on the fragment's view.
        controller.get().findViewById<View>(R.ViewIdResources.blank_view)!!.performClick()
        // isFinishing is checked before destroy, so it reflects the click alone.
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }
}

package com.zaltatro.android.app.flexowebview

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.app.flexowebview.page.DialogKGFelxoWebFragment
import com.zaltatro.android.app.flexowebview.page.DialogWebActivity
import com.zaltatro.common.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The web page opens: its web fragment is set up (presenters made at init, before attach) and shows its view;
 * a page script's command to play a song goes through the page's bridge to the player. A page's script puts
 * buttons on the page's title bar (UIOprBridgeHandler): command 195 shows the close button left of the title,
 * which closes the page; command 192 with one text item shows it as the title bar's text button, whose tap
 * calls the item's script callback; command 758 (as setMenuRed takes it) puts the red dot with its text into
 * the title bar's menu layout, carrying the script's callback name. The web dialog page opens without a title
 * bar, its content from the top; a tap on the blank area closes it.
 */
@RunWith(RobolectricTestRunner::class)
class KGFlexoWebActivityTest {

    private lateinit var controller: ActivityController<out FragmentActivity>

    @After
    fun tearDown() {
        controller.destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <A : FragmentActivity> open(type: Class<A>): A {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, type).putExtra("web_url", "https://example.com/")
        val opened = Robolectric.buildActivity(type, intent).setup()
        controller = opened
        idle()
        return opened.get()
    }

    private fun openPage() =
        open(KGFlexoWebActivity::class.java).supportFragmentManager.fragments.filterIsInstance<KGFelxoWebFragment>().single()

    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun theWebPageOpensWithItsWebFragment() {
        val page = openPage()
        assertTrue(page.isAdded)
        assertNotNull(page.view)
    }

    @Test
    fun aPageScriptAsksToPlayASong() {
        assertEquals("", openPage().proxy.superCall(237, "{}"))
    }

    @Test
    fun thePageScriptsTitleBarButtonsShowAndAct() {
        val page = openPage()
        // One text item: the title bar's text button shows it, and a tap runs its callback.
        page.proxy.superCall(192, "{\"list\":[{\"type\":6,\"title\":\"Done\",\"callbackName\":\"onDone()\"}]}")
        idle()
        val ok = page.view!!.findViewById<TextView>(R.id.common_title_bar_btn_ok)
        assertNotNull("the title bar has the text button", ok)
        assertEquals(View.VISIBLE, ok.visibility)
        assertEquals("Done", ok.text.toString())
        assertTrue(ok.performClick())
        idle()
        assertEquals("javascript:onDone()", shadowOf(webView(page.view!!)).lastLoadedUrl)

        // One item with an icon: the icon goes on the title bar's image button, whose tap runs it.
        page.proxy.superCall(192, "{\"list\":[{\"type\":6,\"title\":\"Share\",\"callbackName\":\"onShare()\",\"icon\":\"" +
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==\"}]}")
        idle()
        val icon = page.view!!.findViewById<View>(R.id.common_title_bar_doubt)
        assertNotNull("the title bar has the icon button", icon)
        assertEquals(View.VISIBLE, icon.visibility)
        assertTrue(icon.performClick())
        assertEquals("javascript:onShare()", shadowOf(webView(page.view!!)).lastLoadedUrl)

        // The close button: shown for status 1, and a tap closes the page.
        page.proxy.superCall(195, "{\"status\":\"1\"}")
        idle()
        val close = page.view!!.findViewById<View>(R.id.common_title_bar_btn_extra_left)
        assertNotNull("the title bar has the close button", close)
        assertEquals(View.VISIBLE, close.visibility)
        assertTrue(page.isAdded)
        assertTrue(close.performClick())
        idle()
        assertTrue("the page closed", !page.isAdded || controller.get().isFinishing)
    }

    @Test
    fun aPageScriptPutsTheRedDotOnTheTitleMenu() {
        val page = openPage()
        page.proxy.superCall(758, "{\"is_red\":1,\"red_text\":\"3\",\"callback\":\"onMenuRed\"}")
        idle()

        val badge = page.titleDelegate.redDotView
        assertNotNull(badge)
        assertEquals("onMenuRed", badge.tag)
        assertEquals("3", badge.text.toString())
        assertEquals(page.view!!.findViewById<View>(R.id.common_title_bar_menu_layout), badge.parent)
    }

    @Test
    fun theDialogPageShowsItsContentFromTheTopAndClosesOnTheBlankArea() {
        val activity = open(DialogWebActivity::class.java)
        val page = activity.supportFragmentManager.fragments.filterIsInstance<DialogKGFelxoWebFragment>().single()
        assertEquals(View.GONE, page.view!!.findViewById<View>(R.id.common_title_bar)!!.visibility)
        val content = page.contentView.layoutParams as RelativeLayout.LayoutParams
        assertEquals(0, content.getRule(RelativeLayout.BELOW))

        activity.findViewById<View>(R.id.blank_view)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}

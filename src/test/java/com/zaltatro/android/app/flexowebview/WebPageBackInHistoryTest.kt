package com.zaltatro.android.app.flexowebview

import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A web page opened to go back in its own history (KugouWebUtils.startWebActivity with canBackWeb
 * true): the title bar's back button steps back to the previous page instead of closing the page.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageBackInHistoryTest {

    @Test
    fun theTitleBackStepsBackInThePagesHistory() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val canBackWeb: Boolean? = true
        KugouWebUtils.startWebActivity(host, "help", "https://example.com/a.html", canBackWeb)
        val intent = shadowOf(host).nextStartedActivity
        val controller = Robolectric.buildActivity(KGFlexoWebActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<KGFelxoWebFragment>().single()
        val webView = page.view!!.findViewById<android.webkit.WebView>(com.zaltatro.android.R.ViewIdResources.web_view)
        // The user follows a link inside the page: the web view now has a page to go back to.
        shadowOf(webView).pushEntryToHistory("https://example.com/a.html")
        shadowOf(webView).pushEntryToHistory("https://example.com/b.html")
        val goBacksBefore = shadowOf(webView).goBackInvocations

        page.titleDelegate.backView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(goBacksBefore + 1, shadowOf(webView).goBackInvocations)
        assertFalse(controller.get().isFinishing)
        controller.destroy()
    }
}

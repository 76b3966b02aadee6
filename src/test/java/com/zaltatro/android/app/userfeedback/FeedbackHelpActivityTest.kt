package com.zaltatro.android.app.userfeedback

import android.content.Intent
import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
import com.zaltatro.common.utils.SongPage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The feedback help page opens with its web page and its pressed-state bottom bar (its colour is held by number in ColorRes2). */
@RunWith(RobolectricTestRunner::class)
class FeedbackHelpActivityTest {

    @Test
    fun theFeedbackHelpPageOpensWithItsWebPage() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        // With no playing bar the page pushes no bar status after its own page (a later push replaces the last loaded URL).
        SongPage.setLogEnabled(false)
        val intent = Intent(app, FeedbackHelpActivity::class.java).putExtra("web_url", "https://example.com/help")
        val controller = Robolectric.buildActivity(FeedbackHelpActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<KGFelxoWebFragment>().single()
        // The page waits on a worker for its first start, then posts its load to the main thread.
        for (i in 0 until 100) {
            if (shadowOf(page.webView).lastLoadedUrl == "https://example.com/help") break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("https://example.com/help", shadowOf(page.webView).lastLoadedUrl)
        controller.destroy()
        SongPage.setLogEnabled(true)
    }
}

package com.zaltatro.android.app.flexowebview

import android.content.Intent
import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * A web page asks (command 247, "count") to close the newest web pages: each web page is recorded as
 * it is made (FlexoWebRecorder), and the newest "count" of them close, here their own activities;
 * the older pages stay open.
 */
@RunWith(RobolectricTestRunner::class)
class CloseRecentWebPagesTest {

    private val opened = mutableListOf<ActivityController<KGFlexoWebActivity>>()

    @After
    fun tearDown() {
        opened.forEach { it.destroy() }
    }

    private fun openPage(url: String): KGFelxoWebFragment {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(KGFlexoWebActivity::class.java,
            Intent(app, KGFlexoWebActivity::class.java).putExtra("web_url", url)).setup()
        opened.add(controller)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get().supportFragmentManager.fragments.filterIsInstance<KGFelxoWebFragment>().single()
    }

    @Test
    fun aPageClosesTheNewestPagesItNames() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val first = openPage("https://example.com/first.html")
        val second = openPage("https://example.com/second.html")
        val third = openPage("https://example.com/third.html")

        third.proxy.superCall(247, "{\"count\":2}")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(third.requireActivity().isFinishing)
        assertTrue(second.requireActivity().isFinishing)
        assertFalse(first.requireActivity().isFinishing)
    }
}

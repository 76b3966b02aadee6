package com.zaltatro.android.app.flexowebview

import android.os.Looper
import android.widget.TextView
import app.jalderel.JalderelInitializer
import app.jalderel.module.HRBridgeModule
import app.process3.ProcessType
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A declarative page's "openWebPage" bridge call (OpenUrlPlugin, PageNavigator.openVkgWeb) opens the
 * web page under its router key "kugou@common@VKGFelxoWebFragment" on the main screen's stack, with the
 * call's params as its arguments, loading the call's address.
 */
@RunWith(RobolectricTestRunner::class)
class VkgWebPageBridgeTest {

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }

    @Test
    fun theBridgeOpensTheWebPageWithItsParams() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        idle()
        JalderelInitializer.init()

        HRBridgeModule().b("openWebPage", JSONObject().put("url", "https://example.com/tag.html")
            .put("params", JSONObject().put("web_title", "Tag")).toString(), null)
        idle()

        val page = TopFragmentProvider.getCurrentDelegate().currentFragment
        assertEquals(page.toString(), VKGFelxoWebFragment::class.java, page.javaClass)
        assertEquals("Tag", page.view!!.findViewById<TextView>(R.id.common_title_bar_text)!!.text.toString())
        val loaded = shadowOf((page as VKGFelxoWebFragment).webView).lastLoadedUrl
        controller.destroy()
        assertTrue(loaded, loaded.startsWith("https://example.com/tag.html"))
    }
}

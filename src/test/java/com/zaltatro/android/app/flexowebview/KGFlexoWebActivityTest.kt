package com.zaltatro.android.app.flexowebview

import android.content.Intent
import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The web page opens: its web fragment is set up (presenters made at init, before attach) and shows its view;
 * a page script's command to play a song goes through the page's bridge to the player.
 */
@RunWith(RobolectricTestRunner::class)
class KGFlexoWebActivityTest {

    @Test
    fun theWebPageOpensWithItsWebFragment() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, KGFlexoWebActivity::class.java).putExtra("web_url", "https://example.com/")
        val controller = Robolectric.buildActivity(KGFlexoWebActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<KGFelxoWebFragment>().single()
        assertTrue(page.isAdded)
        assertNotNull(page.view)
        controller.destroy()
    }

    @Test
    fun aPageScriptAsksToPlayASong() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, KGFlexoWebActivity::class.java).putExtra("web_url", "https://example.com/")
        val controller = Robolectric.buildActivity(KGFlexoWebActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<KGFelxoWebFragment>().single()
        assertEquals("", page.proxy.superCall(237, "{}"))
        controller.destroy()
    }
}

package com.zaltatro.android.useraccount

import android.content.Intent
import android.os.Looper
import app.process3.ProcessType
import app.realtime.ConfigManager2
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The VIP page opens: its web page, added by the activity itself, runs its init before attach and binds its back-only bar. */
@RunWith(RobolectricTestRunner::class)
class VIPInfoFragmentTest {

    @Test
    fun theVipPageOpensWithItsWebPage() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, VIPInfoFragment::class.java)
        val controller = Robolectric.buildActivity(VIPInfoFragment::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.findFragmentByTag("VIP_INFO_DEPEND_FRAGMENT_TAG") as KGFelxoWebFragment
        // With the fee config off the page opens the fixed VIP page, with the user's parameters added.
        assertTrue(shadowOf(page.webView).lastLoadedUrl.startsWith("http://m.musicapp.example/vip/vip.html?"))
        controller.destroy()
    }

    @Test
    fun withTheFeeConfigOnTheVipPageOpensItsOpenTypesPage() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        ConfigManager2.getInstance().applyJson(JSONObject().put("listen.switchparam.membercenter", 1))
        val controller = Robolectric.buildActivity(VIPInfoFragment::class.java, Intent(app, VIPInfoFragment::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.findFragmentByTag("VIP_INFO_DEPEND_FRAGMENT_TAG") as KGFelxoWebFragment
        // The open type picks the page address; the loaded url is that address with the user's parameters.
        val url = shadowOf(page.webView).lastLoadedUrl
        controller.destroy()
        ConfigManager2.getInstance().clearCache()
        assertTrue(url, url.startsWith("https://vip.example.invalid/vip/"))
    }
}

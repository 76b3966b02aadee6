package com.zaltatro.android.app.flexowebview

import android.content.Intent
import android.os.Looper
import app.broadcast.BroadcastUtils
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * An open web page hears a VIP purchase that the VIP page broadcasts (buy_vip_success): it tells
 * its script the recharge (rechargeType 1) and then the new VIP privilege.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageHearsVipPurchaseTest {

    @Test
    fun aVipPurchaseReachesTheOpenPagesScript() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        KugouWebUtils.startWebActivity(host, "help", "https://example.com/a.html", false)
        val controller = Robolectric.buildActivity(KGFlexoWebActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<KGFelxoWebFragment>().single()
        val webView = page.view!!.findViewById<android.webkit.WebView>(com.zaltatro.android.R.ViewIdResources.web_view)

        BroadcastUtils.sendBroadcast(Intent("com.zaltatro.android.action.buy_vip_success").putExtra("status", "1"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("javascript:window.KgWebMobileCall && KgWebMobileCall.userPrivilegeStatus && KgWebMobileCall.userPrivilegeStatus({\"status\":1,\"type\":\"vip\"})", shadowOf(webView).lastLoadedUrl)
        controller.destroy()
    }
}

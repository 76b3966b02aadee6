package com.zaltatro.android.app.flexowebview

import android.content.Intent
import android.os.Looper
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
 * An open web page hears the system's screen broadcasts: its script is told the lock-screen status
 * (true when the screen goes off, false when it comes on).
 */
@RunWith(RobolectricTestRunner::class)
class WebPageHearsScreenStateTest {

    @Test
    fun theScreenGoingOffAndOnReachesThePagesScript() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        KugouWebUtils.startWebActivity(host, "help", "https://example.com/a.html", false)
        val controller = Robolectric.buildActivity(KGFlexoWebActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<KGFelxoWebFragment>().single()
        val webView = page.view!!.findViewById<android.webkit.WebView>(com.zaltatro.android.R.ViewIdResources.web_view)

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:window.KgWebMobileCall && KgWebMobileCall.lockScreenStatus && KgWebMobileCall.lockScreenStatus({status:true})", shadowOf(webView).lastLoadedUrl)

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:window.KgWebMobileCall && KgWebMobileCall.lockScreenStatus && KgWebMobileCall.lockScreenStatus({status:false})", shadowOf(webView).lastLoadedUrl)
        controller.destroy()
    }
}

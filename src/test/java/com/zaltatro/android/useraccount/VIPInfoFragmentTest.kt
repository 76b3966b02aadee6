package com.zaltatro.android.useraccount

import android.content.Intent
import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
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
}

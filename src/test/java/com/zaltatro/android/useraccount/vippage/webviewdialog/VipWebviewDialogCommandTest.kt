package com.zaltatro.android.useraccount.vippage.webviewdialog

import android.content.Intent
import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.useraccount.VIPInfoFragment
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The VIP page's command 792 lays its web dialog page over the page, loading the address the command names. */
@RunWith(RobolectricTestRunner::class)
class VipWebviewDialogCommandTest {

    @Test
    fun command792OpensTheDialogPageWithItsAddress() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val controller = Robolectric.buildActivity(VIPInfoFragment::class.java, Intent(app, VIPInfoFragment::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val fm = controller.get().supportFragmentManager
        val page = fm.findFragmentByTag("VIP_INFO_DEPEND_FRAGMENT_TAG") as VipFelxoWebFragment

        page.superCalled(792, "{\"url\":\"https://h5.example/vip/dialog.html\"}")
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = fm.fragments.filterIsInstance<VipWebviewDialogFragment>().single()
        val loaded = shadowOf(dialog.webView).lastLoadedUrl
        controller.destroy()
        assertTrue(loaded, loaded.startsWith("https://h5.example/vip/dialog.html"))
    }
}

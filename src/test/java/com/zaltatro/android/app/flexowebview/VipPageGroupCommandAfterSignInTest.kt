package com.zaltatro.android.app.flexowebview

import android.content.Intent
import android.os.Looper
import app.broadcast.BroadcastUtils
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.priribex.PriribexUtilsCommon
import com.zaltatro.android.useraccount.VIPInfoFragment
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The VIP page's command 187 with type 2 opens a group page only for a signed-in user: a signed-out
 * user is sent to sign in (LoginDelegate), and the group page is opened once the sign-in broadcast
 * comes (here the group plugin is not installed, so the page says it failed to load).
 */
@RunWith(RobolectricTestRunner::class)
class VipPageGroupCommandAfterSignInTest {

    @Test
    fun theGroupPageOpensOnceTheUserHasSignedIn() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val controller = Robolectric.buildActivity(VIPInfoFragment::class.java, Intent(app, VIPInfoFragment::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get().supportFragmentManager.findFragmentByTag("VIP_INFO_DEPEND_FRAGMENT_TAG") as VipFelxoWebFragment
        ShadowToast.reset()

        page.superCalled(187, "{\"type\":2,\"id\":5}")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getTextOfLatestToast())

        BroadcastUtils.sendBroadcast(Intent("com.zaltatro.android.user_login_success"))
        shadowOf(Looper.getMainLooper()).idle()
        controller.destroy()
        assertEquals(PriribexUtilsCommon.replacePriribexName("加载酷群失败"), ShadowToast.getTextOfLatestToast())
    }
}

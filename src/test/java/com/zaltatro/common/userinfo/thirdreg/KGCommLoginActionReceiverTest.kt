package com.zaltatro.common.userinfo.thirdreg

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import app.broadcast.BroadcastUtils
import app.process3.ProcessType
import app.realtime.ConfigManager2
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.useraccount.WelviTiaAccountPresenter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The third-party bind-phone page listens for the login broadcasts (KGCommLoginActionReceiver):
 * a login that succeeds elsewhere while it shows closes it.
 */
@RunWith(RobolectricTestRunner::class)
class KGCommLoginActionReceiverTest {

    @After
    fun tearDown() {
        ConfigManager2.getInstance().clearCache()
    }

    @Test
    fun aLoginSuccessClosesTheBindPhonePage() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        ConfigManager2.getInstance().applyJson(JSONObject().put("listen.switchparam.cylevel.login_disable_code", 0))
        val entity = WelviTiaAccountPresenter.SimpleThirdEntity("wx-user", "wx-token", "wx-open").setType(92)
        val opener = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(KGThirdRegBindPhoneActivity.handleNewThirdReg(opener.get(), entity, Bundle(), false))
        val intent = shadowOf(opener.get()).nextStartedActivity

        val controller = Robolectric.buildActivity(KGThirdRegBindPhoneActivity::class.java, intent).setup()
        val activity = controller.get()
        for (i in 0 until 100) {
            if (activity.currentFragment is KGThirdRegBindMobileFragment) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.currentFragment is KGThirdRegBindMobileFragment)
        assertFalse(activity.isFinishing)

        BroadcastUtils.sendBroadcast(KGIntent("com.zaltatro.android.user_login_success"))
        for (i in 0 until 100) {
            if (activity.isFinishing) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        controller.destroy()
        opener.destroy()
    }
}

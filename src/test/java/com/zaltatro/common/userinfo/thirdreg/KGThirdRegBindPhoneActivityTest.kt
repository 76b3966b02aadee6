package com.zaltatro.common.userinfo.thirdreg

import android.os.Looper
import android.view.View
import account.ShareCard
import app.process3.ProcessType
import app.realtime.ConfigManager2
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.WelviTiaAccountPresenter
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity
import com.zaltatro.common.useraccount.protocol.UserLogin
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A WeChat first login that needs a phone (the login page's third-party row login success hands it to
 * KGThirdRegBindPhoneActivity.handleNewThirdReg) opens the third-party bind-phone page with the
 * login's entity: with no SIM number it shows the phone bind page, which a first login may skip.
 * Broken before: launchNewThirdReg started nothing, while handleNewThirdReg answered that the new
 * flow had taken the login, so the login went nowhere.
 */
@RunWith(RobolectricTestRunner::class)
class KGThirdRegBindPhoneActivityTest {

    @After
    fun tearDown() {
        ConfigManager2.getInstance().clearCache()
    }

    @Test
    fun aWeChatFirstLoginOpensTheBindPhonePageWithItsSkip() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        // Sign-in is on (the config's default keeps it off, and then the old bind page takes the login).
        ConfigManager2.getInstance().applyJson(JSONObject().put("listen.switchparam.cylevel.login_disable_code", 0))
        // The login page's third-party row hears that the WeChat account needs a bind, then the login's user.
        val opener = Robolectric.buildActivity(KgUserLoginAndRegActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = opener.get().currentFragment
        val row = page.javaClass.getDeclaredField("thirdLoginView").apply { isAccessible = true }.get(page) as UserLogin.ThirdLoginListener
        val entity = WelviTiaAccountPresenter.SimpleThirdEntity("wx-user", "wx-token", "wx-open").setType(92)
        row.onNeedBind(null, 92, entity, false)
        row.javaClass.getMethod("onLoginSuccess", Any::class.java).invoke(row, ShareCard().apply { shareUrl = "wx-nick"; type = 0 })
        shadowOf(Looper.getMainLooper()).idle()

        val intent = shadowOf(opener.get()).nextStartedActivity
        assertNotNull(intent)
        assertEquals(KGThirdRegBindPhoneActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(KGThirdRegBindPhoneActivity::class.java, intent).setup()
        val activity = controller.get()
        val until = System.currentTimeMillis() + 5000
        while (activity.currentFragment !is KGThirdRegBindMobileFragment && System.currentTimeMillis() < until) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.currentFragment is KGThirdRegBindMobileFragment)
        // The delegates found the login's entity: the page stays, offering to skip the bind.
        assertFalse(activity.isFinishing)
        val skip = activity.currentFragment.view!!.findViewById<View>(R.id.btn_skip)!!
        assertEquals(View.VISIBLE, skip.visibility)
        skip.performClick()
        assertTrue(activity.isFinishing)
        controller.destroy()
        opener.destroy()
    }

}

package com.zaltatro.common.useraccount.app

import android.os.Looper
import android.view.KeyEvent
import app.process3.ProcessType
import app.realtime.ConfigManager2
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The back key on the login page closes it, but not while the realtime force login is on: then the
 * page stays. The login fragment's default key handling closed the page itself, so the force
 * login never held it.
 */
@RunWith(RobolectricTestRunner::class)
class LoginPageBackTest {

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        ConfigManager2.getInstance().clearCache()
    }

    private fun backOnTheLoginPage(): Boolean {
        val controller = Robolectric.buildActivity(KgUserLoginAndRegActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        val closed = activity.isFinishing
        controller.destroy()
        return closed
    }

    @Test
    fun backClosesTheLoginPage() {
        assertTrue(backOnTheLoginPage())
    }

    @Test
    fun backUnderTheRealtimeForceLoginKeepsTheLoginPage() {
        ConfigManager2.getInstance().applyJson(JSONObject().put("realtime.listen.switchparam.login.force_login", 1))
        assertFalse(backOnTheLoginPage())
    }
}

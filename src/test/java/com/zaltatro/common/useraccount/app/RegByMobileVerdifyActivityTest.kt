package com.zaltatro.common.useraccount.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.entity.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The registration's mobile-verify page (RegByMobileVerdifyActivity), opened as the program opens it: from the
 * register link of the first-login page's account tab (the page's layout had no tab strip or pager, so its swipe
 * delegate showed no tab at all; the page itself inflated no view, so its handlers were never set).
 */
@RunWith(RobolectricTestRunner::class)
class RegByMobileVerdifyActivityTest {

    @Test
    fun theAccountTabsRegisterLinkOpensTheMobileVerifyPage() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, KgUserFirstLoginActivity::class.java).putExtra("from_first", true).putExtra("from_guide", false)
        val controller = Robolectric.buildActivity(KgUserFirstLoginActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        controller.get().findViewById<View>(R.id.register_link)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(app).nextStartedActivity
        assertEquals(RegByMobileVerdifyActivity::class.java.name, next.component!!.className)
        controller.destroy()

        // A registration's result with its user makes that user the login user and ends the page.
        val page = Robolectric.buildActivity(RegByMobileVerdifyActivity::class.java, next).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val user = UserData()
        user.setToken("token")
        try {
            page.get().onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("user_data", user))
            shadowOf(Looper.getMainLooper()).idle()
            assertSame(user, UserCenter.userData)
            assertEquals("token", UserCenter.token)
            assertTrue(page.get().isFinishing)
        } finally {
            UserCenter.userData = null
            UserCenter.token = null
            page.destroy()
        }
    }

    @Test
    fun aTipShownOnThePageHidesAfterTheTipTimersTicks() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val controller = Robolectric.buildActivity(RegByMobileVerdifyActivity::class.java, Intent(app, RegByMobileVerdifyActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get().getCurrentFragment()

        page.showTipText("tip")
        val tip = page.view!!.findViewById<TextView>(R.id.toast_tv)!!
        assertEquals(View.VISIBLE, tip.visibility)
        // The timer ticks once a second on its own thread; the tip goes after its display count runs out.
        val until = System.currentTimeMillis() + 15000
        while (tip.visibility == View.VISIBLE && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.GONE, tip.visibility)
        controller.destroy()
    }
}

package com.zaltatro.common.useraccount.app

import android.app.Activity
import android.os.Looper
import android.view.View
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.LoginCallBackDelegate
import com.zaltatro.common.useraccount.app.login.AccountPwdLoginActivity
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
 * The account pages put their fragment in the account container and show the page's own entries; a
 * one-tap login page that can't log in hands the login page back to the normal login.
 */
@RunWith(RobolectricTestRunner::class)
class LoginPagesTest {

    private fun opened(page: Class<out Activity>, vararg ids: Int) {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(page).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val container = controller.get().findViewById<View>(R.id.account_fragment_container)!!
        for (id in ids) assertNotNull(container.findViewById(id))
        controller.destroy()
    }

    @Test
    fun theLoginPageShowsTheAccountHistoryAndThePhoneEntry() =
        opened(KgUserLoginAndRegActivity::class.java, R.id.login_history_view, R.id.login_phone_view)

    @Test
    fun thePasswordLoginPageShowsTheAccountFieldAndTheLoginButton() =
        opened(AccountPwdLoginActivity::class.java, R.id.edit_account, R.id.btn_login)

    @Test
    fun aOneTapLoginPageThatCannotLogInTurnsIntoTheNormalLogin() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(KgUserLoginAndRegActivity::class.java).setup()
        val activity = controller.get()
        // No SIM number here: the one-tap page asks for the normal login as it starts.
        activity.replaceFragment(QuickLoginFragment())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.checkIsQuickLoginFrg())
        assertTrue(activity.currentFragment is UserLoginAndRegFragment || activity.currentFragment is UserLoginAndRegFragmentV3)
        controller.destroy()
    }

    @Test
    fun theLoginPageAWaitingCallerOpensKeepsItsSourcePath() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        LoginCallBackDelegate().apply { setLoginSource("拉新拉活") }.startLogin(app, null)
        val controller = Robolectric.buildActivity(KgUserLoginAndRegActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The path the register report names the login's source with.
        assertEquals("拉新拉活", KgUserLoginAndRegActivity.sSourcePath)
        controller.destroy()
    }
}

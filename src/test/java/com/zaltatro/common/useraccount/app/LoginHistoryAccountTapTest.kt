package com.zaltatro.common.useraccount.app

import account.UserAccountInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.app.boot.fast.BootMagicBox
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.app.login.AccountPwdLoginActivity
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import java.time.Duration

/**
 * The login page shows a remembered password account on its own card; tapping its login, once the
 * agreement is accepted, opens the password login page for that account.
 */
@RunWith(RobolectricTestRunner::class)
class LoginHistoryAccountTapTest {

    @After
    fun tearDown() {
        LoginHistoryUserManager.saveHistory(emptyList())
        RxJavaHooks.reset()
    }

    @Test
    fun aRememberedPasswordAccountTappedOpensThePasswordLoginForIt() {
        val app = RuntimeEnvironment.getApplication()
        BootMagicBox.getInstance().markBootComplete()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        LoginHistoryUserManager.saveHistory(listOf(UserAccountInfo().apply {
            userId = 1001L
            nickname = "Alice"
            loginType = "0"
            loginTime = System.currentTimeMillis() / 1000
        }))
        val controller = Robolectric.buildActivity(KgUserLoginAndRegActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val history = controller.get().findViewById<View>(R.id.login_history_view)!!
        assertEquals(View.VISIBLE, history.visibility)
        assertEquals("Alice", history.findViewById<TextView>(R.id.tv_login_name)!!.text.toString())

        history.findViewById<View>(R.id.tt_login_quick_tv)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tvg_copyright_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(AccountPwdLoginActivity::class.java.name, started.component!!.className)
        assertEquals("1001", started.getStringExtra("first_account"))
        controller.destroy()
    }
}

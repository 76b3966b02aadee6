package com.zaltatro.common.useraccount.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import account.UserAccountInfo
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.common.useraccount.app.ManageAccountActivity
import com.zaltatro.common.useraccount.app.SwitchUserFragment
import com.zaltatro.common.useraccount.delegate.SwitchUserDelegate
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.framework.unifydialog.DialogInfoBean
import org.json.JSONObject
import popup2.FrequencyRecordStorage
import app.realtime.ConfigManager2
import com.zaltatro.android.app.boot.fast.BootMagicBox
import com.zaltatro.common.network.LoopbackServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import java.time.Duration

/**
 * The switch-account sheet, opened as the login feature opens it for the member centre, lists the
 * remembered accounts (the history request fails as offline), and its "manage" entry opens the
 * manage-account page and closes the sheet (the sheet threw ClassCastException as it was built).
 */
@RunWith(RobolectricTestRunner::class)
class SwitchUserSheetTest {

    @Before
    fun offline() {
        BootMagicBox.getInstance().markBootComplete()
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        // The history request goes to a closed loopback port, as when offline.
        ConfigManager2.getInstance().applyJson(JSONObject().put("listen.usermodule.url.get_dev_user_aikstar", LoopbackServer.closedUrl("/get_dev_user_aikstar")))
        // Fresh dialog rules, so showing the sheet does not ask the rules server for them.
        FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}")
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxJavaHooks.setOnComputationScheduler { Schedulers.immediate() }
    }

    @After
    fun restore() {
        LoginHistoryUserManager.saveHistory(emptyList())
        RxJavaHooks.reset()
        ConfigManager2.getInstance().clearCache()
    }

    private fun account(id: Long, name: String) = UserAccountInfo().apply {
        userId = id
        nickname = name
        loginType = "1"
        loginTime = System.currentTimeMillis() / 1000 - id
    }

    @Test
    fun theSheetListsTheRememberedAccountsAndManageOpensTheManagePage() {
        val app = RuntimeEnvironment.getApplication()
        LoginHistoryUserManager.saveHistory(listOf(account(1001L, "Alice"), account(1002L, "Bob")))
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = SwitchUserFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // As the login feature's showSwitchUserDialog opens it for the member centre (that feature
        // is not in this build).
        val sheet = SwitchUserDialog(page, SwitchUserDelegate.SwitchScene.VIP)
        sheet.mDialogInfoBean = DialogInfoBean("D-1035").setDialogType(1)
        sheet.show()
        // The dialog queue holds dialogs back for a while after boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertTrue(sheet.isShowing)
        assertEquals("切换账号", sheet.findViewById<TextView>(R.id.tv_user_title)!!.text.toString())
        val list = sheet.findViewById<KGRecyclerView>(R.id.recycler_view)!!
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_login_name)?.text?.toString() }
        assertEquals(listOf("Alice", "Bob"), names)
        val edit = sheet.findViewById<TextView>(R.id.tv_user_edit)!!
        assertEquals(View.VISIBLE, edit.visibility)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        edit.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ManageAccountActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(sheet.isShowing)
        controller.destroy()
    }
}

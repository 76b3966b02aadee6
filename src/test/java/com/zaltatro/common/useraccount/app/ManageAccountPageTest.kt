package com.zaltatro.common.useraccount.app

import account.UserAccountInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.process3.ProcessType
import app.realtime.ConfigManager2
import com.zaltatro.android.app.boot.fast.BootMagicBox
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.network.LoopbackServer
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.common.useraccount.delegate.SwitchUserDelegate
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.common.userinfo.helper.LoginHelper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The manage-account page, opened as the switch-account sheet opens it, lists the remembered
 * accounts: removing another account asks the server to drop it and keeps the rest, and the
 * signed-in account's transfer button opens the asset transfer page.
 */
@RunWith(RobolectricTestRunner::class)
class ManageAccountPageTest {

    private lateinit var server: LoopbackServer

    @Before
    fun setUp() {
        BootMagicBox.getInstance().markBootComplete()
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        server = LoopbackServer()
        ConfigManager2.getInstance().applyJson(JSONObject()
            .put("listen.usermodule.url.get_dev_user_aikstar", LoopbackServer.closedUrl("/get_dev_user_aikstar"))
            .put("listen.usermodule.url.delete_history_user", server.url("/delete_dev_user")))
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        LoginHelper.getInstance().getLoginInfo().timestamp = 1001L
    }

    @After
    fun tearDown() {
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L
        LoginHistoryUserManager.saveHistory(emptyList())
        RxJavaHooks.reset()
        ConfigManager2.getInstance().clearCache()
        server.close()
    }

    private fun account(id: Long, name: String) = UserAccountInfo().apply {
        userId = id
        nickname = name
        loginType = "1"
        loginTime = System.currentTimeMillis() / 1000 - id
    }

    private fun names(list: KGRecyclerView) =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_login_name)?.text?.toString() }

    private fun row(list: KGRecyclerView, name: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tv_login_name)?.text?.toString() == name }

    @Test
    fun removingAnotherAccountDropsItFromTheList() {
        LoginHistoryUserManager.saveHistory(listOf(account(1001L, "Alice"), account(1002L, "Bob")))
        val host = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        ManageAccountActivity.start(host.get(), SwitchUserDelegate.SwitchScene.MINE)
        val controller = Robolectric.buildActivity(ManageAccountActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val list = controller.get().findViewById<KGRecyclerView>(R.id.recycler_view)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("Alice", "Bob"), names(list))

        server.answer(200, "{\"status\":1}")
        row(list, "Bob").findViewById<TextView>(R.id.tv_delete)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        assertEquals(listOf("Alice"), names(list))
        assertEquals(listOf(1001L), LoginHistoryUserManager.getAllHistoryUserCache().map { it.userId })
        controller.destroy()
        host.destroy()
    }

    @Test
    fun theSignedInAccountsTransferButtonOpensTheTransferPage() {
        LoginHistoryUserManager.saveHistory(listOf(account(1001L, "Alice"), account(1002L, "Bob")))
        val host = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        ManageAccountActivity.start(host.get(), SwitchUserDelegate.SwitchScene.MINE)
        val controller = Robolectric.buildActivity(ManageAccountActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val list = controller.get().findViewById<KGRecyclerView>(R.id.recycler_view)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        val migrate = row(list, "Alice").findViewById<TextView>(R.id.tv_migrate_assets)!!
        assertEquals(View.VISIBLE, migrate.visibility)
        migrate.performClick()

        val web = shadowOf(controller.get()).nextStartedActivity
        assertEquals("com.zaltatro.android.app.flexowebview.KGFlexoWebActivity", web.component!!.className)
        assertEquals("账号资产迁移", web.getStringExtra("web_title"))
        controller.destroy()
        host.destroy()
    }
}

package com.zaltatro.android.msgcenter

import android.net.Uri
import android.os.Binder
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core2.MainFragmentFactory
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.audiobook.detail.pulltorefresh.PullToRefreshRecycleView
import com.zaltatro.common.base.MainFragmentContainer
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.msgcenter.entity.MsgEntity
import com.zaltatro.common.msgcenter.entity.MsgListEntity
import com.zaltatro.framework.service.ipc.core.BinderHolder
import com.zaltatro.framework.service.ipc.core.ServiceBridge
import com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import router2.Router
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The message centre's likes and collects page, opened by its route (page 110954423) as a page
 * link opens it: it takes the like/collect category (its own merge tag, no arguments), shows the
 * category's title and the stored like and collect messages (the message manager service stood in
 * here), newest first, each row in the aggregate item's frame with the user's name and the alert.
 */
@RunWith(RobolectricTestRunner::class)
class VmLikeCollectMessagePageTest {

    private val serviceName = "@2:@manual:MsgManager"
    private lateinit var controller: ActivityController<MediaActivity>
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    private fun msg(tag: String, msgid: Long, addtime: Long, type: Int, name: String, alert: String) = MsgEntity().apply {
        this.tag = tag
        this.msgid = msgid
        this.addtime = addtime
        this.msgtype = type
        this.message = "{\"msgtype\":$type,\"user_name\":\"$name\",\"alert\":\"$alert\"}"
    }

    /** The message manager service answering the category's messages; every other call answers empty. */
    private fun messageService(messages: List<MsgEntity>): Binder {
        val binder = Binder()
        val service = Proxy.newProxyInstance(IMsgManagerService::class.java.classLoader, arrayOf(IMsgManagerService::class.java)) { _, method, _ ->
            when {
                method.name == "asBinder" -> binder
                method.name == "getMsgListByIds" -> MsgListEntity(messages)
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        } as IMsgManagerService
        binder.attachInterface(service, IMsgManagerService::class.java.name)
        return binder
    }

    @After
    fun tearDown() {
        controller.destroy()
        BinderHolder.getServiceManager().removeServices(arrayOf(serviceName), false)
    }

    @Test
    fun theLikePageOpensByItsRouteAndShowsTheLikesAndCollectsNewestFirst() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        ServiceBridge.publishService(serviceName, messageService(listOf(
            msg("star", 21L, 2000L, 504, "Liker", "liked your song"),
            msg("cylevel_collect", 22L, 3000L, 1, "Collector", "collected your playlist"))))
        MainFragmentContainer.setFragmentCallbacks(MainFragmentFactory())
        controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        idle()

        Router.getInstance().buildUriRoute(Uri.parse("kgrouter://com.zaltatro.android/110954423")).navigate()
        idle()

        val page = TopFragmentProvider.getCurrentFragment()
        assertTrue(page is VmLikeCollectMessageFragment)
        val view = page!!.view!!
        assertEquals(page.getString(com.zaltatro.common.R.string.kg_message_center_upvote),
            view.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)!!.text.toString())
        val rows: RecyclerView = view.findViewById<PullToRefreshRecycleView>(R.ViewIdResources.vm_aggregate_pull_to_refresh)!!.refreshableView
        // The first page loads on the io scheduler: wait for its answer with a real-time bound.
        for (i in 0 until 100) {
            if (rows.adapter?.itemCount == 2) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, rows.adapter!!.itemCount)
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 2000)
        val first = (rows.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals("Collector", (first.getChildAt(0) as TextView).text.toString())
        assertEquals("collected your playlist", (first.getChildAt(1) as TextView).text.toString())
    }
}

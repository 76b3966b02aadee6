package com.zaltatro.ktv.android.square

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.process3.ProcessType
import app.realtime.ConfigManager2
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.network.LoopbackServer
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.common.userinfo.helper.LoginHelper
import com.zaltatro.ktv.android.common.global.GlobalUser
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView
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

/**
 * The friends' square shows the opuses its list request answers, each in its row layout (a plain
 * opus row and a video opus row): song name, singer and listen count bound into the rows' views.
 */
@RunWith(RobolectricTestRunner::class)
class SquareFriendOpusRowTest {

    private lateinit var server: LoopbackServer

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        server = LoopbackServer()
        ConfigManager2.getInstance().applyJson(JSONObject().put("ktv.square.url.friend_opus", server.url("/opus")))
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        GlobalUser.getOrCreateUserInfo().playerId = 1
        LoginHelper.getInstance().getLoginInfo().timestamp = 1L
    }

    @After
    fun tearDown() {
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L
        GlobalUser.getOrCreateUserInfo().playerId = 0
        RxJavaHooks.reset()
        server.close()
        ConfigManager2.getInstance().clearCache()
    }

    private fun texts(view: View, id: Int, out: MutableList<String> = mutableListOf()): List<String> {
        if (view.id == id && view is TextView) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), id, out)
        return out
    }

    @Test
    fun theSquareShowsEachOpusInItsRow() {
        server.answer(200, """{"data":{"cursor":40,"opusList":[
            {"listenNum":3,"baseInfo":{"opusId":5,"opusName":"Rain","player":{"playerId":9,"nickname":"Ann"}}},
            {"listenNum":7,"baseInfo":{"opusId":6,"opusName":"Snow","player":{"playerId":8,"nickname":"Bo"},"opusVideoInfo":{}}}]}}""")
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        // The square centre opens its first tab with these arguments.
        val page = SquareFriendFragment().apply { arguments = Bundle().apply { putInt("squareTabType", 0) } }
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = page.view!!.findViewById<KtvPullToRefreshListView>(R.id.ktv_dynamic_opus_list).refreshableView
        val shown = mutableListOf<String>()
        for (row in 0..1) {
            // The page's list wraps its content, so it lays out the row it is scrolled to.
            list.setSelection(row)
            shadowOf(Looper.getMainLooper()).idle()
            for (id in intArrayOf(R.id.ktv_dynamic_song_name, R.id.ktv_dynamic_user_name, R.id.ktv_dynamic_listen_num)) {
                shown.addAll(texts(list, id))
            }
        }
        assertEquals(listOf("Rain", "Ann", "3次播放", "Snow", "Bo", "7次播放"), shown)
        controller.destroy()
    }
}

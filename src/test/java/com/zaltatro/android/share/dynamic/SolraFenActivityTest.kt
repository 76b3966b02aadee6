package com.zaltatro.android.share.dynamic

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.countersign.CounterSignShareHelper
import app.process3.ProcessType
import app.realtime.ConfigManager2
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.share.countersign.CounterSignActivity
import com.zaltatro.common.network.LoopbackServer
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.sharev2.tools.KGShareMainActivity
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.PathFile
import com.zaltatro.framework.share.entity.ShareSong
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The personalised share pages, with the share templates stored. The share preview, opened as
 * NavigationUtils.startShareActivity opens it once the templates are stored (the web bridge opens it
 * only then), shows the stored templates as pages. The full-screen share card, opened as the share
 * preview's presenter opens it (template index, card bounds, song, initiator), pages through the
 * templates at that index. The preview's WeChat button sends the song to a WeChat chat at once,
 * with its short link (ShareUtils.share opened the whole share sheet again and dropped the tapped
 * channel).
 */
@RunWith(RobolectricTestRunner::class)
class SolraFenActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val song = ShareSong().apply { hashValue = "0123456789ABCDEF0123456789ABCDEF"; fileName = "Singer - Song"; duration = 200000L }

    @Before
    fun storeTemplates() {
        BaseProcessEntry(ProcessType()).setupApplication(app)
        ACache.get(PathFile(app.filesDir, "dynamicsharedata")).put("config_data", TEMPLATES)
        // The share manager reads the stored templates when its data store is made: an earlier test may
        // have made it, so it gets a new one that reads them.
        val store = Class.forName("solrafen.ShareDataStore").getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        solrafen.SolraFenManager::class.java.getDeclaredField("dataCache").apply { isAccessible = true }.set(solrafen.SolraFenManager.getInstance(), store)
    }

    @Test
    fun theSharePreviewOpensForTheSongItWasHanded() {
        val intent = Intent(app, SolraFenActivity::class.java)
            .putExtra("share_song", song).putExtra("share_initiator", Initiator.fromId(-699562687)).putExtra("template_id", 0)
        val controller = Robolectric.buildActivity(SolraFenActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("个性化分享预览", controller.get().titleDelegate.titleText)
        assertEquals(2, controller.get().viewPager.adapter!!.count)
        controller.destroy()
    }

    @Test
    fun theFullScreenCardOpensAtTheTemplateThePreviewShowed() {
        val intent = Intent(app, SolraFenFullActivity::class.java)
            .putExtra("index", 1).putExtra("rect", Rect(0, 0, 720, 1280))
            .putExtra("share_song", song).putExtra("share_initiator", Initiator.fromId(-699562687))
        val controller = Robolectric.buildActivity(SolraFenFullActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val pager = controller.get().findViewById<ViewPager>(R.ViewIdResources.kg_dynamic_share_main_viewpage)!!
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        controller.destroy()
    }

    @Test
    fun theSharePreviewsWeChatButtonSendsTheSongToWeChatAtOnce() {
        val server = LoopbackServer()
        try {
            ConfigManager2.getInstance().applyJson(JSONObject().put("listen.share.url.share_song_cylevel", server.url("/shortlink/song")))
            server.answer(200, """{"status":1,"data":{"short_link":"https://m.example/s/77"}}""")
            val intent = Intent(app, SolraFenActivity::class.java)
                .putExtra("share_song", song).putExtra("share_initiator", Initiator.fromId(-699562687)).putExtra("template_id", 0)
            val controller = Robolectric.buildActivity(SolraFenActivity::class.java, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()

            controller.get().findViewById<View>(R.ViewIdResources.kg_dynamic_share_weixin)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // the song, marked with the tapped channel, goes to the countersign page, whose delegate shares it at once
            val countersign = shadowOf(controller.get()).nextStartedActivity
            assertEquals(CounterSignActivity::class.java.name, countersign?.component?.className)
            val page = Robolectric.buildActivity(CounterSignActivity::class.java, countersign).setup()
            Robolectric.buildActivity(KGShareMainActivity::class.java, shadowOf(page.get()).nextStartedActivity).setup()
            var toWeChat: Intent? = null
            for (i in 0 until 60) {
                if (toWeChat?.component?.packageName == "com.tencent.mm") break
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                Thread.sleep(50)
                toWeChat = shadowOf(app).nextStartedActivity ?: toWeChat
            }
            assertEquals("https://m.example/s/77", toWeChat?.getStringExtra("_wxmusicobject_musicUrl"))
            assertEquals(0, toWeChat!!.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
            controller.destroy()
        } finally {
            CounterSignShareHelper.clearShareCache()
            server.close()
            ConfigManager2.getInstance().clearCache()
        }
    }

    private companion object {
        const val TEMPLATES = """{"status":1,"error_code":0,"data":{"version":"1","tags":[{"id":7,"sequence":1,"name":"Hot",
            "effects":[{"id":11,"name":"Wave","sequence":1,"classification_tag_id":7,"status":1},
                       {"id":12,"name":"Film","sequence":2,"classification_tag_id":7,"status":1}]}]}}"""
    }
}

package com.lordaren.tuned.fav

import android.os.Looper
import android.view.View
import app.process3.ProcessType
import app.realtime.ConfigManager2
import app.user.GlobalVariableAccess
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.setting.activity.privacy.PrivacySettingCommonFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.network.LoopbackServer
import org.json.JSONArray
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
import java.time.Duration

/**
 * A web page's "my likes" command (1110034) opens the liked page, whose first tab is the liked-songs
 * list: it asks the server for the signed-in user's liked songs and shows them with their count.
 */
@RunWith(RobolectricTestRunner::class)
class VmLikedPageFragmentTest {

    private lateinit var server: LoopbackServer
    private var cylevelId = ""

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        server = LoopbackServer()
        ConfigManager2.getInstance().applyJson(JSONObject()
            .put("listen.cylevel.url.get_user_liked_songs", server.url("/v1/qmx_user_song/get_user_liked_songs")))
        cylevelId = GlobalVariableAccess.getInstance().getStringOrDefault(1022, "")
        GlobalVariableAccess.getInstance().setString(1022, "4242")
    }

    @After
    fun tearDown() {
        GlobalVariableAccess.getInstance().setString(1022, cylevelId)
        server.close()
        ConfigManager2.getInstance().clearCache()
    }

    private fun settle() = repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

    @Test
    fun theLikesCommandOpensTheLikedSongsOfTheUser() {
        server.answer(200, JSONObject().put("status", 1).put("data", JSONObject().put("total", 2).put("has_more", false)
            .put("songs", JSONArray()
                .put(JSONObject().put("mixsongid", 7L).put("name", "Singer - A").put("hash128", "AAAA"))
                .put(JSONObject().put("mixsongid", 8L).put("name", "Singer - B").put("hash128", "BBBB"))))
            .toString(), "application/json")
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        settle()
        // a page on the main screen's stack stands for the web page that sends the command
        TopFragmentProvider.openFragment(PrivacySettingCommonFragment::class.java, null)
        settle()
        val opener = TopFragmentProvider.getCurrentDelegate().getCurrentFragment() as DelegateFragment
        val url = "https://h5.example.test/cylevel/index.html"
        WebBridgeManager(0, url, null, opener, WebBridgeManager.HandlerConfig())
            .invoke(webentity.WebRequest(1110034, "{}", url))
        settle()

        val page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment() as VmLikedPageFragment
        val songs = page.childFragmentManager.fragments.filterIsInstance<VmLikedSongListFragment>().single()
        repeat(60) { if (songs.playCountTextView.text.toString() != "2") settle() }
        assertEquals("2", songs.playCountTextView.text.toString())
        assertEquals(2, songs.viewModel!!.getSongList().size)
        val request = server.received.single { it.path.contains("/get_user_liked_songs") }
        assertEquals("4242", JSONObject(request.bodyText()).getString("user_id"))
        controller.destroy()
    }
}

package com.zaltatro.android.app.flexowebview.sse

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity
import org.json.JSONObject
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
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URLEncoder

/**
 * A web page streams server-sent events through the bridge (command 1120014, sent as a page command
 * with a callback name): the page's SSE extension hands the command to the page's bridge, whose
 * handler opens the connection and answers the callback with the connection's id; a connection that
 * cannot be made is reported to the same callback as closed with reason "error", after which a close
 * for that id answers that the connection no longer exists. A page outside the allowed hosts is refused.
 */
@RunWith(RobolectricTestRunner::class)
class PageSseCommandTest {

    private lateinit var controller: ActivityController<KGFlexoWebActivity>

    @After
    fun tearDown() {
        controller.destroy()
    }

    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    private fun openPage(url: String): KGFelxoWebFragment {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        controller = Robolectric.buildActivity(KGFlexoWebActivity::class.java,
            Intent(app, KGFlexoWebActivity::class.java).putExtra("web_url", url)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<KGFelxoWebFragment>().single()
        val web = webView(page.view!!)!!
        // The page starts loading: its SSE extension takes the page's address.
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        return page
    }

    /** Sends the page command. */
    private fun send(page: KGFelxoWebFragment, args: JSONObject) {
        val command = JSONObject().put("cmd", 1120014).put("callback", "window.onSse").put("jsonStr", args.toString())
        assertTrue(page.handJSBridgeScheme("kugoujsbridge://start.kugou_jsbridge/?" + URLEncoder.encode(command.toString(), "UTF-8")))
    }

    /** The next callback script the page gets (its argument), waiting for the bridge and network threads. */
    private fun nextCallback(page: KGFelxoWebFragment): String {
        val web = webView(page.view!!)!!
        val before = shadowOf(web).lastLoadedUrl
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            val last = shadowOf(web).lastLoadedUrl
            if (last != before && last != null && last.startsWith("javascript:window.onSse(")) {
                return last.removePrefix("javascript:window.onSse(").removeSuffix(")")
            }
        }
        throw AssertionError("the page got no callback")
    }

    @Test
    fun aPageOpensAStreamAndHearsItClose() {
        val page = openPage("https://y.qq.com/sse/index.html")
        // A local server that takes the connection but never answers, until it is closed.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        try {
            send(page, JSONObject().put("type", "create").put("url", "https://localhost:${server.localPort}/stream").put("method", "GET"))
            val answer = JSONObject(nextCallback(page))
            assertEquals(0, answer.getInt("code"))
            val id = answer.getJSONObject("data").getString("id")

            server.close()
            val closed = JSONObject(nextCallback(page))
            assertEquals("close", closed.getString("type"))
            assertEquals(id, closed.getString("id"))
            assertEquals("error", closed.getString("reason"))

            send(page, JSONObject().put("type", "close").put("id", id))
            val gone = JSONObject(nextCallback(page))
            assertEquals(1, gone.getInt("code"))
            assertEquals("连接不存在", gone.getString("message"))
        } finally {
            server.close()
        }
    }

    @Test
    fun aPageOutsideTheAllowedHostsIsRefused() {
        val page = openPage("https://h5.example.test/sse/index.html")

        send(page, JSONObject().put("type", "create").put("url", "https://localhost:1/stream"))
        val refused = JSONObject(nextCallback(page))
        assertEquals(1, refused.getInt("code"))
        assertEquals("当前页面未授权SSE", refused.getString("message"))
    }
}

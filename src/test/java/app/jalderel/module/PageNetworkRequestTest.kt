package app.jalderel.module

import app.bridge3.HttpMethod
import app.bridge3.NetworkInfo2
import app.resources6.BridgeRegistry
import json.JsonObject2
import com.lordaren.jalderel.common.knative.api.JalderelNetworkService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A page's request (NetworkInfo2.toJsonString, sent to the native "KKNetworkModule" as
 * "jsonModuleRequest") reaches the network service with its body (comm + params), headers and
 * staticMap as the page wrote them, and the service's reply reaches the page with "data" as the
 * object the pages read (absent when the response has none).
 */
@RunWith(RobolectricTestRunner::class)
class PageNetworkRequestTest {

    private val saved = BridgeRegistry.networkService

    @After
    fun restore() {
        BridgeRegistry.networkService = saved
    }

    @Test
    fun pageRequestReachesTheServiceWithItsBodyHeadersAndStaticMap() {
        val got = arrayOfNulls<JSONObject>(3)
        var api = ""
        BridgeRegistry.networkService = object : JalderelNetworkService {
            override fun jsonModuleRequest(
                module: String, method: String, url: String, httpType: Int,
                content: JSONObject?, header: JSONObject?, staticMap: JSONObject?,
                callback: JalderelNetworkService.NetworkCallback?
            ) {
                api = "$module|$method|$httpType"
                got[0] = content; got[1] = header; got[2] = staticMap
            }
        }
        val request = NetworkInfo2(
            moduleName = "music.rank",
            apiName = "rank.getConfig",
            url = "https://api.example/rank",
            method = HttpMethod.POST,
            params = "{\"kugou_id\":42}",
            comm = "{\"plat\":\"1\"}",
            headers = "{\"X-Auth\":\"t\"}",
            staticMap = "{\"pageName\":\"rank\"}",
        ).toJsonString()

        KKNetworkModule().b("jsonModuleRequest", request, null)

        assertEquals("music.rank|rank.getConfig|1", api)
        assertEquals(42, got[0]!!.optInt("kugou_id"))
        assertEquals("1", got[0]!!.optString("plat"))
        assertEquals("t", got[1]!!.optString("X-Auth"))
        assertEquals("rank", got[2]!!.optString("pageName"))
    }

    @Test
    fun replyCarriesTheResponseDataAsAnObject() {
        var data: String? = "{\"list\":[7]}"
        BridgeRegistry.networkService = object : JalderelNetworkService {
            override fun jsonModuleRequest(
                module: String, method: String, url: String, httpType: Int,
                content: JSONObject?, header: JSONObject?, staticMap: JSONObject?,
                callback: JalderelNetworkService.NetworkCallback?
            ) {
                callback?.onSuccess(JalderelNetworkService.NetworkJsonRsp(0, "ok", data))
            }
        }
        val replies = ArrayList<JsonObject2>()
        val request = NetworkInfo2(url = "https://api.example/rank", params = "{}").toJsonString()

        KKNetworkModule().b("jsonModuleRequest", request) { replies.add(JsonObject2(it as String)) }
        data = null
        KKNetworkModule().b("jsonModuleRequest", request) { replies.add(JsonObject2(it as String)) }

        assertEquals(7, replies[0].optJsonObject("data")!!.optJsonArray("list")!!.get(0))
        assertNull(replies[1].opt("data"))
        assertEquals("ok", replies[1].optString("msg"))
    }
}

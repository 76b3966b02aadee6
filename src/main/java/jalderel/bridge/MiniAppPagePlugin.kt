/*
 * Opens a page named by the pageName or pageUrl parameter. A pageName of AuthorPage opens a fixed
 * author-page address. Any other name falls back to pageUrl. That URL is redirected to the user's
 * own author page when it points at the same address with id 369 and the current user's id, and is
 * otherwise passed to openMiniAppPage. Every path returns null, and the callback is never used.
 */
package jalderel.bridge

import android.net.Uri
import android.os.Bundle
import app.evvivo.launcher.EvvivoPageLauncher
import json.JsonObject2
import app.resources6.PluginContext
import app.user.CommonEnvManager
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import jalderel.log.JalderelLogger

class MiniAppPagePlugin : JalderelPlugin
{

    private fun openMiniAppPage(pageUri: String, params: JsonObject2) {
        JalderelLogger.debug("MiniAppPlugin", "openMiniAppPage, pageUri=$pageUri, params=$params")
        // An empty address opens nothing, though the request is still logged above.
        if (pageUri.isEmpty()) {
            return
        }

        val bundle = Bundle()
        bundle.putString("source_path", "Jalderel")
        EvvivoPageLauncher.openUrlInFragment(pageUri, bundle)
    }

    override fun handleMethod(context: PluginContext, method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        if (params == null) {
            return null
        }
        val json = JsonObject2(params)
        val pageName = json.optString("pageName")
        val pageParams = json.optJsonObject("params")
        if (pageName == "AuthorPage") {
            openMiniAppPage("https://miniapp.music.example/node/v2?type=3&id=369", pageParams)
        } else {
            JalderelLogger.debug("MiniAppPlugin", "Unknown page: $pageName")
            val pageUrl = json.optString("pageUrl")
            // A parse failure is only printed, and control still reaches openMiniAppPage with the
            // raw pageUrl.
            try {
                if (pageUrl.contains("https://miniapp.music.example/node/v2?type=3&id=369")) {
                    val uri: Uri = Uri.parse(pageUrl)
                    val id = uri.getQueryParameter("id")
                    val kugouId = uri.getQueryParameter("kugouId")

                    //传递过来的是当前登录用户的参数，就跳转 PlayerRouter.openSelfAuthorPage
                    if (id == "369" && kugouId == CommonEnvManager.getUserId().toString()) {
                        PlayerRouter.openSelfAuthorPage()
                        return null
                    }
                }
            } catch (e:Exception) {
                e.printStackTrace()
            }
            openMiniAppPage(pageUrl, pageParams)
        }
        return null
    }
    companion object {

    }
}

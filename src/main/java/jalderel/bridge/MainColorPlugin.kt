/*
 * Loads the image at the imgSrc parameter as a bitmap and passes it to MainColorTarget, which
 * reports its main colour later through the callback. handleMethod itself returns null on every
 * path, so callers get the colour only asynchronously.
 */
package jalderel.bridge

import android.content.Context
import app.bridge2.AppInfoPlugin
import json.JsonObject2
import app.resources6.PluginContext
import com.bumptech.glide.Glide
import com.zaltatro.jalderel.android.KGJalderelRenderActivity
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin

class MainColorPlugin : JalderelPlugin
{

    override fun handleMethod(context: PluginContext, method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        // The method name is not inspected, and with null params the callback is never invoked.
        if (params == null) {
            return null
        }
        val json = JsonObject2(params)
        val imgUrl = json.optString("imgSrc")
        val act = context.findActivity()
        // 不在 Jalderel 渲染页时改用应用级 Context 加载图片
        val ctx: Context = if (act !is KGJalderelRenderActivity) AppInfoPlugin.context else act
        // Glide.with given an Activity ties the load to that activity's lifecycle, while the
        // application context keeps it alive for the whole app.
        Glide.with(ctx).load(imgUrl).asBitmap().into(MainColorTarget(callback))
        return null
    }
    companion object {

    }
}

/*
 * Handles page navigation for the render layer. Closing finishes the context only when it is an
 * Activity, and opening passes the page name, JSON data and hot-reload address to
 * KGJalderelRenderActivity.start.
 */
package evvenex

import android.app.Activity
import android.content.Context
import com.zaltatro.jalderel.android.KGJalderelRenderActivity
import com.tencent.kuikly.core.render.android.adapter.IKRRouterAdapter
import org.json.JSONObject

object JalderelRouterAdapter : IKRRouterAdapter {

    override fun a(context: Context) {
        (context as? Activity)?.finish()
    }

    override fun b(
        context: Context,
        pageName: String,
        pageData: JSONObject,
        hotReloadIp: String
    ) {
        KGJalderelRenderActivity.start(
            context,
            pageName,
            pageData,
            hotReloadIp,
        )
    }
}

/*
 * Builds a new render view for each WidgetType: a button, label, load-more footer, page loading
 * view or status page, each from the given Context.
 */
package com.zaltatro.common.widget.jalderel

import android.content.Context
import com.zaltatro.jalderel.android.widget.KKKGStatusPageView
import com.zaltatro.jalderel.android.widget.KKLoadingView
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

object KGJalderelWidgetCreator {

    enum class WidgetType {
        BUTTON,  //按钮
        LABEL,   //控件
        LOAD_MORE, //加载更多
        COMMON_LOADING, //页面Loading以及状态页
        STATUS //Kuikly页面状态管控
    }

    /**
     * The when has no else branch, so adding a WidgetType without a matching branch here does not
     * compile. Each call returns a new instance, and nothing is cached.
     */
    fun createWidget(widgetType: WidgetType, context: Context): IKuiklyRenderViewExport {
        return when (widgetType) {
            WidgetType.BUTTON -> {
                KKSkinButton(context)
            }

            WidgetType.LABEL -> {
                KKSkinLabel(context)
            }

            WidgetType.LOAD_MORE -> {
                KKLoadingMoreView(context)
            }

            WidgetType.COMMON_LOADING -> {
                KKLoadingView(context)
            }

            WidgetType.STATUS -> {
                KKKGStatusPageView(context)
            }

        }

    }

}

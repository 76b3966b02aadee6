/*
 * Image view that takes a "level" render prop and passes any other prop to the interface's default
 * handling.
 */
package com.zaltatro.jalderel.android.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.kuikly.core.render.android.IKuiklyRenderContext
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

/**
 * 星级 view，"level" 属性目前只被接收，不做渲染
 */
class KKStarLevelView(context: Context) : AppCompatImageView(context), IKuiklyRenderViewExport {

    private var currentLevel: Int = -1

    override var jalderelRenderContext: IKuiklyRenderContext? = null

    override fun setProp(propKey: String, propValue: Any): Boolean {
        // A non-Int level becomes null before reaching applyLevel, which returns true, so the
        // "level" key is always reported as handled.
        return if (propKey == "level") {
            applyLevel(propValue as? Int)
        } else {
            super<IKuiklyRenderViewExport>.setProp(propKey, propValue)
        }
    }

    private fun applyLevel(level: Int?): Boolean {
        return true
    }
}

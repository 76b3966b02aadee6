/*
 * Sizes a FrameLayout so that one side follows the other through an aspect ratio read from XML.
 * The constructor parses aspect_ratio as "w:h" and base_on. onMeasure then turns the computed side
 * into an EXACTLY spec and passes both specs to the superclass. Without a valid ratio it measures
 * like a plain frame layout, and every pass is logged through logDebug.
 */
package com.zaltatro.common.widget.ratioview

import android.content.Context
import android.util.AttributeSet

import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class KGRatioFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : KGUIFrameLayout(context, attrs) {
    /** 宽度计算依据 */
    private var baseOnWidth = true
    /** 宽高比 */
    private var aspectRatioWidth = 0f
    /** 宽高比 */
    private var aspectRatioHeight = 0f

    private val logTag = "xj_KGRatioFrameLayout"

    /**
     * Writes only when DebugLog.isAnyLogEnabled; callers still build their message strings either
     * way.
     */
    fun logDebug(tag: String, text: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(
                tag,
                text,
                this,
                189897685318677L
            ).isSupported
        ) {
            return
        }
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logInfoWithStack(tag, text)
        }
    }

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.KGRatioFrameLayout)
            val ratioString = array.getString(R.styleable.KGRatioFrameLayout_aspect_ratio)
            // base_on 0, or no value since 0 is the default, makes the height follow the width;
            // any other value makes the width follow the height.
            baseOnWidth = array.getInt(R.styleable.KGRatioFrameLayout_base_on, 0) == 0
            array.recycle()
            // Only a string with exactly one colon is used: "16:9" gives 16 and 9, while "16" or
            // "16:9:1" leaves both at 0. A non-numeric side, as in "a:9", becomes 0, and any 0
            // side turns ratio sizing off.
            ratioString?.split(":")?.let {
                if (it.size == 2) {
                    aspectRatioWidth = it[0].toFloatOrNull() ?: 0f
                    aspectRatioHeight = it[1].toFloatOrNull() ?: 0f
                }
            }
        }
    }


    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The id's entry name is used only in log lines; a view without an id logs an empty name.
        val idName = if (id != NO_ID) {
            resources.getResourceEntryName(id)
        } else {
            ""
        }
        logDebug(
            logTag,
            "onMeasure: idName $idName, aspectRatioWidth $aspectRatioWidth, aspectRatioHeight $aspectRatioHeight, baseOnWidth $baseOnWidth"
        )
        // Requiring both sides above zero also keeps both divisions below from dividing by zero.
        if (aspectRatioWidth > 0f && aspectRatioHeight > 0f) {
            if (baseOnWidth) {
                // The spec size is used whatever its mode. For example, width 1080 at 16:9 gives
                // 1080 * 9 / 16 = 607.5, truncated to an exact height of 607. The width spec is
                // passed on unchanged.
                val width = MeasureSpec.getSize(widthMeasureSpec)
                val height = (width * aspectRatioHeight / aspectRatioWidth).toInt()
                val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                logDebug(
                    logTag,
                    "onMeasure1: idName $idName, width $width, height $height, baseOnWidth $baseOnWidth"
                )
                super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
            } else {
                // In the mirror case, height 900 at 16:9 gives 900 * 16 / 9 = 1600 as an exact
                // width, and the height spec is passed on unchanged.
                val height = MeasureSpec.getSize(heightMeasureSpec)
                val width = (height * aspectRatioWidth / aspectRatioHeight).toInt()
                val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                super.onMeasure(newWidthMeasureSpec, heightMeasureSpec)
                logDebug(
                    logTag,
                    "onMeasure2: idName $idName, width $width, height $height, baseOnWidth $baseOnWidth"
                )
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            logDebug(
                logTag,
                "onMeasure3: idName $idName, width $measuredWidth, height $measuredHeight, baseOnWidth $baseOnWidth"
            )
        }
    }
}

/*
 * A TextView that takes props by key through a. Each known key casts its value and applies text,
 * size, typeface or color, and unknown keys go to the inherited handling. Color comes by two
 * paths: "color" sets a fixed color once, while "colorKey" stores a skin key that refreshColor
 * resolves through SkinManager, and resolves again on every updateSkin. While skin is enabled, a
 * skin refresh therefore replaces a fixed color. The remaining overrides only forward to the
 * inherited methods.
 */
package com.zaltatro.common.widget.jalderel

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.UiThread
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.common.utils.DebugLog
import com.tencent.kuikly.core.render.android.IKuiklyRenderContext
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderShadowExport
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.zaltatro.common.utils.ColorGradientUtils
import colorparse.ActivityNameChecker
import skincolor.SkinColorKey
import skin.custom.SkinManager

/**
 * TextView that Jalderel drives through props and that the skin system recolors through updateSkin.
 */
@Suppress("MemberVisibilityCanBePrivate")
class KKSkinLabel(context: Context) : TextView(context), IKuiklyRenderViewExport, ISkinViewUpdate {

    /**
     * This only gates refreshColor and does not recolor or restore anything, so the new setting
     * shows at the next colorKey prop or updateSkin.
     */
    fun setSkinEnable(skinEnable: Boolean) {
        skinEnabled = skinEnable
    }

    override var jalderelRenderContext: IKuiklyRenderContext? = null
    private var onClickCallback: ((Any?) -> Unit)? = null

    private var skinEnabled: Boolean = true
    /**
     * Starts as PRIMARY_TEXT so that a skin refresh has a key even before any colorKey prop
     * arrives.
     */
    private var colorKey = SkinColorKey.PRIMARY_TEXT

    init {
        // A click passes an empty map to onClickCallback and does nothing while that callback is
        // null.
        setOnClickListener {
            onClickCallback?.invoke(emptyMap<String, Any>())
        }
    }

    /**
     * Each branch casts with as, so a value of the wrong type, such as a Double for fontSize,
     * throws instead of being ignored; handled keys return true.
     */
    override fun a(propKey: String, propValue: Any): Boolean {
        return when (propKey) {
            "text" -> {
                applyText(propValue as String)
            }

            "fontSize" -> {
                applyFontSize(propValue as Float)
            }

            "typeface" -> {
                applyTypeface(propValue as Int)
            }


            "colorKey" -> {
                applyColorKey(propValue as Int)
            }

            "color" -> {
                applyColor(propValue as String)
            }

            else -> {
                return super.a(propKey, propValue)
            }
        }
    }

    override fun b(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        return super.b(method, params, callback)
    }


    override fun c(
        name: String,
        value: Any?,
        callback: ((Any?) -> Unit)?
    ): Any? {
        return super.c(name, value, callback)
    }

    override fun d(groupView: ViewGroup) {
        super.d(groupView)
    }

    override fun f(groupView: ViewGroup) {
        super.f(groupView)
    }

    @UiThread
    override fun g() {
        super.g()
    }

    override fun getActivity(): Activity? = super.getActivity()

    override fun getReusable(): Boolean = super.getReusable()

    @UiThread
    override fun j(event: String): Boolean {
        return super.j(event)
    }

    override fun k(): View = super.k()

    override fun onDestroy() {
        super.onDestroy()
    }

    @UiThread
    override fun setShadow(shadow: IKuiklyRenderShadowExport) {
        super.setShadow(shadow)
    }

    override fun updateSkin() {
        refreshColor()
    }

    private fun applyText(text: String): Boolean {
        setText(text)
        return true
    }

    private fun applyFontSize(fontSize: Float): Boolean {
        // The single-argument setTextSize reads the value in sp units.
        setTextSize(fontSize)
        return true
    }

    private fun applyTypeface(typeface: Int): Boolean {
        setTypeface(KKTypefaceCreator.createTypeface(typeface))
        return true
    }

    private fun applyColor(color: String): Boolean {
        setTextColor(ActivityNameChecker.parseColor(color))
        return true
    }


    private fun applyColorKey(colorKey: Int): Boolean {
        // The prop carries an ordinal: 0 picks the first entry, and a number with no entry, such
        // as -1, falls back to PRIMARY_TEXT.
        this.colorKey =
            (SkinColorKey.entries.find { it.ordinal == colorKey } ?: SkinColorKey.PRIMARY_TEXT)

        if (DebugLog.anyLogEnabled) {
            DebugLog.debug("Jalderel", "setColorKey $colorKey, ${this.colorKey}")
        }
        refreshColor()
        return true
    }

    /**
     * With skin disabled the current color stays as it is, whether it came from the color prop or
     * from an earlier refresh.
     */
    private fun refreshColor() {
        if (skinEnabled) {
            val color = SkinManager.getInstance().getColor(colorKey)
            if (DebugLog.anyLogEnabled) {
                DebugLog.debug("Jalderel", "setColorKey ${ColorGradientUtils.colorToHex(color)}")
            }
            setTextColor(color)
        }
    }

    companion object
}

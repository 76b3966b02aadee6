/*
 * A skin-aware text view exported to a cross-platform renderer. Properties arrive by name through
 * a, which sets the text and stores onClickCallback, and the click listener set in init passes an
 * empty map to that stored callback. Named method calls arrive through b, and other keys and
 * methods go to the superclass.
 */
package com.zaltatro.common.widget.jalderel

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.annotation.UiThread

import com.zaltatro.common.widget.SkinTextView
import com.tencent.kuikly.core.render.android.IKuiklyRenderContext
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderShadowExport
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

class KKSkinButton(context: Context) : SkinTextView(context), IKuiklyRenderViewExport {
    private var onClickCallback: ((Any?) -> Unit)? = null

    init {
        setOnClickListener { onClickCallback?.invoke(emptyMap<String, Any>()) }
    }

    /*
     * 导出自定义属性
     * @param propKey 属性key
     * @param propValue 属性值
     */
    override fun a(propKey: String, propValue: Any): Boolean {
        // A text value that is not a String, or a fontSize that is not a Float, throws
        // ClassCastException here instead of returning false.
        return when (propKey) {
            "text" -> applyText(propValue as String)
            "color" -> applyColor(propValue as String)
            "fontSize" -> applyFontSize(propValue as Float)
            "onClickCallback" -> {
                // The safe cast stores null for any value that is not a one-argument function,
                // after which clicks invoke nothing.
                onClickCallback = propValue as? (Any?) -> Unit
                true
            }

            else -> super.a(propKey, propValue)
        }
    }

    private fun applyText(text: String?): Boolean {
        setText(text)
        return true
    }

    private fun applyColor(color: String?): Boolean {
        return true
    }

    private fun applyFontSize(fontSize: Float): Boolean {
        return true
    }

    private fun runTestMethod(params: String?, callback: ((Any?) -> Unit)?) {
        println("KKKGSkinButton test")
        callback?.invoke(mapOf<String, Any>("cursorIndex" to 100))
    }

    /**
     * For test, the returned value is Unit because runTestMethod returns nothing; its callback
     * receives a map with cursorIndex 100.
     */
    override fun b(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        return when (method) {
            "test" -> runTestMethod(params, callback)
            else -> super.b(method, params, callback)
        }
    }

    /**
     * This and each override below forward their arguments to the superclass without change.
     */
    override fun c(method: String, params: Any?, callback: ((Any?) -> Unit)?): Any? {
        return super.c(method, params, callback)
    }

    override fun d(viewContainer: ViewGroup) {
        super.d(viewContainer)
    }

    override fun f(decorView: ViewGroup) {
        super.f(decorView)
    }

    @UiThread
    override fun g() {
        super.g()
    }

    override fun getActivity(): Activity? {
        return super.getActivity()
    }

    override var jalderelRenderContext: IKuiklyRenderContext? = null

    override fun getReusable(): Boolean {
        return super.getReusable()
    }

    @UiThread
    override fun j(eventName: String): Boolean {
        return super.j(eventName)
    }

    override fun k(): View {
        return super.k()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @UiThread
    override fun setShadow(shadow: IKuiklyRenderShadowExport) {
        super.setShadow(shadow)
    }

    companion object
}

/*
 * Abstract base for a custom node that supplies its own platform View. It gets all outside access
 * (script context, properties, CSS attributes, events, view pool, card business delegate) by
 * forwarding to one ITDFNativeNodeDelegate, which attach sets once. Public entry points such as
 * release, attachStyles, updateProperty, createView, mountView and unmountView each pass straight
 * to a protected on* hook that subclasses override. attach must run before any delegate-backed
 * call. The mounted view is held weakly between mountView and unmountView, and measure specs and
 * the last measured size are cached in volatile fields, with size changes pushed to the delegate.
 */
package com.tencent.tdf.core.node.custom

import android.content.Context
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import com.tencent.tdf.core.node.ITDFCardBusinessDelegate
import com.tencent.tdf.core.node.ITDFNativeRenderViewPool
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.JavaCallback
import com.tencent.vectorlayout.scripting.ScriptContext
import com.tencent.vectorlayout.scripting.ScriptValue
import java.lang.ref.WeakReference
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * 自定义DomNode基类
 */
@SdkMark(code = 111)
abstract class TDFCustomNode : ITDFCustomViewCreator {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * Assigned only by attach; any delegate-backed call made before attach throws
     * UninitializedPropertyAccessException because the field is lateinit.
     */
    @Volatile
    private lateinit var delegate: ITDFNativeNodeDelegate
    /**
     * Weak so this node does not keep the view alive; it is null before mount and after unmount.
     */
    @Volatile
    private var viewRef: WeakReference<View>? = null

    open fun attach(delegate: ITDFNativeNodeDelegate) {
        // A second attach throws, so a node is bound to exactly one delegate; onCreate runs only
        // after the field is set, so the hook can already use the delegate.
        if (this::delegate.isInitialized) {
            throw IllegalStateException("delegate is initialized!")
        }
        this.delegate = delegate
        onCreate()
    }

    fun release() {
        onDestroy()
    }

    /**
     * 获取节点对应的非tdf business属性（eg：id, class，animation...等）
     */
    protected open fun getAttribute(key: String): Any? {
        // The CSS lookup wins, and getProperty is consulted only when it returns null, so a key
        // present in both resolves to the CSS value.
        return delegate.getCssAttribute(key) ?: getProperty(key)
    }

    protected open fun getMountedView(): View? {
        // Returns null before mountView, after unmountView, or once the weakly held view has been
        // collected.
        return viewRef?.get()
    }

    protected open fun getScriptContext(): ScriptContext {
        return delegate.scriptContext
    }

    protected open fun runOnDomThread(task: Runnable) {
        delegate.runOnDomThread(task)
    }

    /**
     * 注册脚本接口，回调 onRegisterScriptApi
     */
    fun registerScriptApi() {
        // This public overload only runs the hook; a subclass's onRegisterScriptApi is expected to
        // call the protected two-argument overload below for each callback.
        this.onRegisterScriptApi()
    }

    /**
     * 注册JS接口
     */
    protected open fun registerScriptApi(name: String, callback: JavaCallback) {
        delegate.registerScriptApi(name, callback)
    }

    override fun getNativeRenderViewPool(): ITDFNativeRenderViewPool {
        return delegate.nativeRenderViewPool
    }

    /**
     * 挂载样式
     */
    fun attachStyles() {
        onAttachStyles()
    }

    /**
     * 更新样式
     */
    fun refreshStyles() {
        onRefreshStyles()
    }

    /**
     * 是否为容器
     */
    override fun isContainer(): Boolean {
        return false
    }

    override fun createView(context: Context): View {
        return onCreateView(context)
    }

    protected open fun onCreate() {}

    @CallSuper
    protected open fun onDestroy() {}

    protected open fun onRegisterScriptApi() {}

    @UiThread
    protected abstract fun onCreateView(context: Context): View

    override fun mountView(view: View) {
        // The reference is stored before the hook runs, so onMountView can already reach the view
        // through getMountedView.
        viewRef = WeakReference(view)
        onMountView(view)
    }

    @UiThread
    protected abstract fun onMountView(view: View)

    override fun unmountView(view: View) {
        // The hook runs before the reference is cleared, so getMountedView still returns the view
        // inside onUnmountView.
        onUnmountView(view)
        viewRef = null
    }

    @UiThread
    protected abstract fun onUnmountView(view: View)


    protected open fun onAttachStyles() {}

    protected open fun onRefreshStyles() {}

    fun updateProperty(propertyKey: String, propertyValue: Any?) {
        onPropertyUpdate(propertyKey, propertyValue)
    }

    protected open fun onPropertyUpdate(propertyKey: String, propertyValue: Any?) {

    }

    open fun getProperty(propertyKey: String): Any? {
        return delegate.getDelegateProperty(propertyKey)
    }

    protected open fun setProperty(key: String, value: Any?) {
        delegate.setDelegateProperty(key, value)
    }

    /**
     * Last size forwarded to the delegate; both start at 0, so a first measurement of 0 by 0 is
     * never forwarded.
     */
    @Volatile
    private var measuredWidth = 0

    @Volatile
    private var measuredHeight = 0

    /**
     * Both specs stay null until setMeasureSpec is first called.
     */
    @Volatile
    private var widthMeasureSpec: Int? = null

    @Volatile
    private var heightMeasureSpec: Int? = null

    open fun getCardBusinessDelegate(): ITDFCardBusinessDelegate? {
        return delegate.cardBusinessDelegate
    }

    open val type: String
        get() = delegate.type

    /**
     * 构造一个新的JS 数组对象
     */
    protected open fun newArray(): ScriptValue {
        return delegate.newArray()
    }

    /**
     * 构造一个新的JS 对象
     */
    protected open fun newObject(): ScriptValue {
        return delegate.newObject()
    }

    /**
     * 触发JS事件
     */
    protected open fun triggerEvent(event: String, params: ScriptValue?): Any? {
        // Once released, events are dropped and null is returned instead of reaching the script
        // side.
        if (isReleased) return null
        return delegate.triggerEvent(event, params)
    }

    protected open fun releaseScript(script: Any?) {
        // Does not touch the delegate, so unlike most members it works before attach.
        EasyScript.release(script)
    }

    /**
     * Read from the delegate on each access, so it also needs attach to have run.
     */
    open val isReleased: Boolean
        get() = delegate.isReleased()

    override fun getWidthMeasureSpec(): Int? {
        return widthMeasureSpec
    }

    override fun getHeightMeasureSpec(): Int? {
        return heightMeasureSpec
    }

    override fun setMeasureSpec(widthSpec: Int, heightSpec: Int) {
        heightMeasureSpec = heightSpec
        widthMeasureSpec = widthSpec
    }
    override fun setMeasuredDimension(measuredWidth: Int, measuredHeight: Int) {
        // The delegate is told only when either dimension changes: 100 by 50 sent twice forwards
        // once, then 100 by 60 forwards again.
        if (measuredWidth != this.measuredWidth || measuredHeight != this.measuredHeight) {
            this.measuredWidth = measuredWidth
            this.measuredHeight = measuredHeight
            delegate.setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }
}

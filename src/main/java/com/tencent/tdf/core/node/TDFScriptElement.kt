package com.tencent.tdf.core.node

import androidx.annotation.CallSuper
import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.vectorlayout.core.widget.IVLScriptElement
import com.tencent.vectorlayout.easyscript.FunctionDispatcher
import com.tencent.vectorlayout.scripting.JavaCallback
import com.tencent.vectorlayout.scripting.ScriptValue
import sdk.SdkMark

/**
 * Class for tdf script element.
 */
@SdkMark(code = 111)
abstract class TDFScriptElement internal constructor(internal val node: TDFRenderNode) : IVLScriptElement {
	/**
	 * Filled lazily on the first expansion; registerScriptApi calls made before that are dropped
	 * because the map is still null.
	 */
	private var mApiRegistry: MutableMap<String, JavaCallback>? = null

	private var mCheckApiRegisterCallSuper = false

	private var mScriptProxy: ScriptValue? = null

	private var mFuncDispatcher: FunctionDispatcher? = null

	/**
	 * The card context of current element.
	 */
	protected val cardContext: TDFCardLikeContext = node.cardContext

	/**
	 * Update the value to the script dom proxy.
	 *
	 * @param propertyKey the property key of the script dom proxy that is to update
	 * @param propertyValue the value to update
	 */
	abstract fun updateScriptDataSet(propertyKey: String, propertyValue: Any?)

	/**
	 * The registry is rebuilt only when it is null or empty, so onScriptApiRegister normally runs
	 * once per element.
	 */
	private fun expandScriptObject(target: ScriptValue) {
		val apiRegistry = mApiRegistry
		if (apiRegistry == null || apiRegistry.isEmpty()) {
			mApiRegistry = HashMap()
			mCheckApiRegisterCallSuper = false
			onScriptApiRegister()
			// Reset before the hook and checked after it, so an override that skips
			// super.onScriptApiRegister() fails here.
			if (!mCheckApiRegisterCallSuper) throw IllegalStateException("must call super.onScriptApiRegister()")
		}
		if (mFuncDispatcher == null) {
			mFuncDispatcher = object : FunctionDispatcher() {
				override fun dispatchScriptFunction(
					funcName: String,
					receiver: ScriptValue,
					args: ScriptValue,
				): Any? {
					// Reads the registry at call time, so an entry added to the map later is still
					// found by name; an unknown name returns null.
					val callback = mApiRegistry!![funcName]
					if (callback != null) return callback.invoke(receiver, args)
					return null
				}
			}
		}
		// Only the names present now are exposed to the target object.
		cardContext.scriptEnv.registerFunctionDispatcher(target, mApiRegistry?.keys?.toTypedArray(), mFuncDispatcher)
		onScriptValueExpanded(target)
	}

	/**
	 * Override this method to handle after the dom proxy has been expanded.
	 *
	 * @param scriptValue the expanded dom proxy
	 */
	protected open fun onScriptValueExpanded(scriptValue: ScriptValue?) {}

	/**
	 * Return the dom proxy.
	 */
	override fun asScriptObject(): ScriptValue {
		// A released proxy is treated as absent and a fresh one is built.
		if (mScriptProxy != null && !mScriptProxy!!.isReleased) return mScriptProxy!!
		val argv: ScriptValue?
		val factory = cardContext.scriptEnv.createObject()
		argv = factory
		// The script side of _createDomProxy is expected to call _expand with the object to fill;
		// that argument is released once expansion is done.
		argv.registerFunction("_expand") { _: ScriptValue?, args: ScriptValue ->
			val optScriptValue = args.getScriptValue(0)
			expandScriptObject(optScriptValue)
			optScriptValue.release()
		}
		val global = cardContext.scriptEnv.globalThis()
		mScriptProxy = global.executeValueFunction("_createDomProxy", argv)
		// The global object and the factory argument are only needed for the call, so both are
		// released right after it.
		global.release()
		argv.release()
		return mScriptProxy!!
	}

	/**
	 * Override this method to register the api to the script vm
	 */
	@CallSuper
	protected open fun onScriptApiRegister() {
		mCheckApiRegisterCallSuper = true
	}

	/**
	 * Register the api to the script vm.
	 *
	 * @param method the method name of the api
	 * @param callback the callback of the api
	 */
	fun registerScriptApi(method: String, callback: JavaCallback) {
		if (mApiRegistry != null) mApiRegistry!![method] = callback
	}

	@CallSuper
	internal open fun release() {
		// The proxy is released and cleared, so the next asScriptObject call creates a new one.
		if (mScriptProxy != null) mScriptProxy!!.release()
		mScriptProxy = null
	}
}

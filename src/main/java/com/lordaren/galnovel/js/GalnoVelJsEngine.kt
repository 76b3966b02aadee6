/*
 * Declares the JS engine contract: set up the engine, install a bridge script whose callNative
 * lets JS call native module methods, run script files from assets or disk, and answer JS through
 * a callbackId.
 */
package com.lordaren.galnovel.js

import android.content.Context

/*
 * js 引擎接口, 子类实现
 */
abstract class GalnoVelJsEngine(protected val context: Context) {

    interface ResultCallback {
        fun onCallback(succeed: Boolean)
    }

    interface JsBridgeCallback {
        fun callNative(module: String, method: String, callbackId: String, params: String?)
    }

    abstract fun init(callback: ResultCallback?)
    abstract fun initJsBridge(jsBridgeAssetFile: String, jsBridgeCallback: JsBridgeCallback, callback: ResultCallback?)
    abstract fun runJsFile(jsFilePath: String, isAssetFile: Boolean, callback: ResultCallback?)
    abstract fun callJs(callbackId: String, params: String, callback: ResultCallback?)
    abstract fun destroy()
}

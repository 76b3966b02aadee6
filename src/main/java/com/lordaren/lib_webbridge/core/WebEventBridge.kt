/*
 * Routes actions from web pages to registered plugins and sends events back to the page. It also
 * keeps a process-wide list of live bridges so that events can go to every page or to every page
 * but this one. Each instance adds its ILibWebBridge to that list when built and removes it in
 * onDestroy, which then swaps the webview for IWebViewDefault. addPlugin maps each action name to
 * one plugin and keeps any displaced plugin in a second map; the two onWebBridge overloads look
 * actions up in both maps and report the outcome through BridgeReport. Lifecycle and result calls
 * go to the plugins, to the proxies of the optional BridgeProxyManager, or to both, under a lock
 * on this instance.
 */
package com.lordaren.lib_webbridge.core

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.lordaren.lib_webbridge.ILibWebBridge
import com.lordaren.lib_webbridge.util.GsonUtil
import com.lordaren.lib_webbridge.util.WebLog
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

open class WebEventBridge(val iLibWebBridge: ILibWebBridge, var webview: IWebView,
                     val bridgeProxyManager: BridgeProxyManager?) : BridgeEvent,BridgeContext {

    companion object {

        const val TAG = "WebEventBridge"
        /**
         * Shared by every instance; bridges are added in init and removed in onDestroy. Being a
         * CopyOnWriteArrayList, an iteration walks a snapshot, so adds and removes during a
         * broadcast do not disturb it.
         */
        val libwebbridgeList = CopyOnWriteArrayList<ILibWebBridge>()

         /**
          * Sends cmd to each registered bridge whose proxy manager has cmd registered. The result
          * is sendRes as it stands after the last bridge visited. Example: with three bridges
          * where the first two succeed and the third fails, it returns false. A bridge with an
          * unregistered cmd leaves sendRes at the previous bridge's value.
          */
         fun sendEventToAllWebs(cmd: String, eventMsg: BridgeBaseEventMsg): Boolean {

            var sendRes = false

            // With no bridges, returns false without sending anything.
            if(libwebbridgeList.size<1){
                return sendRes
            }

            try {
                libwebbridgeList.iterator().apply {
                  while (hasNext()){

                      val libWeb = next()

                      // A null entry, context or proxy manager ends the whole walk at once and
                      // returns the result so far, so later bridges get nothing.
                      if(libWeb == null){
                          WebLog.w(TAG,"sendEventToAllWebs: iLibWebBridge is null,iLibWebBridge+$libWeb")
                          return sendRes
                      }

                      val bridgeContext = libWeb.bridgeContext
                      if(bridgeContext == null){
                          WebLog.w(TAG,"sendEventToAllWebs: bridgeContext is null,iLibWebBridge+$libWeb")
                          return sendRes
                      }

                      val proxyManager = bridgeContext.proxyManager
                      if(proxyManager == null){
                          WebLog.w(TAG,"sendEventToAllWebs: proxyManager is null,iLibWebBridge+$libWeb")
                          return sendRes
                      }

                      // Only events the bridge's proxy manager has registered reach its page; the
                      // first sendEvent argument is always empty here.
                      if(libWeb.bridgeContext.proxyManager.getEventState(cmd)){

                          sendRes=libWeb.sendEvent("", cmd, eventMsg)

                      }else{
                          WebLog.w(TAG,"sendEventToAllWebs: do nothing,cmd=$cmd is unregistered, iLibWebBridge=$libWeb")
                      }

                      if(!sendRes){

                          WebLog.w(TAG,"sendEventToAllWebs: is err,cmd=$cmd, iLibWebBridge=$libWeb")

                      }


                  }

                }
            }catch (ex : Exception){

                // Any exception returns false, even if earlier bridges already received the event.
                WebLog.e(TAG,"sendEventToAllWebs: err > $ex")
                return false

            }


            return sendRes
        }

        /**
         * Unlike sendEventToAllWebs, this skips the registration check. It wraps cmd and eventMsg
         * in a PostEventMsg and sends it to every page under the fixed event name
         * "receiveMessageToWeb", so the page must read eventName from the message. The result is
         * again that of the last bridge visited.
         */
        fun sendPostToAllWebs(cmd: String, eventMsg: BridgeBaseEventMsg): Boolean {

            var sendRes = false

            if(libwebbridgeList.size<1){
                return sendRes
            }


            try {
                libwebbridgeList.iterator().apply {
                    while (hasNext()){

                        val libWeb = next()

                        if(libWeb == null){
                            WebLog.w(TAG,"sendEventToAllWebs: iLibWebBridge is null,iLibWebBridge+$libWeb")
                            return sendRes
                        }

                        val bridgeContext = libWeb.bridgeContext
                        if(bridgeContext == null){
                            WebLog.w(TAG,"sendEventToAllWebs: bridgeContext is null,iLibWebBridge+$libWeb")
                            return sendRes
                        }

                        val proxyManager = bridgeContext.proxyManager
                        if(proxyManager == null){
                            WebLog.w(TAG,"sendEventToAllWebs: proxyManager is null,iLibWebBridge+$libWeb")
                            return sendRes
                        }

                        val postEventMsg = PostEventMsg().apply {
                            eventName = cmd
                            data = eventMsg
                        }

                        val postMessageData = PostMessageData().apply {
                            // eventName and data are serialized into one JSON text in the message
                            // field, not sent as separate fields.
                            message = GsonUtil.getsGson().toJson(postEventMsg)
                        }

                        sendRes=libWeb.sendEvent("", "receiveMessageToWeb", postMessageData)

                        if(!sendRes){

                            WebLog.w(TAG,"sendEventToAllWebs: is err,cmd=$cmd, iLibWebBridge=$libWeb")

                        }

                    }

                }
            }catch (ex : Exception){

                WebLog.e(TAG,"sendEventToAllWebs: err > $ex")
                return false

            }


            return sendRes
        }

    }

    /**
     * Bound to the main looper. runOnUiThread always posts, even from the main thread, so posted
     * work runs later, never inline.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mPluginList = mutableListOf<WebBridgePlugin>()
    /**
     * The action name maps to the plugin that now owns it; the most recently added plugin claiming
     * an action wins.
     */
    protected val mActionMap = mutableMapOf<String, WebBridgePlugin>()
    /**
     * Holds the plugin displaced from an action by a later one. Only one is kept per action, so a
     * third claimant overwrites the first displaced plugin.
     */
    private val mOldActionMap = mutableMapOf<String, WebBridgePlugin>()
    /**
     * Maps a request code to the plugin that started the activity; the entry is dropped once a
     * result for that code arrives.
     */
    private var mRequestCodeMap = mutableMapOf<Int,WebBridgePlugin>()
    val bridgeCallback: BridgeCallback
    val bridgeSendEvent: BridgeSendEvent
    val eventManager: BridgeEventManager

    /**
     * eventManager is built from bridgeSendEvent, so it must be created after it.
     */
    init {
        WebLog.i(TAG,"WebEventBridge init, libwebbridgeList addLibWebBridge: $iLibWebBridge ${iLibWebBridge.bridgeContext?.iWebView?.currentUrl()?:"unknown"}")
        libwebbridgeList.add(iLibWebBridge)
        bridgeCallback = BridgeCallbackImpl(webview)
        bridgeSendEvent = BridgeSendEventImpl(iLibWebBridge,webview)
        eventManager = BridgeEventManager(bridgeSendEvent)
    }

    fun callback(data: JSONObject){
        runOnUiThread {
            bridgeCallback.callback(data)
        }
    }

    /**
     * The Bundle form checks mOldActionMap first. When two plugins claim an action, the displaced
     * one handles it, and the newer one is not tried even if the older returns false. The JSON
     * overload uses the opposite order.
     */
    override fun onWebBridge(type: Int, action: String?, data: Bundle?,bridgeCallback: BridgeCallback?): Boolean {

        if(action==null){
            WebLog.e(TAG,"onWebBridge return false,cause: action is null")
            return false
        }

        if(data==null){
            WebLog.e(TAG,"onWebBridge return false,cause: data is null")
            return false
        }

        // A caller-supplied callback takes precedence; otherwise replies go through this bridge's
        // own BridgeCallbackImpl.
        val callbackRes = bridgeCallback?:this.bridgeCallback//回调接口，为null，用bridge-manager的defult回调

        mOldActionMap[action]?.let {
            WebLog.d(TAG,"onWebBridge: plugin=${it.javaClass.name}")
            val pluginResult =  it.onEvent(type, action, data,callbackRes)
            BridgeReport.reportActionHandle(action,"bundle",if(pluginResult){"done"}else{"proxyUnSupport"},url)
            return pluginResult
        }

        mActionMap[action]?.let {
            WebLog.d(TAG,"onWebBridge: plugin=${it.javaClass.name}")
            val pluginResult =  it.onEvent(type, action, data,callbackRes)
            BridgeReport.reportActionHandle(action,"bundle",if(pluginResult){"done"}else{"proxyUnSupport"},url)
            return pluginResult
        }

        WebLog.e(TAG,"onWebBridge: unsupport web action: $action")
        BridgeReport.reportActionHandle(action,"bundle","pluginUnSupport",url)
        return false

    }

    fun sendEvent(param: Bundle): Boolean {
        return false
    }

    fun callback(cmd: String, msg: String) {
        runOnUiThread {
            bridgeCallback.callback(cmd, msg)
        }
    }

    override fun getProxyManager(): BridgeProxyManager? {
        return bridgeProxyManager
    }

    /**
     * The registration check uses the proxy manager reached through iLibWebBridge.bridgeContext,
     * not the bridgeProxyManager field. dataJson is wrapped as a string with code 0; if
     * serialization throws, an error wrapper with code -60 is sent instead, so the page still
     * receives the event.
     */
    fun sendEvent(cmd: String, dataJson: String): Boolean {
       
        //伪造事件检查
        if(!iLibWebBridge.bridgeContext.proxyManager.getEventState(cmd)){
            WebLog.w(TAG,"sendEvent: err, event= $cmd is unregistered !!!")
            BridgeReport.reportSendEvent(cmd,"unregister")
            return false
        }

        val eventRsp = try {

            GsonUtil.getsGson().toJson(BridgeBaseRspWrap<String>(0L, dataJson))

        } catch (ex : Exception){

            WebLog.e(TAG,"sendEvent: err",ex)
            GsonUtil.getsGson().toJson(BridgeBaseRspErrWrap("send event err: ${ex.cause}", -60L, "").toString())
        }

        return webview.sendEvent(cmd, eventRsp)
    }

    /**
     * Same flow as the String overload, but data is serialized as an object nested in the wrapper
     * rather than as a string.
     */
    fun sendEvent(cmd: String, data: Any?): Boolean {
        //伪造事件检查
        if(!iLibWebBridge.bridgeContext.proxyManager.getEventState(cmd)){
            WebLog.w(TAG,"sendEvent: err, event= $cmd is unregistered !!!")
            BridgeReport.reportSendEvent(cmd,"unregister")
            return false
        }

        val eventRsp = try {

            GsonUtil.getsGson().toJson(BridgeBaseRspWrap<Any>(0L, data))

        } catch (ex : Exception){

            WebLog.e(TAG,"sendEvent: err",ex)
            GsonUtil.getsGson().toJson(BridgeBaseRspErrWrap("send event err: ${ex.cause}", -60L, "").toString())
        }
        return webview.sendEvent(cmd, eventRsp)
    }

    /**
     * The newest plugin runs first. If it returns false, the displaced plugin for the same action
     * gets a try, and its result is the one reported and returned. Example: A and then B both
     * claim "share"; B runs, returns false, then A runs.
     */
    override fun onWebBridge(type: Int, action: String?, jsonData: String?,bridgeCallback: BridgeCallback?): Boolean {
        if(action==null){
            WebLog.e(TAG,"onWebBridge return false,cause: action is null")
            return false
        }

        if(jsonData==null){
            WebLog.e(TAG,"onWebBridge return false,cause: data is null")
            return false
        }

        val callbackRes = bridgeCallback?:this.bridgeCallback//回调接口，为null，用bridge-manager的defult回调
        mActionMap[action]?.let {
            WebLog.d(TAG,"onWebBridge: plugin: [${it.javaClass.name}]")
            var pluginResult =  it.onEvent(type, action, jsonData,callbackRes)
            if(!pluginResult){

                mOldActionMap[action]?.let {

                    oldMap->
                    WebLog.d(TAG,"onWebBridge: to mOldActionMap plugin=${oldMap.javaClass.name}")
                    pluginResult =  oldMap.onEvent(type, action, jsonData,callbackRes)

                }

            }
            BridgeReport.reportActionHandle(action,"json",if(pluginResult){"done"}else{"proxyUnSupport"},url)
            return pluginResult
        }

        mOldActionMap[action]?.let {
            WebLog.d(TAG,"onWebBridge: plugin=${it.javaClass.name}")
            val pluginResult =  it.onEvent(type, action, jsonData,callbackRes)
            BridgeReport.reportActionHandle(action,"json",if(pluginResult){"done"}else{"proxyUnSupport"},url)
            return pluginResult
        }

        WebLog.e(TAG,"onWebBridge: unsupport web action: $action")
        BridgeReport.reportActionHandle(action,"json","pluginUnSupport",url)
        return false
    }

    /**
     * Delivery happens later on the main thread, so the returned true says nothing about whether
     * any page got the event; failures are only logged. This bridge is skipped by equality.
     */
    override fun sendEventToOtherWebs(cmd: String?, dataJson: Any?):Boolean {

        runOnUiThread {

            libwebbridgeList.apply {

                for(libWebBridgeItem in this){

                    if(libWebBridgeItem==iLibWebBridge){
                        continue
                    }

                    if(!libWebBridgeItem.sendEvent("", cmd, dataJson)){

                        WebLog.e(TAG,"send err:$libWebBridgeItem, $cmd $dataJson")

                    }
                }

            }
        }
        return true
    }

    /**
     * Example: A claims {"x","y"}, then B claims {"y"}. Afterwards mActionMap holds x→A and y→B,
     * and mOldActionMap holds y→A. Every plugin joins mPluginList, even one whose actions were all
     * later taken over, so it still receives lifecycle calls.
     */
    fun addPlugin(plugin: WebBridgePlugin) {
        synchronized(this) {
            plugin.actionSet.forEach { action ->
                if (mActionMap.containsKey(action)) {
                    WebLog.w(TAG,"addPlugin: action err, action=$action exist in${(mActionMap[action] as WebBridgePlugin).javaClass.name},current plugin is ${plugin.javaClass.name}")
                    //把原来的插件留着，新插件顶替占位
                    mOldActionMap[action] = mActionMap[action] as WebBridgePlugin
                    mActionMap[action] = plugin
                }else{
                    mActionMap[action] = plugin
                }
            }
            mPluginList.add(plugin)
        }
    }

    /**
     * Each addPlugin call takes the lock on its own, so another thread's additions may interleave
     * between plugins.
     */
    fun addPlugins(plugins: List<WebBridgePlugin>) {
        plugins.forEach { plugin ->
            addPlugin(plugin)
        }
    }

    fun attachKeyboardFragment(fragment: Fragment){
        webview.attachKeyboardFragment(fragment)
    }

    /**
     * The current page URL, attached to every action report.
     */
    protected val url: String?
        get() {
            if(webview==null){
                WebLog.w(TAG,"getUrl, webview is null")
                return ""
            }
            return webview.currentUrl()
        }


    override fun getWebViewFragment(): Fragment? {
        return webview.baseFragment
    }

    override fun getIWebView(): IWebView {
        return webview
    }

    override fun getLibWebBridge(): ILibWebBridge {
        return iLibWebBridge
    }

    /**
     * Only the plugin that started the request sees the result, and only once; the entry is
     * removed even when no plugin matched. Every proxy then gets the result, whatever the request
     * code.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        mRequestCodeMap[requestCode]?.let {

            it.onActivityResult(requestCode,resultCode,data)

        }

        mRequestCodeMap.remove(requestCode)

        synchronized(this) {

            bridgeProxyManager?.currentProxyList?.forEach { proxy->
                proxy.onActivityResult(requestCode,resultCode,data)
            }

        }
    }

    /**
     * Only proxies get onCreate; plugins are notified through onRegister.
     */
    fun onCreate() {
        synchronized(this) {

            bridgeProxyManager?.currentProxyList?.forEach { proxy->
                proxy.onCreate(this)
            }

        }
    }

    /**
     * Plugins are destroyed and the list cleared, then proxies are notified. After that the bridge
     * leaves the shared list so broadcasts stop reaching it. Finally the webview is swapped so
     * later calls on this instance go to IWebViewDefault rather than the old view.
     */
    fun onDestroy() {
        synchronized(this) {
            mPluginList.iterator().apply {
                while (hasNext()) {
                    next().onDestroy()
                }
            }
            mPluginList.clear()

            bridgeProxyManager?.currentProxyList?.forEach { proxy->
                proxy.onDestroy(this)
            }

            WebLog.i(TAG,"libwebbridgeList onDestroy,removeLibWebBridge: $iLibWebBridge")
            libwebbridgeList.remove(iLibWebBridge)

            webview = IWebViewDefault()
        }
    }

    fun onPause() {
        synchronized(this) {
            mPluginList.iterator().apply {
                while (hasNext()) {
                    next().onPause()
                }
            }

            bridgeProxyManager?.currentProxyList?.forEach { proxy->
                proxy.onPause(this)
            }

        }
    }

    /**
     * Gives each plugin this bridge as its context; proxies are not called here.
     */
    fun onRegister() {
        synchronized(this) {
            mPluginList.iterator().apply {
                while (hasNext()) {
                    next().onRegister(this@WebEventBridge)
                }
            }
        }
    }

    /**
     * Only proxies receive permission results.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {

        synchronized(this) {

            bridgeProxyManager?.currentProxyList?.forEach { proxy->
                proxy.onRequestPermissionsResult(requestCode,permissions,grantResults)
            }

        }
    }

    fun onResume() {
        synchronized(this) {
            mPluginList.iterator().apply {
                while (hasNext()) {
                    next().onResume()
                }
            }

            bridgeProxyManager?.currentProxyList?.forEach { proxy->
                proxy.onResume(this)
            }

        }
    }

    /**
     * Runs the block on the main thread via mHandler.
     */
    fun runOnUiThread(runnable: () -> Unit) {
        mHandler.post {
            runnable()
        }
    }

    fun startActivityForResult(
        plugin: WebBridgePlugin,
        intent: Intent,
        requestCode: Int,
        options: Bundle?
    ) {
        // Recorded before launching so onActivityResult can route the result. A second start with
        // the same code replaces the earlier plugin.
        mRequestCodeMap[requestCode] = plugin
        webview.startActivityForResult(intent, requestCode, options)
    }
}

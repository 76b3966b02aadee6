/*
 * WebBridgeCenter joins a web container to LibWebBridge. onContainCreate registers an IWebView
 * adapter whose calls go either to the container wrapper or to callbackToWeb, which wraps a
 * command and message in a "jsEvent" request sent through the wrapper. Proxies added before the
 * bridge reports init are held in a pending list and flushed after the global proxies in
 * onWebBridgeInit. Resume, pause and destroy are passed on to the bridge. A back press is
 * swallowed while forbid-slip is set and otherwise becomes a "closeWebview" request to the bridge.
 */
package com.lordaren.lib_webcontain_core.bridge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment

import com.lordaren.karaoke.lib_remoteview.model.MethodAction
import com.lordaren.karaoke.lib_remoteview.model.RequestModel
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel
import com.lordaren.karaoke.lib_remoteview.utils.GsonUtil
import com.lordaren.lib_webbridge.LibWebBridge
import com.lordaren.lib_webbridge.core.BridgeCallback
import com.lordaren.lib_webbridge.core.BridgeProxyBase
import com.lordaren.lib_webbridge.core.IWebView
import com.lordaren.lib_webcontain_base.util.WLog
import com.lordaren.lib_webcontain_core.LibWebContainEnv
import com.lordaren.lib_webcontain_core.contain.IWebContainBridgeWrapper
import com.lordaren.lib_webcontain_core.engine.IWebContainLifecycle
import com.lordaren.lib_webcontain_core.engine.IWebEngineLifecycle
import com.lordaren.lib_webcontain_core.engine.WebContainContext
import com.lordaren.lib_webcontain_core.engine.action.JsCallReq

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * webview请求通信的中心
 */
class WebBridgeCenter(private val mWebContainBridgeWrapper: IWebContainBridgeWrapper) :
    IWebContainLifecycle, IWebBridgeCenter {
    /**
     * Stays null until init runs; every adapter lookup below checks it and falls back to an empty
     * string, null or a new Fragment.
     */
    private var mWebContainContext: WebContainContext? = null
    private val mLibWebBridge: LibWebBridge = LibWebBridge()
    /**
     * While true, onContainBackPressed consumes the back press without asking the bridge to close
     * anything.
     */
    private var isForbidSlip = false

    // 新增kg webbridge
    private var webBridgeHandler: IWebBridgeHandler? = null

    // bridge初始化前先缓存待添加的proxy
    private var mNeedCacheProxy = true
    /**
     * Holds proxies added while mNeedCacheProxy is true; the flag is cleared only in the two
     * branches that flush a non-empty pending list.
     */
    private val mPendingProxyList = ArrayList<BridgeProxyBase>()

    companion object{
        private const val TAG = "WebBridgeCenter"
    }

    /**
     * Call this before the adapter is used, or its URL, context, root view and fragment lookups
     * return their empty fallbacks.
     */
    fun init(webContainContext: WebContainContext) {
        mWebContainContext = webContainContext
    }

    override fun onContainCreate() {
        // The adapter is the bridge's only route back into this class and the container wrapper,
        // so this must run before the bridge can deliver calls or report init.
        mLibWebBridge.onWebCreate(object : IWebView {
            override fun callback(cmd: String?, msg: String?) {
                this@WebBridgeCenter.callbackToWeb(cmd, msg)
            }

            // The whole JSON object is sent as the message under the command named by its
            // "callback" field, so {"callback":"cb1","x":1} becomes callbackToWeb("cb1", that JSON
            // text); a missing key logs the JSONException, leaves the name empty and nothing is
            // sent.
            override fun callback(data: JSONObject?) {
                var callback = ""
                try {
                    callback = data!!.getString("callback")
                } catch (e: JSONException) {
                    WLog.e(TAG, "callBack: trans to json err ", e)
                }
                if (TextUtils.isEmpty(callback)) {
                    WLog.e(TAG, "callback is null,do nothing ")
                    return
                }
                callbackToWeb(callback, data.toString())
            }

            override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
            }

            override fun setWindow(
                width: String?,
                height: String?,
                color: String?
            ) {
                getMWebContainBridgeWrapper().setWindow(width, height, color)
            }

            override fun finish() {
                getMWebContainBridgeWrapper().closeWeb()
            }

            override fun setForbidSlip(forbidSlip: Boolean) {
                this@WebBridgeCenter.setForbidSlip(forbidSlip)
            }

            override fun setForbidBigFont() {
                WLog.i(TAG, "setForbidBigFont")
            }

            override fun attachKeyboardFragment(fragment: Fragment?) {
            }

            override fun currentUrl(): String {
                // Returns the init-params URL, or "" when the context, the params or the URL is
                // null.
                return if (mWebContainContext != null && mWebContainContext!!.getWebInitParams() != null) {
                    val url = mWebContainContext!!.getWebInitParams()!!.url
                    if (url != null) {
                        return url
                    }
                    ""
                } else ""
            }

            override fun onExtendModelAdd() {
            }

            override fun getKeyboardView(): View? {
                return if (mWebContainContext != null) {
                    mWebContainContext!!.getRootView()
                } else null
            }

            // The bridge signals readiness here, which triggers registration of the global and
            // cached proxies.
            override fun onBridgeInit() {
                onWebBridgeInit()
            }

            override fun dealOnBackPressedReal(): Boolean {
                return this@WebBridgeCenter.getMWebContainBridgeWrapper().dealOnBackPressedReal()
            }

            // Delivery is not checked, so this reports true for every call.
            override fun sendEvent(cmd: String?, msg: String?): Boolean {
                callbackToWeb(cmd, msg)
                return true
            }

            override fun getPlatform(): Int {
                return LibWebContainEnv.getPlatform()
            }

            override fun getContext(): Context? {
                return if (mWebContainContext != null) {
                    mWebContainContext!!.getParentContext()
                } else null
            }

            override fun getBaseFragment(): Fragment {
                // When no container fragment is reachable, a new Fragment that is attached to
                // nothing is returned instead.
                return if (mWebContainContext != null && mWebContainContext!!.getIWebContain() != null && mWebContainContext!!.getIWebContain()!!.fragment != null) {
                    mWebContainContext!!.getIWebContain()!!.fragment!!
                } else Fragment()
            }
        })
    }

    override fun onContainResume() {
        mLibWebBridge.onWebResume()
    }

    override fun onContainPause() {
        mLibWebBridge.onWebPause()
    }

    override fun onContainStop() {}
    /**
     * The bridge is torn down first, then the optional handler set through setIWebBridgeHandler.
     */
    override fun onContainDestroy() {
        mLibWebBridge.onWebDestroy()

        webBridgeHandler?.destroy()
    }

    /**
     * Returning true tells the caller the back press was consumed.
     */
    override fun onContainBackPressed(): Boolean {
        if (isForbidSlip) {
            WLog.i(TAG, "#web onBackPressed: isForbidSlip")
            return true
        }
        // 返回关闭
        return tryCloseWebView("back")
    }

    /**
     * For example cmd "onPay" with msg "{...}" is serialized by Gson as a JsCallReq and carried as
     * the data of a RequestModel named "jsEvent"; no callback is attached, so no response comes
     * back.
     */
    override fun callbackToWeb(cmd: String?, msg: String?) {
        val jsCallReq = JsCallReq(cmd, msg)
        val requestModel = RequestModel("jsEvent", GsonUtil.getsGson().toJson(jsCallReq))
        val methodAction = MethodAction(requestModel, null)
        mWebContainBridgeWrapper.requestWeb(methodAction)
    }

    override fun callbackToWeb(url: String) {
        mWebContainBridgeWrapper.callbackToWeb(url)
    }

    fun getMWebContainBridgeWrapper(): IWebContainBridgeWrapper {
        return mWebContainBridgeWrapper
    }

    private fun handleNewWebBridge() {
    }

    /**
     * A null list is ignored; each proxy is registered in list order.
     */
    private fun addBridgeProxyList(bridgeProxyList: List<BridgeProxyBase>?) {
        if (bridgeProxyList == null) {
            return
        }
        for (proxy in bridgeProxyList) {
            mLibWebBridge.addBridgeProxy(proxy)
        }
    }

    /**
     * Global proxies are registered before the cached ones, and the cache is copied before being
     * flushed and cleared.
     */
    private fun onWebBridgeInit() {
        // 是kg容器,加入全局的proxy.
        val proxyList = mWebContainBridgeWrapper.getGlobalProxy()
        addBridgeProxyList(proxyList)

        // 先增加进去
        if (mPendingProxyList.size > 0) {
            val pendingBridgeProxyList = ArrayList<BridgeProxyBase>()
            pendingBridgeProxyList.addAll(mPendingProxyList)
            addBridgeProxyList(pendingBridgeProxyList)
            mNeedCacheProxy = false
            mPendingProxyList.clear()
        }
    }

    /**
     * There are three paths: cache while mNeedCacheProxy is set, flush the cache together with the
     * new proxy, or, with an empty cache, hand the single proxy to resetBridgeProxy instead of
     * addBridgeProxy.
     */
    override fun addBridgeProxy(bridgeProxy: BridgeProxyBase) {
        if (mNeedCacheProxy) {
            WLog.w(TAG, "addBridgeProxy, just cache ,mNeedCacheProxy:$bridgeProxy")
            mPendingProxyList.add(bridgeProxy)
            return
        }
        if (mPendingProxyList.size > 0) {
            WLog.i(TAG, "addBridgeProxy,add proxy with cache")
            val pendingBridgeProxyList = ArrayList<BridgeProxyBase>()
            pendingBridgeProxyList.addAll(mPendingProxyList)
            pendingBridgeProxyList.add(bridgeProxy)
            addBridgeProxyList(pendingBridgeProxyList)
            mNeedCacheProxy = false
            mPendingProxyList.clear()
        } else {
            WLog.i(TAG, "addBridgeProxy,add proxy now!")
            mLibWebBridge.resetBridgeProxy(bridgeProxy)
        }
    }

    override fun getLibWebBridge(): LibWebBridge {
        return mLibWebBridge
    }

    /**
     * Returns the handler's response, or an empty ResponseModel when no handler is set or the
     * handler returns null.
     */
    fun handleWebView(action: MethodAction, iWebEngineLifecycle: IWebEngineLifecycle): ResponseModel {

        var error = webBridgeHandler?.handleWebViewAction(action, iWebEngineLifecycle)
        if (error == null){
            error = ResponseModel()
        }
        return error
    }

    fun handleWebCall() {
    }

    /**
     * 处理hippy请求,结果通过action的callback返回
     */
    fun handleEvvivo(action: MethodAction): ResponseModel {
        // The request data must be JSON shaped like JsCallReq; its method and args are passed to
        // the bridge unchanged.
        val jsCallReq: JsCallReq =
            GsonUtil.getsGson().fromJson(action.request.data, JsCallReq::class.java)
        // Only the two-argument callback forwards a result, wrapped with code 200 in
        // action.callback; the JSON-object variant is ignored.
        mLibWebBridge.handleEvvivoRequest(jsCallReq.method, jsCallReq.args, object : BridgeCallback {
            override fun callback(jsonObject: JSONObject?) {
            }

            override fun callback(cmd: String?, msg: String?) {
                WLog.i(TAG, "handleEvvivo-callback: cmd=$cmd, msg=$msg")
                if (action.callback != null) {
                    val resp = ResponseModel()
                    resp.cmd = cmd
                    resp.data = msg
                    resp.code = 200
                    action.callback.callback(resp)
                }
            }
        })
        // The real result arrives asynchronously, so the caller gets an empty response right away.
        return ResponseModel()
    }


    /**
     * web->android 携带返回
     */
    fun handleCallback(action: String, data: String) {
        // Passes an empty string as the first argument and does nothing when no handler is set.
        webBridgeHandler?.fromJsBridge("", action, data, mLibWebBridge)
    }


    /**
     * webview处-境于关闭的需要提示的情况
     */
    fun tryCloseWebView(type: String): Boolean {
        WLog.i(TAG, "#web tryCloseWebView: $type")
        if (mLibWebBridge == null) {
            return false
        }
        // For example "back" from onContainBackPressed yields action=closeWebview and
        // closetype=back; the bridge's answer decides whether the press counts as handled.
        val data = Bundle().apply {
            putString("action", "closeWebview")
            putString("closetype", type)
        }
        val isHandle = mLibWebBridge.handleWebViewRequest(data)
        WLog.w(TAG, "tryClearCloseConfirm: isHandle=" + isHandle)

        return isHandle
    }

    /**
     * 清除webview可能存在的close提示框
     */
    fun tryClearCloseConfirm() {
        WLog.i(TAG, "#web tryClearCloseComfirm")
        if (mLibWebBridge == null) {
            return
        }
        // The action key is spelled exactly as the bridge expects; the bridge's result is only
        // logged.
        val data = Bundle().apply {
            putString("action", "clearCloseWebviewComfirm")
        }
        val isHandle = mLibWebBridge.handleWebViewRequest(data)
        WLog.w(TAG, "tryClearCloseConfirm: isHandle=" + isHandle)
    }

    fun isForbidSlip(): Boolean {
        return isForbidSlip
    }

    fun setForbidSlip(forbidSlip: Boolean) {
        isForbidSlip = forbidSlip
    }

    /**
     * The handler serves handleWebView and handleCallback and is destroyed in onContainDestroy.
     */
    override fun setIWebBridgeHandler(bridgeHandler: IWebBridgeHandler) {
        this.webBridgeHandler = bridgeHandler
    }
}

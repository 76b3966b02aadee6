/*
 * Hosts a web page container for a root fragment and routes messages between the page, the native
 * bridge and the host lifecycle. createWebContain must run first: it builds the IWebContain
 * callback object, gets the container view, creates the engine entry by reflection and the UI
 * center, and registers the wrapper under the page url. Requests from the page enter through
 * IWebContain.requestNative and are split by command in responseWebRequest. Native-to-page
 * traffic, including lifecycle notices, goes out through requestWeb on the container view. Host
 * events such as rotation, resize, pause and resume are sent to the page as bridge events.
 */
package com.lordaren.lib_webcontain_core.contain

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.IBinder
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.lordaren.karaoke.lib_remoteview.IResultCallback
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.karaoke.lib_remoteview.model.MethodAction
import com.lordaren.karaoke.lib_remoteview.model.RequestModel
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel
import com.lordaren.karaoke.lib_remoteview.utils.GsonUtil
import com.lordaren.lib_webbridge.api.tmebase.base.OnPageShowRspEventMsg
import com.lordaren.lib_webbridge.api.tmebase.base.OnThemeChangeRspEventMsg
import com.lordaren.lib_webbridge.api.tmebase.device.OnDeviceOrientationChangeRspEventMsg
import com.lordaren.lib_webbridge.api.tmebase.ui.OnWindowResizeRspEventMsg
import com.lordaren.lib_webbridge.core.BridgeProxyBase
import com.lordaren.lib_webcontain_base.bean.WebContainParams
import com.lordaren.lib_webcontain_base.bean.WebEngineLifeData
import com.lordaren.lib_webcontain_base.util.ThreadUtil
import com.lordaren.lib_webcontain_base.util.WLog
import com.lordaren.lib_webcontain_core.LibWebContainEnv
import com.lordaren.lib_webcontain_core.bridge.IWebBridgeCenter
import com.lordaren.lib_webcontain_core.bridge.WebBridgeCenter
import com.lordaren.lib_webcontain_core.containview.ContainViewManager
import com.lordaren.lib_webcontain_core.containview.IContainViewWrapper
import com.lordaren.lib_webcontain_core.engine.IWebContain
import com.lordaren.lib_webcontain_core.engine.IWebContainLifecycle
import com.lordaren.lib_webcontain_core.engine.IWebEngineLifecycle
import com.lordaren.lib_webcontain_core.engine.WebContainContext
import com.lordaren.lib_webcontain_core.engine.action.IWebContainAction
import com.lordaren.lib_webcontain_core.event.EventManager
import com.lordaren.lib_webcontain_core.report.WebContainReport
import com.lordaren.lib_webcontain_core.ui.WebContainUiCenter
import com.lordaren.lib_webcontain_core.ui.interfaces.IWebContainUiCenter

import org.json.JSONException
import org.json.JSONObject

/**
 * Usage： webView容器 包装层，
 * 1.实现容器包裹的的数据传递
 * 2. 统一容器的建立和销毁
 */


class WebContainWrapper(private val mIWebContainRoot: IWebContainRoot) :
    IWebContainWrapper, IWebContainBridgeWrapper, IWebContainLifecycle, IWebContainAction {


    /**
     * Only runs when both the root's engine listener and the UI center exist; if the entry failed
     * to build, the UI center is null and every engine lifecycle notice is dropped here. For each
     * state the internal mIWebEngineLifecycle is told before the external listener, and unknown
     * states are ignored.
     */
    private fun dealWebLifeCycle(webEngineLifeData: WebEngineLifeData){
        val webEngineListener = mIWebContainRoot.webEngineListener
        if (webEngineListener == null) {
            return
        }
        val mWebContainUiCenter1 = mWebContainUiCenter
        if (mWebContainUiCenter1 == null) {
            WLog.e(TAG,"webContainUiCenter is null")
            return
        }
        val state = webEngineLifeData.lifeState
        when(state){
            "load_start" ->{
                // A new page load resets any pending close confirmation before listeners hear
                // about the start.
                tryClearCloseConfirm()
                mIWebEngineLifecycle.onPageStarted(webEngineLifeData)
                webEngineListener.onPageStarted(webEngineLifeData)

            }
            "load_err" ->{
                mIWebEngineLifecycle.onReceivedError(webEngineLifeData)
                webEngineListener.onReceivedError(webEngineLifeData)
                val mWebContainUiCenter = mWebContainUiCenter
                // Both the error and finished paths end the loading indicator, so a failed load
                // does not leave it showing.
                mWebContainUiCenter?.onWebLoadingEnd()
            }
            "load_finished" ->{

                mIWebEngineLifecycle.onPageFinished(webEngineLifeData)

                webEngineListener.onPageFinished(webEngineLifeData)
                val mWebContainUiCenter = mWebContainUiCenter
                mWebContainUiCenter?.onWebLoadingEnd()
            }
            "load_progress" ->{

                mIWebEngineLifecycle.onProgressChanged(webEngineLifeData)

                webEngineListener.onProgressChanged(webEngineLifeData)
            }
        }
    }

/**
 * Splits page requests by cmd. For example, cmd "life_cycle_remote" with data
 * {"lifeState":"load_finished"} is parsed into WebEngineLifeData, handled by dealWebLifeCycle and
 * answered with an empty response coded 200. "web_call" goes to handleEvvivo and is forced to 200.
 * Any other cmd goes to handleWebView, whose code is returned unchanged.
 */
private fun responseWebRequest(action: MethodAction): ResponseModel {
        var rsp:ResponseModel
        val request = action.request
        val cmd = request.cmd
        if("life_cycle_remote" == cmd){
            val gson = GsonUtil.getsGson()
            val typeToken = gson.fromJson(action.request.data, WebEngineLifeData::class.java)
            dealWebLifeCycle(typeToken)
            rsp = ResponseModel()
            rsp.code = 200
            return rsp
        }

        if("web_call"==cmd){
            rsp = mWebBridgeCenter.handleEvvivo(action)
            rsp.code = 200
        }else{
            rsp = mWebBridgeCenter.handleWebView(action,mIWebEngineLifecycle)
        }
        return rsp
    }


    override fun addBridgeProxy(bridgeProxy: BridgeProxyBase) {
        if(mWebBridgeCenter != null){
            mWebBridgeCenter.addBridgeProxy(bridgeProxy)
            WLog.i(TAG,"addBridgeProxy: do,bridgeProxy=$bridgeProxy")
        }else{
            WLog.e(TAG,"addBridgeProxy: err,bridgeProxy=$bridgeProxy")
        }
    }


    override fun callbackToWeb(url: String) {
        mIContainView?.callbackToWeb(url)
    }


    override fun closeWeb() {
        finishWebContain()
    }

    /**
     * Must be called before the lifecycle and request methods do anything: dealLifeCycle and the
     * IWebContain-backed paths check for the objects built here.
     */
    fun createWebContain(webContainContext: WebContainContext) {
        mContainId = webContainContext.webInitParams.url
        mContainReport.reportContainBegin(webContainContext.webInitParams.beginTime, mContainId)
        mContainReport.reportContainInitStart()
        // The IWebContain handed to the engine forwards everything back to this wrapper and its
        // root; a null action gets an empty ResponseModel instead of reaching responseWebRequest.
        mIWebContain = object : IWebContain {

            override fun requestNative(action: MethodAction?): ResponseModel {
                return if (action == null) ResponseModel() else responseWebRequest(action)
            }

            override fun isContainAlive(): Boolean {
                return this@WebContainWrapper.mIWebContainRoot.isContainAlive()
            }

            override fun getActivity(): Activity {
                return this@WebContainWrapper.mIWebContainRoot.rootActivity
            }

            override fun getFragment(): Fragment {
                return this@WebContainWrapper.mIWebContainRoot.rootFragment
            }

            override fun getEventManager(): EventManager {
                return this@WebContainWrapper.eventManager
            }

            override fun getIWebContainWrapper(): IWebContainWrapper {
                return this@WebContainWrapper
            }

        }
        this.mWebContainContext = webContainContext
        // The context carries the IWebContain so the view and engine can reach the wrapper; it is
        // set before requireView and the bridge init that receive this context.
        mWebContainContext!!.iWebContain = mIWebContain
        mIContainView = ContainViewManager.requireView(webContainContext)
        mWebBridgeCenter.init(webContainContext)
        try {
            // The entry class is chosen by engineType and must expose a public constructor taking
            // exactly these four parameter types, or getConstructor throws.
            val webEntryClass =
                LibWebContainEnv.getWebContainEntryClass(webContainContext.webInitParams.engineType)
            val constructor = webEntryClass.getConstructor(
                IWebBridgeCenter::class.java,
                IWebContainBridgeWrapper::class.java,
                WebContainContext::class.java,
                Any::class.java
            )
            mWebEntry = constructor.newInstance(
                mWebBridgeCenter,
                this,
                mWebContainContext,
                mIContainView!!.extraObject
            ) as IWebContainEntry

            // The ViewGroup cast and the UI center creation sit inside the try, so any failure
            // here or in the reflection leaves mWebEntry or mWebContainUiCenter null and the
            // method still continues.
            mWebContainUiCenter = WebContainUiCenter(
                webContainContext.rootView as ViewGroup,
                mIWebContainRoot.webContainParams, mIWebContain!!, mWebEntry!!
            )

        } catch (e: Exception) {
            WLog.e(TAG,"webEntry create fail:${e.message}")
        }
        // Runs even when the entry could not be built, so the bridge and the registry see the
        // container either way.
        mWebBridgeCenter.onContainCreate()

        mContainId = mWebContainContext?.webInitParams?.url
        // The wrapper is registered under the page url, or under an empty key when the url is
        // null; onContainDestroy removes it by the same id.
        WebContainWrapperManager.addWebContainWrapper(mContainId?:"",this)

        mContainReport.reportContainInitEnd()
    }

    /**
     * Sends the state string to the page with cmd "life_cycle_main" and a callback that ignores
     * the reply. Before createWebContain has set mIWebContain, nothing is sent.
     */
    private fun dealLifeCycle(life: String) {
        val requestModel = RequestModel(KEY_FOR_LIFE_CYCLE_MAIN, life)
        if (mIWebContain != null) {
            requestWeb(MethodAction(requestModel, object : IResultCallback {
                override fun asBinder(): IBinder? {
                    return null
                }

                override fun callback(rsp: ResponseModel) {

                }

            }))
        }
    }

    /**
     * Without an engine entry the back press is never intercepted. The entry decides, and the
     * lambda it may run shows the close button unless the params forbid it.
     */
    override fun dealOnBackPressedReal(): Boolean {
        // 判断一下是否要拦截
        return if (mWebEntry == null) {
            false
        } else mWebEntry!!.dealOnBackPressedReal {
            if (!webContainParams.isForbidTileCloseBtnShow) {
                mWebContainUiCenter?.showCloseBtn(true)
            }
        }
    }

    override fun dispatchActivityOnResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Identity compare: only results for this container's own activity are forwarded, and none
        // are forwarded before mIWebContain exists.
        if (activity === mIWebContain?.activity) {
            eventManager.sendActivityResultEvent(requestCode, resultCode, data)
        }
    }

    override fun dispatchConfigurationChanged(newConfig: Configuration) {
        val deviceOrientationChangeRspEventMsg = OnDeviceOrientationChangeRspEventMsg()
        // Any orientation other than landscape, including undefined, is reported as "portrait".
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            deviceOrientationChangeRspEventMsg.value = "landscape"
        } else {
            deviceOrientationChangeRspEventMsg.value = "portrait"
        }
        // Each call sends both the orientation and the theme event, whichever part of the
        // configuration actually changed.
        mWebBridgeCenter.libWebBridge.sendEvent(
            "",
            "tmebaseScreenApionDeviceOrientationChange",
            deviceOrientationChangeRspEventMsg
        )
        val rsp = OnThemeChangeRspEventMsg()
        // uiMode packs several fields, so the night bits are masked out first;
        // UI_MODE_NIGHT_UNDEFINED maps to "light".
        val currentNightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            rsp.theme = "dark"
        } else {
            rsp.theme = "light"
        }
        mWebBridgeCenter.libWebBridge.sendEvent(
            "",
            "tmebaseEventApionThemeChange", rsp
        )
    }

    override fun dispatchPermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        eventManager.sendPermissionsResultEvent(requestCode, permissions, grantResults)
    }

    override fun dispatchWindowResize(newWidth: Int, newHeight: Int) {
        val resizeRspEventMsg = OnWindowResizeRspEventMsg()
        // Pixel sizes are widened to Long to fit the event message fields.
        resizeRspEventMsg.windowWidth = newWidth.toLong()
        resizeRspEventMsg.windowHeight = newHeight.toLong()
        mWebBridgeCenter.libWebBridge.sendEvent(
            "",
            "tmebaseWindowApionWindowResize",
            resizeRspEventMsg
        )
    }

    /**
     * Ends the loading indicator before asking the root to finish the fragment.
     */
    override fun finishWebContain() {
        mWebContainUiCenter?.onWebLoadingEnd()
        mIWebContainRoot.finishFragment()
    }


    /**
     * Returns a new mutable copy of the global proxy list, or null when the environment has none.
     */
    override fun getGlobalProxy(): MutableList<BridgeProxyBase?>? = LibWebContainEnv.getGlobalProxy()?.toMutableList<BridgeProxyBase?>()

    override fun getIWebContain(): IWebContain? {
        return mIWebContain
    }

    private fun tryClearCloseConfirm() {
        // 清除一下close Confirm
        mWebBridgeCenter.tryClearCloseConfirm()
    }

    override fun getReportData(): String {
        return mContainReport.reportData
    }

    override fun getWebContainFragment(): Fragment {

        return mIWebContainRoot.rootFragment
    }

    override fun getWebContainParams(): WebContainParams {
        return mIWebContainRoot.webContainParams
    }

    override fun getWebContainUiCenter(): IWebContainUiCenter? {
        return mWebContainUiCenter
    }

    override fun loadNewWebContain(url: String): Boolean {
        // Returns false when there is no container view yet.
        return mIContainView?.loadPage(url) ?: false
    }

    override fun onContainBackPressed(): Boolean {
        return mWebBridgeCenter.onContainBackPressed()
    }

    override fun onContainCreate() {
        // Posted to the UI thread. The engine-start report and the "create" notice to the page run
        // there, not in the caller's frame.
        ThreadUtil.runOnUiThread {
            mContainReport.reportContainEngineStartLoad()
            dealLifeCycle("create")
        }
    }

    /**
     * The page gets its "destroy" notice first, while the view and bridge are still alive. The UI,
     * bridge, event dispatcher and engine entry are then torn down, and the wrapper is removed
     * from the registry last.
     */
    override fun onContainDestroy() {
        dealLifeCycle("destroy")
        mWebContainUiCenter?.onWebContainDestroy()
        mWebBridgeCenter.onContainDestroy()
        eventManager.eventDispatcher.destroy()
        mWebEntry?.onDestroy()
        mContainId?.let {
            WebContainWrapperManager.removeWebContainWrapper(it)
        }

    }

    override fun onContainPause() {
        dealLifeCycle("pause")
        mWebBridgeCenter.onContainPause()
        // Pause and resume both send an OnPageShowRspEventMsg; only the event name tells page hide
        // from page show.
        mWebBridgeCenter.libWebBridge.sendEvent("", "tmebaseEventApionPageHide",OnPageShowRspEventMsg())
    }

    override fun onContainResume() {
        dealLifeCycle("resume")
        mWebBridgeCenter.onContainResume()
        mWebBridgeCenter.libWebBridge.sendEvent("", "tmebaseEventApionPageShow",OnPageShowRspEventMsg())
    }

    override fun onContainStop() {
        mWebBridgeCenter.onContainStop()
    }

    override fun openPicChooseDialog(uploadMsg: Any?, uploadMsgAboveLevelL: Any?, acceptType: String?) {
        mWebContainUiCenter?.openPicChooseDialog(this)
    }

    override fun reloadWebContain(): Boolean {
        return mIContainView?.reloadPage()?:false
    }

    fun reportFragmentOnCreateTime() {
        mContainReport.reportFragmentOnCreate()
    }

    fun reportFragmentOnViewCreateTime() {
        mContainReport.reportFragmentOnViewCreate()
    }

    override fun request(action: MethodAction): ResponseModel {
        return requestWeb(action)
    }

    /**
     * When there is no view, or the view returns null, the caller gets an empty ResponseModel
     * rather than null.
     */
    override fun requestWeb(action: MethodAction): ResponseModel {
        val rsp = mIContainView?.requestWeb(action)
        if (rsp != null) {
            return rsp
        }
        return ResponseModel()
    }

    override fun setBackGroundColor(backGroundColor: Int) {
        // The color is applied both through the engine entry and on the root view, so the area
        // around the web view matches.
        mWebEntry?.requestSetWebViewBackGround(backGroundColor,this)
        mWebContainContext?.rootView?.setBackgroundColor(backGroundColor)
    }

    override fun setIWebEngineLifecycle(webEngineListener: IWebEngineLifecycle) {
        // The listener is set on the root fragment and is not kept by this wrapper.
        mIWebContainRoot.rootFragment?.setWebEngineListener(webEngineListener)
    }

    override fun setWindow(width: String?, height: String?, color: String?) {
        mIWebContainRoot.setWindow(width, height, color)
    }

    private var mIContainView:IContainViewWrapper? =null
    private var mWebContainContext: WebContainContext? = null
    private var mContainId: String? = null
    private var mIWebContain: IWebContain? = null
    /**
     * Property initializers run in declaration order at construction. The bridge center gets this
     * wrapper before createWebContain, and mContainReport is keyed by this object's hash code.
     */
    private val mWebBridgeCenter =   WebBridgeCenter(this)
    private var mWebEntry: IWebContainEntry? = null
    private var mWebContainUiCenter: WebContainUiCenter? = null
    private val mContainReport: WebContainReport = WebContainReport(hashCode())
    private val eventManager = EventManager()

    fun tryCloseWebView(type: String) {
        mWebBridgeCenter.tryCloseWebView(type)
    }

    override fun updateWebContainCookie(dataArrayList: MutableList<WebCookieData>) {
        for (data in dataArrayList) {
            // A missing "openkeyOut" entry becomes an empty key, so a callback is still sent for
            // that cookie.
            val key = data.cookieMap["openkeyOut"] as String? ?: ""
            val result = JSONObject()
            WLog.e(
                TAG,
                "updateWebContainCookie: key=$key"
            )
            try {
                result.put("RefreshWebKey_Callback_KEY", key)
            } catch (e: JSONException) {
                WLog.e(TAG,
                    "updateWebContainCookie: ", e
                )
            }
            // One "RefreshWebKey_Callback" goes to the page per cookie entry. An empty list sends
            // none, but the engine update below still runs.
            mWebBridgeCenter.handleCallback("RefreshWebKey_Callback", result.toString())
        }

        mWebEntry?.requestUpdateCookie(dataArrayList,this)
    }

    companion object {
        private const val TAG = "WebContainWrapper"
        private const val KEY_FOR_LIFE_CYCLE_MAIN = "life_cycle_main"
    }


    /**
     * Internal engine listener that dealWebLifeCycle calls before the external one; it feeds the
     * container report, and onProgressChanged does nothing.
     */
    private val mIWebEngineLifecycle = object : IWebEngineLifecycle {

        override fun onPageStarted(engineLifeData :WebEngineLifeData) {
            WLog.i(TAG,"onPageStarted: url="+engineLifeData.url)
            mContainReport?.reportPageStart()
        }

        override fun onPageFinished(engineLifeData :WebEngineLifeData) {
            WLog.i(TAG,"onPageFinished: url="+engineLifeData.url)

            // The page gets "onWebViewPageFinish" only while the report's hasCalled is false; the
            // check runs before reportPageFinished.
            if(!mContainReport.hasCalled){
                mWebBridgeCenter.callbackToWeb("onWebViewPageFinish","")
            }

            mContainReport?.reportPageFinished()

        }

        override fun onProgressChanged(engineLifeData :WebEngineLifeData) {

        }

        override fun onReceivedError(engineLifeData :WebEngineLifeData) {
            val errorCode = engineLifeData.errCode
            val failingUrl = engineLifeData.url
            WLog.i(
                TAG,
                "onPageFinished: errorCode=$errorCode,description=${engineLifeData.msg},failingUrl=$failingUrl"
            )
            // The report only stores the error code; the url and message are written to the log.
            mContainReport?.reportPageErr(errorCode)
        }
    }

}

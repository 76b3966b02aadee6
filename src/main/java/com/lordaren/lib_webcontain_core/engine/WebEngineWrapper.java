/*
 * Base class for a web engine that sits between a page and the main side. It reports page-load
 * lifecycle states to main as JSON, dispatches commands arriving from main, and forwards web calls
 * to main. Every outbound message funnels through requestMainMethod, which fetches the IWebContain
 * from the shared WebContainContext and calls requestNative. Inbound commands enter at
 * handleMainMethod and fan out to dealMainLifeCycle or sendEvent. View creation, page loading and
 * the web-side hooks do nothing here and are left to subclasses. The context, init params and
 * lifecycle data are set in the constructor and cleared by onContainDestroy.
 */
package com.lordaren.lib_webcontain_core.engine;

import android.view.View;
import android.view.ViewGroup;

import com.lordaren.karaoke.lib_remoteview.IResultCallback;
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;
import com.lordaren.karaoke.lib_remoteview.model.MethodAction;
import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_webcontain_base.bean.WebEngineLifeData;
import com.lordaren.karaoke.lib_remoteview.utils.GsonUtil;
import com.lordaren.lib_webcontain_base.util.WLog;
import com.lordaren.lib_webcontain_core.engine.action.JsCallReq;

import java.util.List;

public abstract class WebEngineWrapper implements IWebContainLifecycle, IWebPicApi, IWebManager {
    protected String TAG_BASE = "WebEngineWrapper";
    protected WebContainContext mWebContainContext;
    protected WebInitParams mWebInitParams;
    protected WebEngineLifeData mWebEngineLifeData;

    protected View mWeb_View;

    public WebEngineWrapper(WebContainContext webContainContext) {
        int hashCode = hashCode();
        // Appending the identity hash code makes log lines from several engine instances
        // distinguishable, e.g. "WebEngineWrapper_12345".
        TAG_BASE = TAG_BASE + "_" + hashCode;
        WLog.i(TAG_BASE, "WebEngineWrapper new hashcode=" + hashCode);
        mWebContainContext = webContainContext;
        // The context must be non-null and must already hold init params, because their URL seeds
        // the lifecycle data on the next line.
        mWebInitParams = mWebContainContext.getWebInitParams();

        mWebEngineLifeData = new WebEngineLifeData(mWebInitParams.getUrl());
    }

    @Override
    public void onContainDestroy() {
        WLog.i(TAG_BASE, "onContainDestroy");

        // Only drops references. The lifecycle hooks and requestMainMethod read these fields, so
        // those calls are expected to happen before this one.
        mWebContainContext = null;
        mWebInitParams = null;
        mWebEngineLifeData = null;
    }

    /**
     * The base supplies no view and returns null; engines that render build their view here.
     */
    public View createWebEngineView(ViewGroup container) {
        return null;
    }

    /**
     * What this engine hands to the container's entry (the entry constructor's last argument, through
     * the in-process view wrapper); none here, engines that have one override it.
     */
    public Object getExtraObject() {
        return null;
    }

    /**
     * 这个函数负责加载网页，内容为调用WebEngine的各种load方法
     */
    public abstract boolean loadPage(WebPageData webPageData);

    /**
     * 重新加载整个web网页，内部为调用WebEngine的reload方法
     */
    public abstract boolean reloadPage();

    ///////处理WebEngine生命周期相关内容//////////////
    protected final void onWebPageLoadStart(WebEngineLifeData webEngineLifeData) {
        // Each load hook mutates the caller's object before sending it, so the passed instance
        // keeps the last state string afterwards.
        webEngineLifeData.setLifeState("load_start");
        dealWebEngineLifeCycle(webEngineLifeData);
    }

    protected final void onWebPageLoadProgress(WebEngineLifeData webEngineLifeData) {
        webEngineLifeData.setLifeState("load_progress");
        dealWebEngineLifeCycle(webEngineLifeData);
    }

    protected final void onWebPageLoadFinished(WebEngineLifeData webEngineLifeData) {
        webEngineLifeData.setLifeState("load_finished");
        dealWebEngineLifeCycle(webEngineLifeData);
    }

    protected final void onWebPageLoadErr(WebEngineLifeData webEngineLifeData) {
        webEngineLifeData.setLifeState("load_err");
        dealWebEngineLifeCycle(webEngineLifeData);
    }

    private void dealWebEngineLifeCycle(WebEngineLifeData webEngineLifeData) {
        // The whole lifecycle object, including the state just set, is serialized and sent one way
        // under "life_cycle_remote", with no callback.
        String jsonData = GsonUtil.getsGson().toJson(webEngineLifeData);
        requestMain("life_cycle_remote", jsonData);
    }

    //////////////////Web侧与Main侧的交互/////////////////////
    //Web 来的call
    protected boolean requestWeb(JsCallReq jsCall) {
        //core完成处理的，可以不实现这个方法
        return false;
    }

    //Web执行回调
    public void callbackToWeb(String data) {
    }

    /**
     * Returns false by default, meaning no cookies were applied.
     */
    protected boolean updateCookie(List<WebCookieData> cookies) {
        return false;
    }

    /**
     * main 来的call，core处理
     */
    public ResponseModel handleMainMethod(MethodAction action) {
        ResponseModel responseModel = new ResponseModel();

        RequestModel request = action.request;
        String cmd = request.getCmd();
        // Only "life_cycle_main" and "jsEvent" set code 200. Any other command gets a fresh
        // ResponseModel whose code is never set.
        if ("life_cycle_main".equals(cmd)) {
            dealMainLifeCycle(request);
            responseModel.setCode(200);
        } else if ("jsEvent".equals(cmd)) {
            // The request data must be JSON shaped like JsCallReq. sendEvent is a no-op in this
            // base class, so the event only reaches the page if a subclass overrides it.
            JsCallReq jsCallReq = com.lordaren.karaoke.lib_remoteview.utils.GsonUtil.getsGson()
                    .fromJson(request.getData(), JsCallReq.class);

            sendEvent(jsCallReq);
            responseModel.setCode(200);
        }

        return responseModel;
    }

    protected void handleWebCall(String cmd, String methodName, IResultCallback callback) {
        JsCallReq obj = new JsCallReq(cmd, methodName);

        // The command and method name are wrapped as JSON under "web_call"; any result comes back
        // through the callback, and the returned response is discarded.
        RequestModel requestModel = new RequestModel("web_call", GsonUtil.getsGson().toJson(obj));
        MethodAction methodAction = new MethodAction(requestModel, callback);
        requestMainMethod(methodAction);
    }

    protected void setBackGroundColor(int color) {

    }

    /**
     * 让web主动执行h5方法 不需要返回值
     */
    protected void sendEvent(JsCallReq jsCall) {
        //需要web实现的方法
    }

    /**
     * Returns true by default; subclasses can report a dead container.
     */
    protected boolean isWebContainAlive() {
        return true;
    }

    ////////////////本地生命周期处理：
    protected void dealMainLifeCycle(RequestModel requestModel) {
        String lifeState = requestModel.getData();
        if ("create".equals(lifeState)) {
            onContainCreate();
        } else if ("resume".equals(lifeState)) {
            onContainResume();
        } else if ("pause".equals(lifeState)) {
            onContainPause();
        } else if ("destroy".equals(lifeState)) {
            // Main can drive teardown this way, which clears this wrapper's fields through
            // onContainDestroy.
            onContainDestroy();
        }
    }


    protected void requestMain(String cmd, String data) {
        RequestModel request = new RequestModel(cmd, data);

        // A null callback makes this fire-and-forget.
        MethodAction methodAction = new MethodAction(request, null);
        requestMainMethod(methodAction);
    }

    protected ResponseModel requestMainMethod(MethodAction action) {
        ResponseModel responseModel;
        IWebContain iWebContain = mWebContainContext.getIWebContain();
        // Without a container the action is not forwarded, and an empty ResponseModel is returned
        // instead.
        if (iWebContain == null) {
            WLog.e(TAG_BASE, "requestMainMethod: mWebContain is null");
            responseModel = new ResponseModel();
            return responseModel;
        }

        responseModel = iWebContain.requestNative(action);
        // A non-200 code is only logged; the response still goes back to the caller unchanged.
        if (responseModel.getCode() != 200) {
            WLog.e(TAG_BASE, "requestMainMethod: maybe err");
        }

        return responseModel;
    }
}

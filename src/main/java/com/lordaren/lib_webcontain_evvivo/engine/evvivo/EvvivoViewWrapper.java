/*
 * Joins the web container's lifecycle to an Evvivo root view controller. createWebEngineView
 * flattens the init cookies into a HippyMap, parses them with the URL into bundle info and builds
 * the controller, with this wrapper as both its create listener and its interactive callback. When
 * the engine reports its instance id, mPigeonCallback is registered under it so JS calls reach
 * handleWebCall; onContainDestroy unregisters it with the id the controller reports. The create
 * result attaches the root view on the UI thread to the container saved earlier and reports finish
 * or error through the base class, while pause, resume, reload and native events are forwarded to
 * the controller.
 */
package com.lordaren.lib_webcontain_evvivo.engine.evvivo;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo;
import com.tencent.kg.evvivo.loader.business.EvvivoRootViewController;
import com.tencent.kg.evvivo.loader.business.EvvivoViewCreateListener;
import com.tencent.kg.evvivo.loader.business.EvvivoViewInteractiveCallBack;
import com.tencent.kg.evvivo.loader.util.LogUtil;
import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.lordaren.karaoke.lib_remoteview.IResultCallback;
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_webcontain_base.bean.WebEngineLifeData;
import com.lordaren.lib_webcontain_base.util.ThreadUtil;
import com.lordaren.lib_webcontain_base.util.ToastUtils;
import com.lordaren.lib_webcontain_base.util.WLog;
import com.lordaren.lib_webcontain_core.engine.WebContainContext;
import com.lordaren.lib_webcontain_core.engine.WebEngineWrapper;
import com.lordaren.lib_webcontain_core.engine.WebPageData;
import com.lordaren.lib_webcontain_core.engine.action.JsCallReq;
import com.lordaren.lib_webcontain_evvivo.core.util.EvvivoJsonUtil;
import com.lordaren.pigeon.ApiImplManager;
import com.lordaren.pigeon.v2.UniversalCallback;

import java.util.List;
import java.util.Map;

/**
 * Hosts a Evvivo page in the web container. The view is never returned from createWebEngineView; it
 * is attached later, in onEvvivoViewCreateResult.
 */
public class EvvivoViewWrapper extends WebEngineWrapper implements EvvivoViewCreateListener, EvvivoViewInteractiveCallBack {

    private static final String TAG = "EvvivoViewWrapper";

    /**
     * Stays null when bundle parsing fails, so each lifecycle method checks it before use.
     */
    private EvvivoRootViewController mEvvivoRootViewController;
    /**
     * Container from createWebEngineView. onEvvivoViewCreateResult adds the root view to it, and
     * it is cleared on destroy.
     */
    private ViewGroup mParentView;

    /**
     * Every JS call from a registered Evvivo instance comes here and goes through handleWebCall.
     * The result JSON is turned into a HippyMap to resolve the promise. With a null promise the
     * result is dropped. On null data or a parse exception only a log is written.
     */
    private UniversalCallback mPigeonCallback = new UniversalCallback() {
        @Override
        public void callback(String action, String args, final Promise promise) {
            WLog.i(TAG, "mPigeonCallback: action=" + action);
            handleWebCall(action, args, new IResultCallback() {
                @Override
                public IBinder asBinder() {
                    // No Binder object backs this callback.
                    return null;
                }

                @Override
                public void callback(ResponseModel data) throws RemoteException {
                    if (promise == null) {
                        return;
                    }
                    if (data != null) {
                        WLog.i(TAG, "Evvivo-CallBack: data-> " + data.getData());
                        try {
                            String dataJson = data.getData();
                            HippyMap map = EvvivoJsonUtil.INSTANCE.json2hippyMap(dataJson);
                            // The promise is resolved only after the conversion succeeds; if
                            // json2hippyMap throws, the promise is left unresolved.
                            promise.resolve(map);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "mPigeonCallback: evvivoPromise > dataJson");
                        }
                    } else {
                        WLog.e(TAG, "Evvivo-CallBack: data is null!");
                    }
                }
            });
        }
    };

    public EvvivoViewWrapper(WebContainContext mContext) {
        super(mContext);
        init();
    }

    private void init() {


    }

    // 注册callback（当HippyEngine初始化后，所有的js调用通过它）
    private void registerCallback(int instanceId) {
        // Keyed by the engine instance id from onEvvivoEngineCreated; unregisterCallback must be
        // given the same id to remove it.
        ApiImplManager.registerUniversalCallback(instanceId, mPigeonCallback);
    }


    private void unregisterCallback(int instanceId) {
        // Called only from onContainDestroy, with the id the controller reports.
        ApiImplManager.unregisterUniversalCallback(instanceId);
    }

    @Override
    public void setPicChoosePath(@Nullable String s, @Nullable String s1) {

    }

    @Override
    public void beforeCreateEvvivoView(@NonNull String s) {

    }

    @Override
    public void onFirstFrameReady() {

    }

    @Override
    public void onEvvivoDataReady() {

    }

    @Override
    public View createWebEngineView(ViewGroup container) {
        // Saved before parsing, so it is set even when this method fails and returns null.
        mParentView = container;
        String url = mWebInitParams.getUrl();
        WLog.i(TAG, "createWebEngineView: url=" + url);

        List<WebCookieData> webCookieList = mWebInitParams.getCookieDataList();
        HippyMap cookieMap = new HippyMap();
        // getCookieDataList must not be null here. Cookies of every host go into one flat map and
        // the host is dropped, so a key found under two hosts is pushed twice, the later value
        // last.
        if (!webCookieList.isEmpty()) {
            for (WebCookieData cookieData : webCookieList) {
                WLog.i(TAG, "webCookie: " + cookieData.getHost() + ", map: " + cookieData.getCookieMap());
                Map<String, String> objectMap = cookieData.getCookieMap();
                if (!objectMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : objectMap.entrySet()) {
                        WLog.i(TAG, "createWebEngineView: cookie data: " + entry.getKey() + " - " + entry.getValue());
                        cookieMap.pushString(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        Context context = mWebInitParams.getContext();

        // Combines the URL and the merged cookies; a null result means the parse failed.
        EvvivoBusinessBundleInfo evvivoInfo = EvvivoBusinessBundleInfo.Companion.parseEvvivoModuleInfo(url, cookieMap);

        if (evvivoInfo == null) {
            LogUtil.e(TAG, "createWebEngineView: evvivoInfo is null.");
            ToastUtils.show("参数错误，无法打开!");
            // On this path the controller is not created, no load start is reported and every
            // later lifecycle call only logs.
            return null;
        }
        // 在onEvvivoViewCreateResult中返回数据
        mEvvivoRootViewController = new EvvivoRootViewController(context, evvivoInfo, this, this);
        // Load start is reported only after the controller exists; success or error is reported
        // later from onEvvivoViewCreateResult.
        onWebPageLoadStart(new WebEngineLifeData(url));
        return null;
    }

    @Nullable
    @Override
    public Object getExtraObject() {
        return null;
    }

    @Override
    public boolean loadPage(WebPageData pageData) {
        // Returns false without reading pageData.
        return false;
    }

    @Override
    public boolean onContainBackPressed() {
        LogUtil.i(TAG, "onContainBackPressed: ");
        // Returns false, so the back press is not handled here.
        return false;
    }

    @Override
    public void onContainCreate() {

    }

    @Override
    public void onContainDestroy() {
        LogUtil.i(TAG, "onContainDestroy: ");
        if (mEvvivoRootViewController != null) {
            // The controller is destroyed before its callback is unregistered. A null instance id
            // means no engine id can be read, so nothing is unregistered.
            mEvvivoRootViewController.onDestroy(false);
            if (mEvvivoRootViewController.getEvvivoInstancdID() != null) {
                unregisterCallback(mEvvivoRootViewController.getEvvivoInstancdID());
            } else {
                LogUtil.e(TAG, "onContainDestroy: getEvvivoInstancdID is null");
            }

        } else {
            LogUtil.e(TAG, "onContainDestroy: mEvvivoRootViewController is null");
        }

        // After this, a late success result takes the missing-container branch in
        // onEvvivoViewCreateResult.
        if (mParentView != null) {
            mParentView = null;
        }

        // The base class runs last, after the controller and callback are released.
        super.onContainDestroy();
    }

    @Override
    public void onContainPause() {
        LogUtil.i(TAG, "onContainPause: ");
        if (mEvvivoRootViewController != null) {
            mEvvivoRootViewController.onPause();
        } else {
            LogUtil.e(TAG, "onContainPause: mEvvivoRootViewController is null");
        }
    }

    @Override
    public void onContainResume() {
        LogUtil.i(TAG, "onContainResume: ");
        if (mEvvivoRootViewController != null) {
            mEvvivoRootViewController.onResume();
        } else {
            LogUtil.e(TAG, "onContainResume: mEvvivoRootViewController is null");
        }
    }

    @Override
    public void onContainStop() {

    }

    @Override
    public boolean reloadPage() {
        if (mEvvivoRootViewController != null) {
            mEvvivoRootViewController.reload();
        }
        // Returns true even when no controller exists and nothing is reloaded.
        return true;
    }

    @Override
    public void onEvvivoEngineCreated(@NonNull HippyEngine.EngineInitStatus result, int evvivoID) {
        // Registers for evvivoID whatever the init status in result.
        registerCallback(evvivoID);
    }

    @Override
    public void onEvvivoViewCreateResult(int resultStatus, int errorCode, @Nullable String errorMsg, @Nullable HippyRootView evvivoView) {
        // 回调不一定表示创建成功，需要根据resultStatus进一步处理
        if (resultStatus == EvvivoViewCreateListener.Companion.getSUCCESS()) {
            // The checks run inside the Runnable, so they see the state at the time it runs, e.g.
            // a container already cleared by onContainDestroy.
            ThreadUtil.INSTANCE.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A missing container is checked before the view, so when both are missing
                    // only the container error is reported.
                    if (mParentView == null) {
                        if (mWebInitParams != null) {
                            Toast.makeText(mWebInitParams.getContext(), "容器异常，无法展示页面。", Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(TAG, "容器异常，无法展示页面。");
                        // 通知Launcher挂载异常
                        if (mWebEngineLifeData != null) {
                            mWebEngineLifeData.setMsg("容器异常，无法展示页面!");
                            onWebPageLoadErr(mWebEngineLifeData);
                        }
                        return;
                    }
                    // A success status with a null view is still treated as a load error.
                    if (evvivoView == null) {
                        if (mWebInitParams != null) {
                            Toast.makeText(mWebInitParams.getContext(), "Hippy容器加载异常，无法展示页面。", Toast.LENGTH_LONG).show();
                        }
                        // 通知Launcher挂载异常
                        if (mWebEngineLifeData != null) {
                            mWebEngineLifeData.setMsg("Hippy容器异常，无法展示页面!");
                            onWebPageLoadErr(mWebEngineLifeData);
                        }
                    } else {
                        // Full width, content height. Removing old children first leaves only this
                        // Evvivo view in the container.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        evvivoView.setLayoutParams(lp);
                        // Any earlier child, such as a view from a previous result, is removed so
                        // only the new root view remains.
                        mParentView.removeAllViews();
                        mParentView.addView(evvivoView);
                        // Load finish is reported only after the view is attached.
                        if (mWebEngineLifeData != null) {
                            mWebEngineLifeData.setMsg("Hippy页面加载成功!");
                            onWebPageLoadFinished(mWebEngineLifeData);
                        }
                    }
                }
            });
        } else {// 如果hippy创建失败，提示错误并通知加载失败
            // The failure branch runs on the caller's thread; errorMsg may be null and is used
            // as-is for the toast and the error message.
            ToastUtils.show(errorMsg);
            if (mWebEngineLifeData != null) {
                mWebEngineLifeData.setMsg(errorMsg);
                onWebPageLoadErr(mWebEngineLifeData);
            }
        }
    }

    // 发送本地事件
    @Override
    protected void sendEvent(JsCallReq req) {
        // The base class handles the event first; then the event name and its JSON args, as a
        // HippyMap, go to the Evvivo page.
        super.sendEvent(req);
        if (mEvvivoRootViewController != null) {
            // req.method is the event name and req.args is JSON turned into a HippyMap.
            mEvvivoRootViewController.sendEvent(req.method, EvvivoJsonUtil.INSTANCE.json2hippyMap(req.args));
        } else {
            LogUtil.e(TAG, "sendEvent: mEvvivoRootViewController is null");
        }
    }

    @Override
    public boolean onEvvivoViewBridge(@NonNull HippyMap data, @NonNull Promise promise) {
        WLog.i(TAG, "onEvvivoViewBridge: " + data);
        // Logs the data and returns false for every call; JS calls are handled by mPigeonCallback
        // instead.
        return false;
    }


}

package com.lordaren.lib_webcontain_core.containview;

import android.view.View;
import android.view.ViewGroup;

import com.lordaren.karaoke.lib_remoteview.model.MethodAction;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_webcontain_base.util.WLog;
import com.lordaren.lib_webcontain_core.LibWebContainEnv;
import com.lordaren.lib_webcontain_core.engine.WebContainContext;
import com.lordaren.lib_webcontain_core.engine.WebEngineWrapper;
import com.lordaren.lib_webcontain_core.engine.WebPageData;

/**
 * Shows the web content in this process (ContainViewManager's choice unless the container asks for
 * the remote one): the engine class the host names for the container's engine type is built on the
 * container's context, its view goes into the container's parent view, and pages, requests and
 * callbacks go straight to it.
 */
public class MainViewWrapper extends ContainViewWrapper {
    private static final String TAG = "MainViewWrapper";

    private WebEngineWrapper mWebEngine;
    private View mEngineView;

    public MainViewWrapper(WebContainContext webContainContext) {
        super(webContainContext);
    }

    /** Without a usable engine class the wrapper stays empty: pages do not load and requests get an empty answer. */
    @Override
    public IContainViewWrapper attachView() {
        try {
            Class<?> engineClass = LibWebContainEnv.INSTANCE.getWebEngineClass(
                    mWebContainContext.getWebInitParams().getEngineType());
            mWebEngine = (WebEngineWrapper) engineClass.getConstructor(WebContainContext.class)
                    .newInstance(mWebContainContext);
        } catch (Exception e) {
            WLog.e(TAG, "attachView: web engine create fail:" + e.getMessage());
            return this;
        }
        ViewGroup parentView = mWebContainContext.getParentView();
        mEngineView = mWebEngine.createWebEngineView(parentView);
        if (mEngineView != null && mEngineView.getParent() == null) {
            parentView.addView(mEngineView);
        }
        return this;
    }

    @Override
    public void detachView() {
        if (mEngineView != null && mEngineView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mEngineView.getParent()).removeView(mEngineView);
        }
        mEngineView = null;
    }

    @Override
    public boolean loadPage(String url) {
        if (mWebEngine == null || url == null) {
            return false;
        }
        return mWebEngine.loadPage(new WebPageData(url));
    }

    @Override
    public boolean reloadPage() {
        return mWebEngine != null && mWebEngine.reloadPage();
    }

    @Override
    public ResponseModel requestWeb(MethodAction methodAction) {
        if (mWebEngine == null) {
            return new ResponseModel();
        }
        return mWebEngine.handleMainMethod(methodAction);
    }

    @Override
    public void callbackToWeb(String json) {
        if (mWebEngine != null) {
            mWebEngine.callbackToWeb(json);
        }
    }

    @Override
    public Object getExtraObject() {
        return mWebEngine == null ? null : mWebEngine.getExtraObject();
    }
}

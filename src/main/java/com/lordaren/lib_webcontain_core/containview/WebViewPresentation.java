/*
 * Draws a web engine's view inside a presentation whose display comes from RemoteViewInfo, the
 * remote-side counterpart named by RemoteViewWrapper. The constructor builds a WebEngineWrapper by
 * reflection with a WebContainContext that has no local views and an IWebContain adapter whose
 * requests are sent back to the main side through requestMainMethod. show notifies the engine
 * before the presentation appears, createChildView supplies the engine's view, and methods
 * arriving from the main side are handed to the engine in handleMainMethod.
 */
package com.lordaren.lib_webcontain_core.containview;

import android.app.Activity;
import android.hardware.display.VirtualDisplay;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lordaren.karaoke.lib_remoteview.core.remote.PresentationRunningState;
import com.lordaren.karaoke.lib_remoteview.core.remote.RemoteViewPresentation;
import com.lordaren.karaoke.lib_remoteview.interfaces.IPresentationListener;
import com.lordaren.karaoke.lib_remoteview.model.MethodAction;
import com.lordaren.karaoke.lib_remoteview.model.RemoteViewInfo;
import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.karaoke.lib_remoteview.model.WebViewCreationParamsModel;
import com.lordaren.karaoke.lib_remoteview.utils.RLog;
import com.lordaren.lib_webcontain_core.LibWebContainEnv;
import com.lordaren.lib_webcontain_core.contain.IWebContainWrapper;
import com.lordaren.lib_webcontain_core.engine.IWebContain;
import com.lordaren.lib_webcontain_core.engine.WebContainContext;
import com.lordaren.lib_webcontain_core.engine.WebEngineWrapper;
import com.lordaren.lib_webcontain_core.engine.WebInitParams;
import com.lordaren.lib_webcontain_core.event.EventManager;

public class WebViewPresentation extends RemoteViewPresentation implements IPresentationListener {
    private static final String TAG = "RemoteView_WebViewPresentation";
    private VirtualDisplay vd;
    private WebViewCreationParamsModel initialParams;

    private IWebContain mIWebContain;
    private WebEngineWrapper mWebEngineWrapper;
    /**
     * Reported by getPresentationRunningState; this class sets it only here, to Idle.
     */
    private PresentationRunningState runningState = PresentationRunningState.Idle;

    private EventManager eventManager = new EventManager();

    public WebViewPresentation(RemoteViewInfo remoteViewInfo) {

        super(remoteViewInfo.getOuterContext(), remoteViewInfo.getVd().getDisplay(), remoteViewInfo.getAccessibilityEventsDelegate(), remoteViewInfo.getCreationParamsModel().getSurfaceId(), true);
        initialParams = remoteViewInfo.getCreationParamsModel();
        vd = remoteViewInfo.getVd();

        RLog.i(TAG, "WebViewPresentation: kara webview ");

        initWebEngineWrapper(remoteViewInfo);
    }

    private void initWebEngineWrapper(RemoteViewInfo remoteViewInfo) {
        long beginTime = SystemClock.elapsedRealtime();
        // Engine type 0 matches the class requested from LibWebContainEnv below; the URL, user
        // agent and cookies come from the creation params sent by the main side.
        WebInitParams webInitParams = new WebInitParams(0, remoteViewInfo.getOuterContext(), initialParams.getUrl(), initialParams.getUserAgent(), initialParams.getCookieDataList(), beginTime);

        mIWebContain = new IWebContain() {
            @Nullable
            @Override
            public Activity getActivity() {
                return WebViewPresentation.this.getOwnerActivity();
            }

            // A new empty Fragment is returned on every call, so callers cannot keep state through
            // it.
            @Override
            public Fragment getFragment() {
                return new Fragment();
            }

            @Override
            public EventManager getEventManager() {
                return eventManager;
            }

            // Alive only while an owner activity exists and is neither destroyed nor finishing;
            // each check is logged.
            @Override
            public boolean isContainAlive() {
                Activity activity = getActivity();
                if (activity == null) {
                    return false;
                }
                boolean alive = !activity.isDestroyed() && !activity.isFinishing();
                RLog.i(TAG, "isAlive: " + alive);
                return alive;
            }

            @NonNull
            @Override
            public IWebContainWrapper getIWebContainWrapper() {
                return null;
            }

            // The action is forwarded to the main side and an empty ResponseModel is returned
            // right away, so any reply must come through the action's callback.
            @Override
            public ResponseModel requestNative(@Nullable MethodAction action) {
                requestMainMethod(action);
                return new ResponseModel();
            }
        };

        WebContainContext webContainContext = new WebContainContext(null, null, remoteViewInfo.getOuterContext(), true, webInitParams, mIWebContain);
        // The engine class must have a public constructor taking a WebContainContext; any
        // reflection failure is rethrown unchecked and aborts construction of the presentation.
        try {
            mWebEngineWrapper = (WebEngineWrapper) LibWebContainEnv.INSTANCE.getWebEngineClass(0)
                    .getConstructor(WebContainContext.class).newInstance(webContainContext);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Wraps a method name and its parameters in a MethodAction with no callback, so nothing is
     * delivered back for it.
     */
    private void requestMain(String name, String params) {
        RequestModel requestModel = new RequestModel(name, params);
        MethodAction methodAction = new MethodAction(requestModel, null);
        requestMainMethod(methodAction);
    }

    /**
     * Delegates to the engine; the response code is read but not used.
     */
    @Override
    protected void handleMainMethod(MethodAction methodAction) {
        mWebEngineWrapper.handleMainMethod(methodAction).getCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RLog.i(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The engine is told it was created before super.show, so it is ready when the presentation
     * requests its child view.
     */
    @Override
    public void show() {
        RLog.i(TAG, "show");
        mWebEngineWrapper.onContainCreate();
        super.show();
    }

    /**
     * The engine builds its view under the presentation's root view, and that view becomes the
     * presentation's content.
     */
    @Override
    public View createChildView(View rootView) {
        RLog.i(TAG, "createChildView: ");
        View webContentView = mWebEngineWrapper.createWebEngineView((ViewGroup) rootView);
        return webContentView;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        RLog.i(TAG, "dispatchTouchEvent");
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dispose() {
        RLog.i(TAG, "dispose: do do do");
        super.dispose();
    }

    @Override
    public PresentationRunningState getPresentationRunningState() {
        return runningState;
    }
}

/*
 * Shows web content rendered by a remote view component: a SurfaceView is added to the parent view
 * and the remote side draws the page into it, while touches and keys on the root view are
 * forwarded there. attachView sets up the IPC registration, the input forwarding and the surface
 * callbacks in that order. The remote page is created only once both the surface exists and the
 * IPC link is connected, whichever of these happens last triggering it; destroying the surface
 * releases the remote view and allows a later recreation. Requests from the page come back through
 * the registered IRootView to the local IWebContain.
 */
package com.lordaren.lib_webcontain_core.containview;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lordaren.karaoke.lib_remoteview.IResultCallback;
import com.lordaren.karaoke.lib_remoteview.IRootView;
import com.lordaren.karaoke.lib_remoteview.LibRemoteView;
import com.lordaren.karaoke.lib_remoteview.MySurfaceHolder;
import com.lordaren.karaoke.lib_remoteview.RemoteProcessEngine;
import com.lordaren.karaoke.lib_remoteview.RemoteViewParams;
import com.lordaren.karaoke.lib_remoteview.model.MethodAction;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_webcontain_base.util.WLog;
import com.lordaren.lib_webcontain_core.engine.WebContainContext;

public class RemoteViewWrapper extends ContainViewWrapper {
    private static final String TAG = "RemoteViewWrapper";
    private SurfaceView mSurfaceView;

    private LibRemoteView mLibRemoteView = new LibRemoteView();
    public RemoteViewWrapper(WebContainContext webContainContext) {
        super(webContainContext);
    }

    /**
     * Starts empty and is not assigned in this class, so the remote page is created with an empty
     * URL unless a subclass sets it.
     */
    private String mUrl = "";

    @Override
    public IContainViewWrapper attachView() {
        mSurfaceView = new SurfaceView(mWebContainContext.getParentContext());
        mWebContainContext.getParentView().addView(mSurfaceView);
        initRemote();
        initView();
        loadRemoteView();
        return this;
    }

    /**
     * True once viewCreate has been sent for the current surface; reset when the surface is
     * destroyed so a new surface produces a new remote view.
     */
    private boolean mCreateRemote;
    /**
     * Gate that waits for three conditions, not yet created, surface created and IPC connected, so
     * it can be called from both the surface and connection callbacks and still run once; the
     * holder argument is not used.
     */
    private void createRemoteWeb(SurfaceHolder holder) {
        if (mCreateRemote) {
            WLog.i(TAG, "createRemoteWeb: mCreateRemote is true");
            return;
        }

        if (!mSurfaceViewCreated) {
            WLog.i(TAG, "createRemoteWeb: surface view is not ready");
            return;
        }
        if (!mRemoteConnected) {
            WLog.i(TAG, "createRemoteWeb: mRemoteConnected is false");
            return;
        }
        String url = mUrl;

        mCreateRemote = true;
        WLog.i(TAG, "#remoteview createRemoteWeb: url=" + mUrl);

        RemoteViewParams params = new RemoteViewParams();

        // Size is read from the SurfaceView at creation time; resizes afterwards are only logged
        // in surfaceChanged.
        params.setPhysicalWidth(mSurfaceView.getWidth());
        params.setPhysicalHeight(mSurfaceView.getHeight());


        params.setSurfaceView(mSurfaceView);
        params.setSurfaceId(mSurfaceView.getId());

        params.setUrl(url);
        params.setSettings(new Bundle());
        params.setUserAgent(mWebContainContext.getWebInitParams().getUserAgent());
        params.setCookieData(mWebContainContext.getWebInitParams().getCookieDataList());

        // Passes WebViewPresentation's class name to the remote side as the view class to use.
        params.setRemoteViewClassName(WebViewPresentation.class.getName());

        // The result callback ignores replies and returns no binder.
        mLibRemoteView.viewCreate(params, new IResultCallback() {
            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public void callback(ResponseModel model) throws RemoteException {

            }
        });
    }

    /**
     * Cleared on disconnect, but a remote view already created is not recreated by a later
     * reconnect unless the surface is also recreated.
     */
    private boolean mRemoteConnected;

    private void initRemote() {
        // Registration is keyed by the SurfaceView id; method calls from the remote side are
        // routed to the local container's requestNative.
        RemoteProcessEngine.register(mSurfaceView.getId(), new IRootView() {
            @Override
            public Activity getActivity() {
                return mWebContainContext.getIWebContain().getActivity();
            }

            @Override
            public void handleMethod(MethodAction action) {
                mWebContainContext.getIWebContain().requestNative(action);
            }

            @Override
            public void onIpcConnected() {
                WLog.i(TAG, "#remoteview onIpcConnected: ");
                mRemoteConnected = true;
                createRemoteWeb(null);
            }

            @Override
            public void onIpcDisconnected() {
                WLog.i(TAG, "#remoteview onIpcDisconnected: ");
                mRemoteConnected = false;
            }
        });
        mLibRemoteView.init(mWebContainContext.getParentContext());
        RemoteProcessEngine.loadRemote(mWebContainContext.getParentContext());
    }

    private void initView() {
        // Every touch on the root view is forwarded and consumed, so local views under it do not
        // receive touches.
        mWebContainContext.getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLibRemoteView.viewTouch(event);
                return true;
            }
        });

        // Every key event is forwarded and reported as handled, whatever its key or action.
        mWebContainContext.getRootView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                WLog.i(TAG, "setOnKeyListener: " + event.getAction());
                mLibRemoteView.dispatchKeyEvent(event);
                return true;
            }
        });
    }

    private boolean mSurfaceViewCreated;
    private void loadRemoteView() {
        // Sets static holder fields, which are shared by all instances; the surface reference is
        // replaced with the live one when the surface is created and cleared when it is destroyed.
        MySurfaceHolder.activity = mWebContainContext.getIWebContain().getActivity();
        MySurfaceHolder.surface = mSurfaceView.getHolder().getSurface();
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                WLog.i(TAG, "#remoteview surfaceCreated: ");
                mSurfaceViewCreated = true;
                MySurfaceHolder.surface = holder.getSurface();
                createRemoteWeb(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                WLog.i(TAG, "#remoteview surfaceChanged: ");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceViewCreated = false;
                MySurfaceHolder.surface = null;
                mCreateRemote = false;
                mLibRemoteView.release();
                WLog.i(TAG, "#remoteview surfaceDestroyed: ");
            }
        });
    }

    /**
     * Loading and reloading are not supported by this wrapper and report false.
     */
    @Override
    public boolean loadPage(String url) {
        return false;
    }

    @Override
    public boolean reloadPage() {
        return false;
    }

    /**
     * The request is sent to the remote side together with its callback, so any result arrives
     * there; the returned ResponseModel is an empty placeholder.
     */
    @Override
    public ResponseModel requestWeb(MethodAction methodAction) {
        mLibRemoteView.requestRemote(methodAction.request, methodAction.callback);
        return new ResponseModel();
    }

    @Override
    public void callbackToWeb(String json) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public Object getExtraObject() {
        return null;
    }
}

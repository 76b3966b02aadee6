package com.lordaren.karaoke.lib_remoteview;

import android.content.Context;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.lordaren.karaoke.lib_remoteview.factory.RemoteViewFactory;
import com.lordaren.karaoke.lib_remoteview.model.MethodAction;
import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.karaoke.lib_remoteview.model.WebViewCreationParamsModel;
import com.lordaren.karaoke.lib_remoteview.utils.RLog;

/**
 * Main-side handle of one remote view: creates it on the outer surface through RemoteViewFactory,
 * forwards touch and key input and requests to it, and releases it.
 */
public class LibRemoteView {
    private static final String TAG = "LibRemoteView";
    private static final int CODE_OK = 200;
    private static final int CODE_FAIL = -1;

    private RemoteViewFactory.RemoteViewModel remoteView;

    public void init(Context context) {
        RemoteViewFactory.singleton.initFactory(context);
    }

    /** Builds the presentation named in params on its surface; the callback gets 200, or -1 when it could not be built. */
    public void viewCreate(RemoteViewParams params, IResultCallback callback) {
        Surface surface = params.getSurfaceView() != null ? params.getSurfaceView().getHolder().getSurface() : MySurfaceHolder.surface;
        WebViewCreationParamsModel model = new WebViewCreationParamsModel(params.getSurfaceId(), params.getPhysicalWidth(),
                params.getPhysicalHeight(), params.getRemoteViewClassName(), params.getUrl(), params.getUserAgent(), params.getCookieData());
        remoteView = RemoteViewFactory.singleton.generateRemoteViewPresentation(model, surface);
        int code = CODE_FAIL;
        if (remoteView != null) {
            remoteView.init();
            code = CODE_OK;
        }
        reply(callback, new ResponseModel(0, "view_create", code, null));
    }

    public void viewTouch(MotionEvent event) {
        if (remoteView != null) {
            remoteView.dispatchTouchEvent(event);
        }
    }

    public void dispatchKeyEvent(KeyEvent event) {
        if (remoteView != null) {
            remoteView.dispatchKeyEvent(event);
        }
    }

    /** Hands a main-side request to the remote view; without one the callback gets -1. */
    public void requestRemote(RequestModel request, IResultCallback callback) {
        if (remoteView == null) {
            reply(callback, new ResponseModel(request.getId(), request.getCmd(), CODE_FAIL, null));
            return;
        }
        remoteView.getPresentation().onMainMethod(new MethodAction(request, callback));
    }

    public void release() {
        if (remoteView != null) {
            remoteView.release();
            remoteView = null;
        }
    }

    private static void reply(IResultCallback callback, ResponseModel model) {
        if (callback == null) {
            return;
        }
        try {
            callback.callback(model);
        } catch (RemoteException e) {
            RLog.e(TAG, "reply: ", e);
        }
    }
}

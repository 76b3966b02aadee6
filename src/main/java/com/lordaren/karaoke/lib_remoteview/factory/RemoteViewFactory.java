/*
 * Renders a remote view class into a caller-supplied Surface. generateRemoteViewPresentation
 * creates a VirtualDisplay on that Surface, loads the presentation class named in the creation
 * params by reflection, and wraps the result in a RemoteViewModel. The model then drives that
 * presentation: it hands key and touch events to the UI thread, and it resizes or retargets the
 * display on the main thread. The shared instance holds the Context, the host listener and one
 * accessibility delegate for every view it builds. initFactory must store a Context before any
 * view is generated, since the DisplayManager and density come from it.
 */
package com.lordaren.karaoke.lib_remoteview.factory;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.lordaren.karaoke.lib_remoteview.core.remote.RemoteEnv;
import com.lordaren.karaoke.lib_remoteview.core.remote.RemoteViewPresentation;
import com.lordaren.karaoke.lib_remoteview.core.remote.RemoteZygoteActivity;
import com.lordaren.karaoke.lib_remoteview.core.remote.RemoteZygoteActivityListener;
import com.lordaren.karaoke.lib_remoteview.interfaces.IRemoteView;
import com.lordaren.karaoke.lib_remoteview.model.RemoteViewInfo;
import com.lordaren.karaoke.lib_remoteview.model.WebViewCreationParamsModel;
import com.lordaren.karaoke.lib_remoteview.utils.HandlerUtil;
import com.lordaren.karaoke.lib_remoteview.utils.RLog;
import com.lordaren.karaoke.lib_remoteview.view.RemoteAccessibilityEventsDelegate;

import java.lang.reflect.Constructor;

public class RemoteViewFactory {
    private static final String TAG = "RemoteViewFactory";

    protected RemoteViewFactory() {

    }

    public static RemoteViewFactory singleton = new RemoteViewFactory();

    protected Context context;
    // 持有宿主Activity listener
    protected RemoteZygoteActivityListener mListener;

    /**
     * One delegate goes into every RemoteViewInfo this factory builds, so all presentations report
     * accessibility events through the same object.
     */
    protected final RemoteAccessibilityEventsDelegate remoteAccessibilityEventsDelegate = new RemoteAccessibilityEventsDelegate();


    /**
     * Returns null when the class lookup, the constructor call or the cast fails; the exception is
     * logged.
     */
    public RemoteViewModel generateRemoteViewPresentation(WebViewCreationParamsModel creationParamsModel, Surface surface) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // 创建 virtual display
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // The display name is the prefix plus the surface id, so id 7 gives remote_web_view_7. Its
        // size comes from the physical width and height, and its flags are 0.
        VirtualDisplay vd = displayManager.createVirtualDisplay("remote_web_view_" + creationParamsModel.getSurfaceId(), 
                creationParamsModel.getPhysicalWidth(), creationParamsModel.getPhysicalHeight(), densityDpi, surface, 0);

        RemoteViewPresentation mPresentation = null;

        RLog.i(TAG, "generateRemoteViewPresentation:  w=" + creationParamsModel.getPhysicalWidth() + ",h=" + creationParamsModel.getPhysicalHeight());

        try {
            // The named class must declare a public constructor that takes one RemoteViewInfo,
            // because getConstructor finds public constructors only.
            Constructor<?> c = Class.forName(creationParamsModel.getRemoteViewClassName()).getConstructor(RemoteViewInfo.class);

            RemoteViewInfo remoteViewInfo = new RemoteViewInfo(context, creationParamsModel, vd, remoteAccessibilityEventsDelegate);

            RLog.i(TAG, "generateRemoteViewPresentation: " + RemoteEnv.INSTANCE.getApplicationContext());
            Object o = c.newInstance(remoteViewInfo);
            // A class that is not a RemoteViewPresentation fails here with ClassCastException,
            // which the catch below turns into a null result.
            mPresentation = (RemoteViewPresentation) o;

            RemoteViewModel remoteViewModel = new RemoteViewModel(mPresentation, vd, context);
            return remoteViewModel;
        } catch (Exception e) {
            RLog.e(TAG, "generateRemoteViewPresentation: ", e);
        }

        return null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Stores the Context used by later generate calls and, if setListener ran first, calls the
     * listener's onCreate.
     */
    public void initFactory(Context context) {
        this.context = context;

        RLog.i(TAG, "initFactory: " + context);

        // zygote 启动宿主
        if (mListener != null) {
            mListener.onCreate();
        }

    }

    /**
     * Clears the Context but not the listener, so initFactory must run again before another view
     * is generated.
     */
    public void releaseFactory() {
        RLog.i(TAG, "releaseFactory: ");
        // 释放 zygote
        context = null;
    }

    public void setListener(RemoteZygoteActivityListener listener) {
        mListener = listener;
    }


    /**
     * With no Context yet, the zygote activity is launched; once a Context exists, the listener's
     * onCreate is called directly instead.
     */
    public void startZygoteActivity() {
        if (context == null) {
            RemoteZygoteActivity.startZygoteActivity();
        } else {
            if (mListener != null) {
                mListener.onCreate();
            }
        }
    }

    public static class RemoteViewModel implements IRemoteView {
        private final RemoteViewPresentation presentation;
        final VirtualDisplay vd;
        private final Context context;

        public RemoteViewModel(RemoteViewPresentation presentation, VirtualDisplay vd, Context context) {
            this.presentation = presentation;
            this.vd = vd;
            this.context = context;
        }

        public RemoteViewPresentation getPresentation() {
            return presentation;
        }

        @Override
        public void dispatchKeyEvent(KeyEvent event) {
            // Unlike resize and switch, the input methods do not reject callers off the main
            // thread; they pass the event to HandlerUtil for the UI thread.
            HandlerUtil.runOnUiThread(() -> presentation.dispatchKeyEvent(event));

        }

        @Override
        public void dispatchTouchEvent(MotionEvent motionEvent) {
            HandlerUtil.runOnUiThread(() -> presentation.dispatchTouchEvent(motionEvent));
        }


        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void init() {
            // create runs before show, so the presentation is set up before it appears on the
            // virtual display.
            presentation.create();
            presentation.show();
        }

        @Override
        public void release() {
            presentation.dispose();
            vd.release();
        }

        public void resizeSurface(int w, int h) {
            // Throws instead of posting when called off the main thread, comparing the caller's
            // thread id with the main looper's thread id.
            if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
                throw new RuntimeException("must main thread resize surface");
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Density is read again from the context on each resize, while width and height come
            // from the caller.
            vd.resize(w, h, metrics.densityDpi);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
        @Override
        public void switchSurface(Surface newSurface) {
            if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
                throw new RuntimeException("must main thread switch surface");
            }

            // Redirects the display's output to the new Surface without recreating the display or
            // the presentation.
            vd.setSurface(newSurface);
        }

    }
}

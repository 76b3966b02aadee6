package com.lordaren.karaoke.lib_remoteview.interfaces;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

/**
 * Handle of a view rendered on a virtual display (see RemoteViewFactory.RemoteViewModel): input is
 * forwarded to it, and it can be started, moved to another surface and released.
 */
public interface IRemoteView {
    void dispatchKeyEvent(KeyEvent event);

    void dispatchTouchEvent(MotionEvent motionEvent);

    void init();

    void release();

    void switchSurface(Surface newSurface);
}

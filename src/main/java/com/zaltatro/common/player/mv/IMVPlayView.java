/*
 * Lets playback code register a display callback and query the view's surface.
 */
package com.zaltatro.common.player.mv;

import android.view.SurfaceHolder;

public interface IMVPlayView {
    void setSurfaceHolderCallbackForDisplay(SurfaceHolder.Callback callback);

    boolean isSurfaceDestroyed();

    SurfaceHolder getSurfaceHolder();
}

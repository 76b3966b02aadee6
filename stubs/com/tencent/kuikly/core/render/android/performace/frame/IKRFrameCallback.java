// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): a listener of display frames (isOpen: whether it wants frames now).
package com.tencent.kuikly.core.render.android.performace.frame;

public interface IKRFrameCallback {
    boolean isOpen();

    void doFrame(long frameTimeNanos);
}

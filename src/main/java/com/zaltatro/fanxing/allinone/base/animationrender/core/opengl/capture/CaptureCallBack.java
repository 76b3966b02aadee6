package com.zaltatro.fanxing.allinone.base.animationrender.core.opengl.capture;

import android.graphics.Bitmap;

/**
 * Receives a frame captured from the GL framebuffer (GlFrameCapture.captureGlFrame) as a bitmap.
 * The member keeps the shrunk name a, the one the capture code calls.
 */
public interface CaptureCallBack {
    void a(Bitmap bitmap);
}

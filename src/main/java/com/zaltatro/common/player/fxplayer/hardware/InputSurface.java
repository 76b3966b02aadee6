/*
 * Holds the three objects that let a producer draw into a GL external texture. setup creates the
 * texture id, a SurfaceTexture bound to it and a Surface wrapping that SurfaceTexture. The Surface
 * is handed to the producer, updateTexImage latches the newest frame into the texture,
 * getTransformMatrix supplies the matching matrix, and release frees all three. As with any
 * SurfaceTexture, updateTexImage needs the GL context that owns the texture to be current.
 */
package com.zaltatro.common.player.fxplayer.hardware;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.common.player.fxplayer.gles.OpenGLUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * description: 输入渲染面,绑定SurfaceTexture,Surface,纹理id
 */


public class InputSurface {

    public static final String TAG = "FxPlayer/" + InputSurface.class.getSimpleName();
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    /**
     * -1 means no texture is held; release checks for it before deleting.
     */
    private int mTextureId = -1;

    public Surface getSurface() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 582427631107126L);
            if (proxy0Arg.isSupported) {
                return (Surface) proxy0Arg.result;
            }
        }
        return mSurface;
    }

    public SurfaceTexture getSurfaceTexture() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 582431926074423L);
            if (proxy0Arg.isSupported) {
                return (SurfaceTexture) proxy0Arg.result;
            }
        }
        return mSurfaceTexture;
    }

    public int getTextureId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 582423336139829L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return mTextureId;
    }

    /**
     * Leaves matrix untouched if setup has not run or release has already cleared the
     * SurfaceTexture.
     */
    public void getTransformMatrix(float[] matrix) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(matrix, this, 582436221042224L).isSupported) {
            return;
        }
        SurfaceTexture surfaceTexture = this.mSurfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.getTransformMatrix(matrix);
        }
    }

    public void setup() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 582414746205235L).isSupported) {
            // The texture comes first because the SurfaceTexture is built on its id, and the
            // Surface on the SurfaceTexture.
            this.mTextureId = OpenGLUtils.getExternalOESTextureID();
            this.mSurfaceTexture = new SurfaceTexture(this.mTextureId);
            this.mSurface = new Surface(this.mSurfaceTexture);
        }
    }

    public void updateTexImage() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 582410451237938L).isSupported) {
            try {
                // Failures, including a call before setup or after release, are logged and
                // swallowed rather than thrown.
                this.mSurfaceTexture.updateTexImage();
            } catch (Exception e) {
                String tag = TAG;
                Log.e(tag, "updateTexImage error:" + e.getMessage());
            }
        }
    }

    public void release() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 582419041172532L).isSupported) {
            // Must follow setup and run only once: the Surface and SurfaceTexture are used without
            // null checks and then set to null.
            int textureId = this.mTextureId;
            if (textureId != -1) {
                OpenGLUtils.deleteTexture(textureId);
                this.mTextureId = -1;
            }
            this.mSurface.release();
            this.mSurfaceTexture.release();
            this.mSurface = null;
            this.mSurfaceTexture = null;
        }
    }
}

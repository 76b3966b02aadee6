/*
 * TextureView that fans surface-texture callbacks out to any number of listeners instead of the
 * single one TextureView supports. The first addSurfaceTextureListener call installs one internal
 * listener as the view's real listener. That listener forwards each callback to every registered
 * listener in insertion order.
 */
package com.zaltatro.common.player.fxplayer.gles;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;
import java.util.List;

/**
 * addSurfaceTextureListener可以监听SurfaceTexture,可以监听的方法有 onSurfaceTextureAvailable，onSurfaceTextureDestroyed
 * onSurfaceTextureSizeChanged，onSurfaceTextureUpdated
 */
public class HWGLTextureView extends TextureView {

    public HWGLTextureView(Context context) {
        super(context, null);
    }

    public HWGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each callback first checks SwordProxy, then forwards its arguments unchanged to every
     * listener in mListeners.
     */
    private TextureView.SurfaceTextureListener mListenerImpl = new SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy3Arg(surfaceTexture, w, h, this, 581289464756789L).isSupported) {
                return;
            }
            for (SurfaceTextureListener listener : mListeners) {
                listener.onSurfaceTextureAvailable(surfaceTexture, w, h);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(surfaceTexture, this, 581298054691383L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            for (SurfaceTextureListener listener : mListeners) {
                listener.onSurfaceTextureDestroyed(surfaceTexture);
            }
            // Returns false whatever the listeners do; under the TextureView contract this means
            // the view will not release the SurfaceTexture itself, so its owner must.
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy3Arg(surfaceTexture, w, h, this, 581293759724086L).isSupported) {
                return;
            }
            for (SurfaceTextureListener listener : mListeners) {
                listener.onSurfaceTextureSizeChanged(surfaceTexture, w, h);
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy1Arg(surfaceTexture, this, 581302349659184L).isSupported) {
                return;
            }
            for (SurfaceTextureListener listener : mListeners) {
                listener.onSurfaceTextureUpdated(surfaceTexture);
            }
        }
    };

    /**
     * LinkedList keeps insertion order and allows duplicates, so a listener added twice receives
     * each callback twice.
     */
    private List<SurfaceTextureListener> mListeners = new LinkedList<>();

    // No z-order handling for a TextureView; kept as a no-op
    public void setZOrderMediaOverlay(boolean overlay) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(overlay, this, 581315234561075L).isSupported) {
            return;
        }
    }

    /**
     * Reinstalling the same internal listener on each add has no further effect. Until the first
     * add, the view has no listener of its own, and a later direct setSurfaceTextureListener call
     * would replace the fan-out.
     */
    public void addSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 581306644626481L).isSupported) {
            return;
        }
        setSurfaceTextureListener(mListenerImpl);
        mListeners.add(listener);
    }

    public void removeSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 581310939593778L).isSupported) {
            return;
        }
        // Removes only the first matching entry. The internal listener stays installed even when
        // the list becomes empty, and then forwards to no one.
        mListeners.remove(listener);
    }
}

/*
 * Fans each TextureView surface callback out to two listeners: an optional preferred listener,
 * called first, and the wrapped listener fixed at construction. The preferred listener can be
 * replaced or cleared at any time, but it is refused when it is the wrapped listener itself, so
 * that listener does not hear an event twice. For destruction the two answers are merged, so the
 * texture is released if either listener asks for it.
 */
package com.zaltatro.shortvideo.player;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SurfaceTextureListenerWrapper implements TextureView.SurfaceTextureListener {

    /**
     * Fixed at construction; when null, only the preferred listener runs.
     */
    private final TextureView.SurfaceTextureListener mWrappedListener;
    /**
     * Replaceable through setPreferredSurfaceTextureListener; null means there is no preferred
     * listener.
     */
    private TextureView.SurfaceTextureListener mPreferredListener;

    public SurfaceTextureListenerWrapper(TextureView.SurfaceTextureListener wrappedListener) {
        mWrappedListener = wrappedListener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, @IntRange(from = Integer.MIN_VALUE) int width, @IntRange(from = Integer.MIN_VALUE) int height) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(surface, width, height, this, 308468847690268L).isSupported) {
            return;
        }
        if (mPreferredListener != null) {
            mPreferredListener.onSurfaceTextureAvailable(surface, width, height);
        }
        if (mWrappedListener != null) {
            mWrappedListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(surface, this, 308477437624862L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // hasProcess records whether any listener answered; with neither set the method returns
        // true, as a listener that lets TextureView release the texture would.
        boolean result = false;
        boolean hasProcess = false;
        if (mPreferredListener != null) {
            result = mPreferredListener.onSurfaceTextureDestroyed(surface);
            hasProcess = true;
        }
        if (mWrappedListener != null) {
            // The wrapped call sits to the left of || so it still runs when the preferred listener
            // already returned true. Example: preferred false and wrapped true give true; both
            // false give false.
            result = mWrappedListener.onSurfaceTextureDestroyed(surface) || result;
            hasProcess = true;
        }
        return !hasProcess || result;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, @IntRange(from = Integer.MIN_VALUE) int width, @IntRange(from = Integer.MIN_VALUE) int height) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(surface, width, height, this, 308473142657565L).isSupported) {
            return;
        }
        if (mPreferredListener != null) {
            mPreferredListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
        if (mWrappedListener != null) {
            mWrappedListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(surface, this, 308481732592159L).isSupported) {
            return;
        }
        if (mPreferredListener != null) {
            mPreferredListener.onSurfaceTextureUpdated(surface);
        }
        if (mWrappedListener != null) {
            mWrappedListener.onSurfaceTextureUpdated(surface);
        }
    }

    public void setPreferredSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(surfaceTextureListener, this, 308464552722971L).isSupported) {
            return;
        }
        // Refusing the wrapped listener keeps it from being called twice per callback; passing
        // null clears the preferred listener.
        if (mWrappedListener != null && surfaceTextureListener != null && mWrappedListener == surfaceTextureListener) {
            return;
        }
        mPreferredListener = surfaceTextureListener;
    }
}

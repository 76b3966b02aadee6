/*
 * Video view that installs one SurfaceTextureListenerWrapper as its real texture listener, with
 * the view itself as the wrapped listener, so the view's own surface handling keeps running.
 * Listeners set from outside are not registered directly; they become the wrapper's preferred
 * listener and are called ahead of the view's handling.
 */
package com.zaltatro.shortvideo.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.svplayer.api.SVPlayerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @ClassName: SVPlayerViewPro
 * @Package: com.zaltatro.shortvideo.player
 * @Description: 代理视频View类
 */
public class SVPlayerViewPro extends SVPlayerView {

    private SurfaceTextureListenerWrapper mTextureListenerWrapper;

    public SVPlayerViewPro(Context context) {
        this(context, null);
    }

    public SVPlayerViewPro(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVPlayerViewPro(Context context, AttributeSet attrs, @IntRange(from = Integer.MIN_VALUE)int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calling the super method bypasses the override below, which would only store the
        // listener inside the wrapper instead of registering it on the view.
        super.setSurfaceTextureListener(getTextureListenerWrapper());
    }

    private SurfaceTextureListenerWrapper getTextureListenerWrapper() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308374358408222L);
            if (result.isSupported) {
                return (SurfaceTextureListenerWrapper) result.result;
            }
        }
        // Created lazily and cached, so the constructor and later callers share the same wrapper.
        if (mTextureListenerWrapper == null) {
            mTextureListenerWrapper = new SurfaceTextureListenerWrapper(this);
        }
        return mTextureListenerWrapper;
    }

    @Override
    public void setSurfaceTextureListener(@Nullable SurfaceTextureListener surfaceTextureListener) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(surfaceTextureListener, this, 308370063440925L).isSupported) {
            return;
        }
        // Calls made before the wrapper exists are dropped; passing null clears the preferred
        // listener.
        if (mTextureListenerWrapper != null) {
            mTextureListenerWrapper.setPreferredSurfaceTextureListener(surfaceTextureListener);
        }
    }

}

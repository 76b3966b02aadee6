/*
 * No-op TextureView.SurfaceTextureListener for subclasses that override only the callbacks they
 * need; each method does nothing beyond the SwordProxy call when switches3 is set.
 */
package com.zaltatro.shortvideo.player;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SimpleSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, @IntRange(from = Integer.MIN_VALUE) int width, @IntRange(from = Integer.MIN_VALUE) int height) {
        if (SwordSwitches.switches3 != null) {
            // The proxy result is not read because this callback returns nothing.
            SwordProxy.proxy3Arg(surface, width, height, this, 308430192984091L);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(surface, this, 308438782918685L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returning true tells TextureView to release the SurfaceTexture itself after this
        // callback, as the Android listener contract defines.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, @IntRange(from = Integer.MIN_VALUE) int width, @IntRange(from = Integer.MIN_VALUE) int height) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy3Arg(surface, width, height, this, 308434487951388L);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(surface, this, 308443077885982L);
        }
    }
}

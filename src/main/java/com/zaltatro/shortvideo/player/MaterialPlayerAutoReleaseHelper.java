/*
 * Releases the given MaterialPlayerView as soon as its SurfaceTexture is destroyed, then lets the
 * parent listener decide the return value, which tells the texture owner whether to release the
 * texture.
 */
package com.zaltatro.shortvideo.player;

import android.graphics.SurfaceTexture;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MaterialPlayerAutoReleaseHelper extends SimpleSurfaceTextureListener {

    private final MaterialPlayerView mMaterialPlayerView;

    public MaterialPlayerAutoReleaseHelper(MaterialPlayerView materialPlayerView) {
        this.mMaterialPlayerView = materialPlayerView;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(surface, this, 308460257755674L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mMaterialPlayerView != null) {
            mMaterialPlayerView.release();
        }

        // The view is released first, and the parent listener decides the result.
        return super.onSurfaceTextureDestroyed(surface);
    }

}

/*
 * Forwards each TextureView surface callback to an inner listener that can be replaced with
 * setListener. Each callback reads the listener through getListener and does nothing when it is
 * null. Every method except onSurfaceTextureUpdated first offers the call to SwordProxy and
 * returns early, with the proxy's result where one is needed, when the proxy reports support.
 */
package app.texture;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SurfaceTextureListenerProxy implements TextureView.SurfaceTextureListener {
    private TextureView.SurfaceTextureListener listener;

    public TextureView.SurfaceTextureListener getListener() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255640749162520L);
            if (result.isSupported) {
                return (TextureView.SurfaceTextureListener) result.result;
            }
        }
        return listener;
    }

    /**
     * Passing null stops forwarding, and the callbacks then do nothing.
     */
    public void setListener(TextureView.SurfaceTextureListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 255645044129817L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, @IntRange(from = Integer.MIN_VALUE) int i, @IntRange(from = Integer.MIN_VALUE) int i1) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(surfaceTexture, i, i1, this, 255649339097114L).isSupported) {
            return;
        }
        if (getListener() != null) {
            getListener().onSurfaceTextureAvailable(surfaceTexture, i, i1);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(surfaceTexture, this, 255657929031708L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (getListener() != null) {
            getListener().onSurfaceTextureDestroyed(surfaceTexture);
        }
        // The inner listener's return value is discarded and false is always returned, which tells
        // TextureView not to release the SurfaceTexture, so releasing it is left to its owner.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, @IntRange(from = Integer.MIN_VALUE) int i, @IntRange(from = Integer.MIN_VALUE) int i1) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(surfaceTexture, i, i1, this, 255653634064411L).isSupported) {
            return;
        }
        if (getListener() != null) {
            getListener().onSurfaceTextureSizeChanged(surfaceTexture, i, i1);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
        // Unlike the other callbacks, this one has no proxy check and forwards directly on each
        // frame update.
        if (getListener() != null) {
            getListener().onSurfaceTextureUpdated(surfaceTexture);
        }
    }
}

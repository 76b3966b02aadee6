/*
 * Gives an abstract base that implements the texture-view surface callbacks and several EditPlayer
 * callbacks as no-ops, so subclasses override only the events they need. Each method first returns
 * early, or returns the proxy result for boolean methods, when SwordSwitches.switches2 is non-null
 * and the SwordProxy call reports isSupported. onSurfaceTextureDestroyed and onError otherwise
 * return false. Under the Android TextureView contract, false from onSurfaceTextureDestroyed
 * leaves releasing the SurfaceTexture to the code that receives it.
 */
package app.video.player;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class VideoPlayerListener implements TextureView.SurfaceTextureListener, OnInfoListener,
        OnCompletionListener, OnPreparedListener, OnSeekCompleteListener, OnErrorListener {

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(surfaceTexture, width, height, this, 115964117183511L).isSupported) {
            return;
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(surfaceTexture, width, height, this, 115968412151312L).isSupported) {
            return;
        }

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(surfaceTexture, this, 115972707118609L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        // Returning false means the TextureView will not release the texture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(surfaceTexture, this, 115977002085906L).isSupported) {
            return;
        }

    }

    @Override
    public void onSeekComplete(EditPlayer mp) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(mp, this, 115994181955094L).isSupported) {
            return;
        }
    }

    @Override
    public boolean onError(EditPlayer mp, int what, int extra) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(mp, what, extra, this, 115998476922391L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        // By default no error is reported as handled.
        return false;
    }

    @Override
    public void onCompletion(EditPlayer mp) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(mp, this, 115981297053203L).isSupported) {
            return;
        }
    }
}

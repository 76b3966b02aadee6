/*
 * Contract for a player that previews a list of MaterialItem entries and also carries the
 * ITranslate contract. Callers supply items through setDataSource and a PlayListener through
 * setPlayListener, then control playback with start, pause, seekTo, stop and release. The player
 * reports back through the PlayListener callbacks. SamplePlayListener implements every callback as
 * a no-op, so a caller can extend it and override only the ones it needs.
 */
package com.zaltatro.welvanix.api;

import android.graphics.SurfaceTexture;
import android.view.View;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.syvenor.entity.translate.ITranslate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public interface IEditPlayer extends ITranslate {

    /**
     * These are numeric state codes. STATE_ERROR is the only negative one; the rest take the
     * values 0 through 5.
     */
    public interface IPlayerState {
        public static final int STATE_ERROR = -1;
        public static final int STATE_IDLE = 0;
        public static final int STATE_PAUSED = 4;
        public static final int STATE_PLAYBACK_COMPLETED = 5;
        public static final int STATE_PLAYING = 3;
        public static final int STATE_PREPARED = 2;
        public static final int STATE_PREPARING = 1;
    }

    public interface PlayListener {
        void onCompletion();

        /**
         * onError and onInfo return a boolean to the player, unlike the other callbacks, which
         * return nothing.
         */
        boolean onError(int what, int extra);

        boolean onInfo(int what, int extra);

        void onPrepared();

        void onRenderStart();

        void onSeek();

        void onSeekComplete();

        void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture);

        void onVideoSizeChanged(int width, int height);
    }

    int getCurrentPosition();

    View getView();

    boolean isPlaying();

    void pause();

    void release();

    void seekTo(int position);

    void setDataSource(ArrayList<MaterialItem> materialItems);

    void setImageTranslateType(int type);

    void setPlayListener(PlayListener playListener);

    void setTranslateType(int type);

    void start();

    void stop();

    /**
     * Apart from the proxy check, every method body here is empty, and the two boolean callbacks
     * return false.
     */
    public static class SamplePlayListener implements PlayListener {
        @Override
        public void onPrepared() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 586215792319024L).isSupported) {
                return;
            }
        }

        @Override
        public boolean onError(int what, int extra) {
            // The proxy path must supply a Boolean result, because it is cast and unboxed before
            // being returned.
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy = SwordProxy.proxy2Arg(what, extra, this, 586245857090103L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            // Without a proxy result, the error is reported as not handled.
            return false;
        }

        @Override
        public void onRenderStart() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 586237267155509L).isSupported) {
                return;
            }
        }

        @Override
        public boolean onInfo(int what, int extra) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy = SwordProxy.proxy2Arg(what, extra, this, 586220087286321L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            // Without a proxy result, the info event is reported as not handled.
            return false;
        }

        @Override
        public void onCompletion() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 586241562122806L).isSupported) {
                return;
            }
        }

        @Override
        public void onSeekComplete() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 586250152057904L).isSupported) {
                return;
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(surface, this, 586224382253618L).isSupported) {
                return;
            }
        }

        @Override
        public void onSeek() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 586232972188212L).isSupported) {
                return;
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(width, height, this, 586228677220915L).isSupported) {
                return;
            }
        }
    }
}

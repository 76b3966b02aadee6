/*
 * Drives one SV player view for the Evvivo video contract. attach builds a PlayerView that fills
 * the given parent and wires it to a single, lazily created SVPlayerEventHelper. setVideoPath
 * wraps the path in a DataSource and prepares it, and the other commands and getters pass straight
 * to that view. The last path and the auto-play flag are kept so that start() can reload the
 * source when the view is not in a playback state. Loop, cover and listener settings go into the
 * helper, which reacts to player callbacks, and attach must run before setVideoPath or setCover
 * can reach a view.
 */
package com.zaltatro.android.evvivo.video.svplayer;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.evvivo.video.EvvivoVideoPlayer;
import com.zaltatro.evvivo.video.VideoPlayer;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.tencent.mtt.hippy.views.image.HippyImageView;
import com.tencent.mtt.supportui.views.asyncimage.AsyncImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import player.sdk.SVPlayerSdk;

/**
 * Adapts PlayerView to the Evvivo video player contract. Every call first goes to SwordProxy; when
 * the proxy reports it as supported, the body is skipped and the proxy's result is returned
 * instead. Without an attached PlayerView, commands do nothing and getters return 0 or false.
 */
public class SVEvvivoVideoPlayer implements EvvivoVideoPlayer {
    private static final String TAG = "SVEvvivoVideoPlayer";
    private PlayerView mPlayerView;
    /**
     * Defaults to true and is read only by the one-argument setVideoPath; start() always reloads
     * with true instead.
     */
    private boolean mAutoPlay = true;
    /**
     * Holds the last non-empty path, stored even when no view exists yet so that start() can load
     * it after attach; onDestroy clears it.
     */
    private String mVideoPath;
    /**
     * Created by setCover, shown again for every new source and hidden by the helper once the
     * first frame renders.
     */
    private HippyImageView mCoverView;
    private SVPlayerEventHelper mPlayerEventHelper;

    @Override
    public void setVideoPath(String videoPath) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(videoPath, this, 105398497478163L).isSupported) {
        } else {
            // Uses the stored auto-play flag, so a call to setAutoPlay(false) made earlier keeps
            // the new source from starting.
            setVideoPath(videoPath, mAutoPlay);
        }
    }

    private void setVideoPath(String videoPath, boolean autoPlay) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(videoPath, autoPlay, this, 105402792445460L).isSupported) {
            return;
        }
        log("setVideoPath:%s, autoPlay:%s", videoPath, Boolean.valueOf(autoPlay));
        // A null or empty path is ignored, leaving the previous path and any loaded source
        // untouched.
        if (!TextUtils.isEmpty(videoPath)) {
            mVideoPath = videoPath;
            if (mPlayerView != null) {
                DataSource dataSource = new DataSource();
                dataSource.setPath(videoPath);
                // The same module id is set on the SDK singleton and on this data source.
                SVPlayerSdk.getInstance().setModuleId(24);
                dataSource.setModuleId(24);
                mPlayerView.setDataSource(mPlayerView.getContext(), dataSource);
                mPlayerView.prepareAsync();
                // Runs after prepareAsync so that startPlay acts on the new source, and it starts
                // only when the view is not already in a playback state.
                setAutoPlayImpl(autoPlay);
                // Makes the cover visible (0 is View.VISIBLE) for the new source until the helper
                // hides it at the first frame.
                ViewUtils.setVisibility(mCoverView, 0);
            }
        }
    }

    /**
     * Created once and reused so that the loop flag and listener set before attach live on the
     * same object attach registers with the view.
     */
    private SVPlayerEventHelper getPlayerEventHelper() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyZeroArgs = SwordProxy.proxy0Arg(this, 105471511923220L);
            if (proxyZeroArgs.isSupported) {
                return (SVPlayerEventHelper) proxyZeroArgs.result;
            }
        }
        if (this.mPlayerEventHelper == null) {
            this.mPlayerEventHelper = new SVPlayerEventHelper(this);
        }
        return this.mPlayerEventHelper;
    }

    private static void log(String str, Object... objArr) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(str, objArr, null, 105475806890517L).isSupported) {
            return;
        }
        // Formatting only happens when debug logging is on, so disabled logging costs no string
        // work.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat(TAG, str, objArr);
        }
    }

    private void setAutoPlayImpl(boolean autoPlay) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Boolean.valueOf(autoPlay), this, 105462921988626L).isSupported) {
            return;
        }
        // Skips views already in playback state so a second call does not restart them, and does
        // nothing when autoPlay is false.
        if (mPlayerView != null && !mPlayerView.isInPlaybackState() && autoPlay) {
            mPlayerView.startPlay();
        }
    }

    @Override
    public void attach(ViewGroup parent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(parent, this, 105389907543569L).isSupported) {
            return;
        }
        if (parent == null) {
            return;
        }
        log("attach:%s", parent);
        // Each attach builds a new view, and the field then points at the newest one.
        PlayerView playerView = new PlayerView(parent.getContext());
        playerView.setSuperPlayerListener(getPlayerEventHelper());
        // Passing -1 for width and height means MATCH_PARENT, so the player fills the parent.
        parent.addView(playerView, -1, -1);
        mPlayerView = playerView;
    }

    @Override
    public long getCurrentPosition() {
        long j;
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyZeroArgs = SwordProxy.proxy0Arg(this, 105428562249746L);
            if (proxyZeroArgs.isSupported) {
                return ((Long) proxyZeroArgs.result).longValue();
            }
        }
        // Reports milliseconds from the view, or 0 before attach.
        if (mPlayerView != null) {
            j = mPlayerView.getPlayPositionMs();
        } else {
            j = 0;
        }
        log("getCurrentPosition:%s", Long.valueOf(j));
        return j;
    }

    @Override
    public long getDuration() {
        long j;
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyZeroArgs = SwordProxy.proxy0Arg(this, 105424267282449L);
            if (proxyZeroArgs.isSupported) {
                return ((Long) proxyZeroArgs.result).longValue();
            }
        }
        if (mPlayerView != null) {
            j = mPlayerView.getPlayDurationMs();
        } else {
            j = 0;
        }
        log("getDuration:%s", Long.valueOf(j));
        return j;
    }

    @Override
    public float getVolume() {
        float f;
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyZeroArgs = SwordProxy.proxy0Arg(this, 105441447151637L);
            if (proxyZeroArgs.isSupported) {
                return ((Float) proxyZeroArgs.result).floatValue();
            }
        }
        if (mPlayerView != null) {
            f = mPlayerView.getVolume();
        } else {
            f = 0.0f;
        }
        log("getVolume:%s", Float.valueOf(f));
        return f;
    }

    @Override
    public boolean isPlaying() {
        boolean z;
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyZeroArgs = SwordProxy.proxy0Arg(this, 105419972315152L);
            if (proxyZeroArgs.isSupported) {
                return ((Boolean) proxyZeroArgs.result).booleanValue();
            }
        }
        // Reports false without a view, just as the other getters fall back to 0.
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            z = true;
        } else {
            z = false;
        }
        log("isPlaying:%s", Boolean.valueOf(z));
        return z;
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105394202510866L).isSupported) {
            return;
        }
        log("onDestroy");
        if (mPlayerView != null) {
            mPlayerView.releaseSurface();
            mPlayerView.stopPlay();
        }
        // With the path cleared, a later start() passes null to setVideoPath, which ignores it, so
        // nothing reloads.
        mVideoPath = null;
    }

    @Override
    public void pause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105411382380054L).isSupported) {
            return;
        }
        log("pause");
        if (mPlayerView != null) {
            mPlayerView.pausePlay();
        }
    }

    @Override
    public void seekTo(int time) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(time), this, 105432857217043L).isSupported) {
            return;
        }
        log("seekTo:%s", Integer.valueOf(time));
        if (mPlayerView != null) {
            mPlayerView.seekTo(time);
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Boolean.valueOf(autoPlay), this, 105458627021329L).isSupported) {
            return;
        }
        log("setAutoPlay:%s", Boolean.valueOf(autoPlay));
        mAutoPlay = autoPlay;
        setAutoPlayImpl(autoPlay);
    }

    @Override
    public void setCover(String cover) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(cover, this, 105385612576272L).isSupported) {
            return;
        }
        log("setCover:%s", cover);
        if (TextUtils.isEmpty(cover)) {
            return;
        }
        HippyImageView evvivoImageView = this.mCoverView;
        // The cover is built only once, and only when the player view sits in a ViewGroup;
        // otherwise the URL is dropped.
        if (evvivoImageView == null && mPlayerView != null && mPlayerView.getParent() != null && (mPlayerView.getParent() instanceof ViewGroup)) {
            ViewGroup parent = (ViewGroup) mPlayerView.getParent();
            int indexOfChild = parent.indexOfChild(mPlayerView);
            HippyImageView evvivoImageView2 = new HippyImageView(parent.getContext());
            evvivoImageView2.setScaleType(AsyncImageView.ScaleType.CENTER_CROP);
            evvivoImageView2.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            // Index plus one puts the cover just after the player in drawing order, so it draws on
            // top; with the player at index 0, the cover lands at 1.
            parent.addView(evvivoImageView2, indexOfChild + 1);
            this.mCoverView = evvivoImageView2;
            // Hands the cover to the helper so that onFirstFrameRender can hide it.
            getPlayerEventHelper().coverView = evvivoImageView2;
            evvivoImageView = evvivoImageView2;
        }
        if (evvivoImageView != null) {
            int i = 0;
            // When the view is already in playback state, the cover is set to 8 (GONE) so the
            // image does not hide running video; otherwise it is 0 (VISIBLE).
            if (mPlayerView != null && mPlayerView.isInPlaybackState()) {
                i = 8;
            }
            evvivoImageView.setVisibility(i);
            evvivoImageView.setUrl(cover);
        }
    }

    @Override
    public void setLoop(boolean loop) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Boolean.valueOf(loop), this, 105454332054032L).isSupported) {
            return;
        }
        log("setLoop:%s", Boolean.valueOf(loop));
        // The helper reads this flag when playback completes.
        getPlayerEventHelper().loop = loop;
    }

    @Override
    public void setMute(boolean isMute) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isMute), this, 105445742118934L).isSupported) {
            return;
        }
        log("setMute:%s", Boolean.valueOf(isMute));
        // Unmuting sets full volume 1.0, not the volume that was in place before muting.
        setVolume(isMute ? 0.0f : 1.0f);
    }

    @Override
    public void setPlaybackRate(float rate) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Float.valueOf(rate), this, 105450037086231L).isSupported) {
            return;
        }
        log("setPlaybackRate:%s", Float.valueOf(rate));
        if (mPlayerView != null) {
            mPlayerView.setPlaybackSpeed(rate);
        }
    }

    @Override
    public void setVideoPlayerListener(VideoPlayer.VideoPlayerListener listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 105467216955923L).isSupported) {
            return;
        }
        getPlayerEventHelper().videoPlayerListener = listener;
    }

    @Override
    public void setVolume(float volume) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Float.valueOf(volume), this, 105437152184340L).isSupported) {
            return;
        }
        log("setVolume:%s", Float.valueOf(volume));
        // Skips the call when the view already has this volume.
        if (mPlayerView != null && mPlayerView.getVolume() != volume) {
            mPlayerView.setVolume(volume);
        }
    }

    @Override
    public void start() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105407087412757L).isSupported) {
            return;
        }
        log("start");
        // A view in playback state resumes; in any other case the stored path is prepared again,
        // which also covers a stop() made earlier.
        if (mPlayerView != null && mPlayerView.isInPlaybackState()) {
            mPlayerView.startPlay();
        } else {
            // Forces auto-play to true whatever mAutoPlay holds, because the caller asked to play.
            setVideoPath(mVideoPath, true);
        }
    }

    @Override
    public void stop() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105415677347351L).isSupported) {
            return;
        }
        log("stop");
        if (mPlayerView != null) {
            // Keeps mVideoPath, unlike onDestroy, so a later start() can reload it.
            mPlayerView.stopPlay();
        }
    }
}

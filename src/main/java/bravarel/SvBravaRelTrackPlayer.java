/*
 * Plays a short video through SvBravaRelPlayer while a second, muted MediaPlayer plays an audio
 * track from dataSource, used only for its clock. When trackEnabled is set, the track player is
 * prepared with the effect view and released with the effect manager. startPlay and stopPlay start
 * or pause it along with a 32 ms position loop. Each loop tick either treats the track as complete
 * near endMs, seeking back to startMs, or passes the position to updateAudioTimestamp. Every
 * MediaPlayer call goes through canTrackPlayNow. Each method and callback first asks SwordProxy
 * and, when it reports the call supported, returns early with the proxy's result.
 */
package bravarel;

import android.media.MediaPlayer;
import android.media.TimedText;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.player.shortvideo.bravarel.player.listener.ISvBravaRelTrackPlayManagerListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.delegate.SimpleErrorAction1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import app.account3.SubscriptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 节拍短视频播放器，额外用一个静音的 MediaPlayer 播放音轨，并定时同步音轨的播放位置
 */
public class SvBravaRelTrackPlayer extends SvBravaRelPlayer {

    /**
     * When false, effect init and release leave the track player alone, and isPlayReady depends on
     * the parent only.
     */
    private boolean trackEnabled;
    /**
     * Set true only in onPrepared; cleared before each reset, on error and on release, closing the
     * canTrackPlayNow gate.
     */
    private boolean trackPrepared;
    /**
     * Null until prepareMediaPlayer creates it, and null again after releaseMediaPlayer.
     */
    private MediaPlayer mediaPlayer;
    private String dataSource;
    /**
     * Track window in ms: startMs is the seek target after prepare and completion, and a positive
     * endMs enables the end check in the loop.
     */
    private long startMs;
    private long endMs;
    /**
     * The three listeners are created once and reused on every newly created player.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    /**
     * Non-null while the position loop runs; startPositionLoop checks it so only one loop exists
     * at a time.
     */
    private Subscription trackSubscription;
    private ISvBravaRelTrackPlayManagerListener trackListener;


    /**
     * Creates the player lazily and attaches listeners only on creation. reset returns a reused
     * player to idle so a new source can be set. prepareAsync returns at once and playback begins
     * in onPrepared. Until then getCurrentPosition returns 0, so the loop forwards 0. Exceptions
     * are printed and swallowed, leaving trackPrepared false so later track calls are skipped.
     */
    private void prepareMediaPlayer() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 255361576283679L).isSupported) {
            return;
        }

        if ( mediaPlayer == null ) {
            mediaPlayer = new MediaPlayer();
            attachListeners();
        }

        try {
            // Closes the gate before reset so loop ticks during re-preparation do not query a
            // player that is not ready.
            trackPrepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.prepareAsync();
            // Zero volume on both channels mutes the track.
            mediaPlayer.setVolume(0f, 0f);
            startPositionLoop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false while the gate is closed, so it never touches a null or unprepared player.
     */
    public boolean isTrackPlaying() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255395936022559L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!canTrackPlayNow()) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    /**
     * All three conditions must hold; the debug log records the two flags.
     */
    private boolean canTrackPlayNow() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255391641055262L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("SvBravaRelWithTrackPla", ": canTrackPlayNow " +
                    ",mIsEnableTrackPlay = " + trackEnabled +
                    ",mIsTrackPrepared = " + trackPrepared);
        }

        return trackEnabled && trackPrepared && mediaPlayer != null;
    }

    /**
     * With the track enabled and a player present, readiness also requires the track to be
     * playing, so it stays false while prepareAsync is still pending.
     */
    @Override
    public boolean isPlayReady() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255387346087965L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (trackEnabled && mediaPlayer != null) {
            return isTrackPlaying() && super.isPlayReady();
        }
        return super.isPlayReady();
    }

    /**
     * The parent sets up its effect view first; the track is then prepared from dataSource.
     */
    @Override
    public void initEffectView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 255378756153371L).isSupported) {
            return;
        }
        super.initEffectView();

        if (trackEnabled) {
            prepareMediaPlayer();
        }
    }

    /**
     * Parent teardown runs first; the track player is released only when tracks are enabled.
     */
    @Override
    public void releaseEffectManager() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 255383051120668L).isSupported) {
            return;
        }
        super.releaseEffectManager();
        if (trackEnabled) {
            releaseMediaPlayer();
        }
    }

    /**
     * Resumes the track and the loop before starting the video. The subscription guard stops a
     * second loop from starting if one is already running. Returns the parent's result.
     */
    @Override
    public int startPlay() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255370166218777L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (canTrackPlayNow()) {
            mediaPlayer.start();
            startPositionLoop();

        }


        return super.startPlay();
    }

    /**
     * Pauses the track only when the gate is open, but always stops the loop, then returns the
     * parent's result.
     */
    @Override
    public int stopPlay() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255374461186074L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (canTrackPlayNow()) {
            mediaPlayer.pause();
        }

        stopPositionLoop();
        return super.stopPlay();
    }

    /**
     * Clearing trackPrepared and the reference means the next prepareMediaPlayer builds a fresh
     * player and attaches listeners to it again.
     */
    private void releaseMediaPlayer() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 255365871251480L).isSupported) {
            return;
        }
        if (mediaPlayer != null) {
            trackPrepared = false;
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Track position in ms, or 0 when the gate is closed.
     */
    private long getCurrentPosition() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255400230990360L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return canTrackPlayNow() ? mediaPlayer.getCurrentPosition() : 0L;
    }

    /**
     * Track length in ms, or 0 when the gate is closed; in this class it is read only for the
     * loop's debug log.
     */
    private long getDuration() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255404525957657L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return canTrackPlayNow() ? mediaPlayer.getDuration() : 0L;
    }

    /**
     * Listener objects are built only once, but they are bound to whichever player is current. The
     * timed-text listener is created anew on each call and only logs.
     */
    private void attachListeners() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 255417410859548L).isSupported) {
            return;
        }

        if (completionListener == null) {
            completionListener = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy1Arg(player, this, 255623569292828L).isSupported) {
                        return;
                    }


                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("SvBravaRelWithTrackPla", ": onCompletion,mStartMs = " + startMs +
                                ",mEndMs = " + endMs);
                    }

                    // Seeking back to startMs makes the track loop inside its window. For example,
                    // with startMs 2000 and endMs 8000, the loop calls this at position 7900 or
                    // later and the track jumps to 2000. A natural end of the track also lands
                    // here.
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo((int) startMs);
                    }

                    if (trackListener != null) {
                        trackListener.onTrackPrepared();
                    }

                }
            };
        }

        if (errorListener == null) {

            errorListener = new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, @IntRange(from = -2147483648L) int what, @IntRange(from = -2147483648L) int extra) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy3Arg(mediaPlayer, what, extra, this, 255606389423640L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }

                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("SvBravaRelWithTrackPla", ": onError,what = " + what +
                                ",extra = " + extra);
                    }

                    if (trackListener != null) {
                        trackListener.onTrackEnded();
                    }

                    // Closes the gate after an error. Returning true marks the error handled, so
                    // MediaPlayer does not also call the completion listener.
                    trackPrepared = false;
                    return true;
                }
            };
        }


        if ( preparedListener == null ) {
            preparedListener = new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {

                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy1Arg(player, this, 255782483085337L).isSupported) {
                        return;
                    }

                    // The flag is set before start so that canTrackPlayNow, and isTrackPlaying in
                    // the log below, see the prepared state. A startMs of 0 plays from the
                    // beginning without a seek.
                    trackPrepared = true;
                    if (mediaPlayer != null) {
                        mediaPlayer.start();

                        if (startMs > 0) {
                            mediaPlayer.seekTo((int) startMs);
                        }

                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("SvBravaRelWithTrackPla", ": onPrepared " +
                                    ",mIsEnableTrackPlay = " + trackEnabled +
                                    ",mIsTrackPrepared = " + trackPrepared +
                                    ",isTrackPlaying = " + isTrackPlaying());
                        }

                    }

                    if (trackListener != null) {
                        trackListener.onTrackStarted();
                    }
                }
            };
        }


        if ( mediaPlayer != null ) {
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnErrorListener(errorListener);

            mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy2Arg(mediaPlayer, timedText, this, 255791073019931L).isSupported) {
                        return;
                    }
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("SvBravaRelWithTrackPla", ": TimedText = " + timedText.getText());
                    }

                }
            });
        }


    }


    /**
     * interval emits on a background scheduler. onBackpressureDrop discards ticks the main thread
     * has not yet consumed, and observeOn moves each tick to the main thread, where the player and
     * listeners are used. Errors go to SimpleErrorAction1.
     */
    private void startPositionLoop() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 255408820924954L).isSupported) {
            return;
        }


        if (trackSubscription == null && mediaPlayer != null) {
            // 每 32ms 在主线程检查一次音轨位置，到达结束点前 100ms 时按播放完成处理
            trackSubscription = Observable
                    .interval(32L, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (SwordSwitches.switches3 != null
                                    && SwordProxy.proxy1Arg(aLong, this, 255825432758811L).isSupported) {
                                return;
                            }
                            long curPosition = getCurrentPosition();
                            if ( DebugLog.getReportLogEnabled() ) {
                                DebugLog.logDebugPair("SvBravaRelWithTrackPla", ": startLoopPos,curPosition = " + curPosition +
                                        ",getTrackDuration = " + getDuration() +
                                        ",mStartMs = " + startMs +
                                        ",mEndMs = " + endMs +
                                        ",isPlaying = " + mediaPlayer.isPlaying()
                                );
                            }

                            // Example: with endMs 8000, any position of 7900 or more counts as
                            // completion. An endMs of 0 disables the check, and every position is
                            // forwarded.
                            if ( endMs > 0 && curPosition >= endMs - 100 && completionListener != null ) {
                                completionListener.onCompletion(mediaPlayer);
                            }else{
                                // Passes the track position in ms to the parent's
                                // updateAudioTimestamp.
                                updateAudioTimestamp(curPosition);
                            }
                        }
                    },new SimpleErrorAction1());
        }
    }

    /**
     * Unsubscribes and then clears the field, so a later startPositionLoop can create a new loop.
     */
    private void stopPositionLoop() {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 255413115892251L).isSupported) {
            return;
        }

        SubscriptionUtils.unsubscribeArray(trackSubscription);
        trackSubscription = null;
    }

}

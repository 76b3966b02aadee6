package app.evbevik;

import android.os.RemoteException;

import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicData;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.playback2.AudiobookListenRecorder;
import selretra.SelreTraUtils;

public class SkipEndManager {
    private static volatile SkipEndManager instance;

    private volatile int currentAlbumId = -1;

    /**
     * Set by the playback callbacks; the loop parks while it is false.
     */
    private boolean autoSkipEnabled = false;

    /**
     * Loops forever on a TaskExecutor thread. Each pass either checks the track's tail and waits 1
     * s, or parks until onPlay or wakeSkipThread notifies. Inside this anonymous class, this is
     * the runnable itself, the same monitor those callers notify.
     */
    final Runnable skipEndRunnable = new Runnable() {
        public void run() {
            while (true) {
                if (autoSkipEnabled) {
                    KGTalleRel currentSong = PlaybackServiceUtil.getCurrentWrapper();
                    if (currentSong != null) {
                        // Whole seconds in ms, see computeSkipDuration.
                        long duration = computeSkipDuration(currentSong);
                        long currentPositon = PlaybackServiceUtil.getPlayPosition();
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("skipend", "skipRunnable currentPlay:" + currentSong.getSongDisplayName() + " currentPositon:" +
                                    currentPositon + " duration:" + duration + " wrapperDura:" + currentSong.getFileDuration());
                        }
                        EvbeVikSkipPrefs skipPreferences = EvbeVikSkipPrefs.getInstance();
                        int[] skipRange = skipPreferences.getSkipRange(currentSong.getAlbumId());
                        int[] speed = EvbeVikPlaySpeedPrefs.getInstance().getPlaySpeeds();
                        float multiWeight = 1.0F;
                        // Speed is the ratio speed[0]/speed[1], e.g. {3,2} gives 1.5. Anything
                        // below 1 is clamped to 1, so the window is never narrower than one
                        // second.
                        if (speed.length == 2) {
                            multiWeight = (float) speed[0] / speed[1];
                            if (multiWeight < 1) {
                                multiWeight = 1;
                            }
                        }
                        // Index 1 of the skip range is the end-skip length in seconds.
                        int skipEndSeconds = skipRange[1];
                        if (skipEndSeconds > 0) {
                            // 剩余时长落入片尾跳过区间时直接跳到结尾
                            long endDuration = duration - currentPositon;
                            // The window is S - w <= remaining < S seconds, as wide as the media
                            // time advanced between 1 s polls, so one poll lands in it. E.g. S=10,
                            // w=1.5 gives 8500 <= remaining < 10000 ms. Nothing fires in the first
                            // second of playback.
                            if (endDuration < skipEndSeconds * 1000L && (endDuration >= (skipEndSeconds - 1 * multiWeight) * 1000) && currentPositon > 1000) {
                                // Less than one poll's worth of media left: the track is left to
                                // end by itself.
                                if (endDuration < multiWeight * 1000) {
                                    if (DebugLog.getReportLogEnabled()) {
                                        DebugLog.logDebugPair("skipend", "skipRunnable canSkipEnd, but endDuration is too Small, do nothing");
                                    }
                                } else {
                                    if (DebugLog.getReportLogEnabled()) {
                                        DebugLog.logDebugPair("skipend", "skipRunnable canSkipEnd, play next ");
                                    }
                                    PlaybackServiceUtil.isTrackLiked((int) duration);
                                }
                                // The listen record is refreshed whenever the window is hit,
                                // whether or not the skip fired.
                                String trackKey = AudiobookListenRecorder.getTrackKey(currentSong);
                                long mixId = LBookUtils.getWrapperMixId(currentSong);
                                SelreTraUtils.onPlayingRefresh(trackKey, mixId, duration);
                            }
                            synchronized (this) {
                                try {
                                    // Polls once a second; a notify wakes it early.
                                    wait(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("skipend", "skipRunnable current album not set endSkiptime, wait");
                            }
                            synchronized (this) {
                                try {
                                    // No end skip for this album: parks until notified, so a
                                    // changed skip setting needs wakeSkipThread to resume
                                    // checking.
                                    wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    } else {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("skipend", "skipRunnable current song is null, wait");
                        }
                        synchronized (this) {
                            try {
                                wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("skipend", "skipRunnable current song not play, wait");
                    }
                    synchronized (this) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    private long computeSkipDuration(KGTalleRel currentSong) {
        // Falls back to the file duration when the player reports none; rounded down to whole
        // seconds, e.g. 183742 ms becomes 183000.
        long playTime = PlaybackServiceUtil.getPlayTime(false);
        if (playTime <= 0 && currentSong != null) {
            playTime = currentSong.getFileDuration();
        }
        playTime = playTime / 1000 * 1000;
        return playTime;
    }


    private final PlayStateListenerAdapter playbackListener = new PlayStateListenerAdapter() {
        @Override
        public void onPrepared() throws RemoteException {
            super.onPrepared();

        }

        @Override
        public void onPause() throws RemoteException {
            super.onPause();

            // The loop parks on its next pass.
            autoSkipEnabled = false;
        }

        @Override
        public void onError(int errorType, int errorCode) throws RemoteException {
            super.onError(errorType, errorCode);

            // An error stops end skipping the same way as a pause.
            autoSkipEnabled = false;

        }

        @Override
        public void onPlay() throws RemoteException {
            super.onPlay();
            boolean isWelbeRex = WelbeRexController.getInstance().isPlaying();
            // Enabled only when playback is active and not in follow-listen mode; the notify wakes
            // a parked loop.
            if (PlayerCachePool.isPlaybackActive() && !isWelbeRex) {

                autoSkipEnabled = true;

                synchronized (skipEndRunnable) {
                    skipEndRunnable.notifyAll();
                }

            } else {

                autoSkipEnabled = false;

            }
        }
    };


    public static SkipEndManager getInstance() {
        if (instance == null) {
            synchronized (SkipEndManager.class) {
                if (instance == null) {
                    instance = new SkipEndManager();
                }
            }
        }

        return instance;
    }

    /**
     * The callback is registered and the loop thread started once, on the first getInstance call.
     */
    private SkipEndManager() {
        PlaybackServiceUtil.setPlayerCallback(playbackListener);
        TaskExecutor.getInstance().execute(skipEndRunnable);
    }

    /**
     * The loop thread keeps running after the callback is removed.
     */
    public void unregisterPlaybackListener() {
        if (playbackListener != null) {
            PlaybackServiceUtil.unregisterPlayerCallback(playbackListener);
        }
    }

    public void wakeSkipThread() {
        synchronized (skipEndRunnable) {
            skipEndRunnable.notifyAll();
        }
    }

    /**
     * Synchronized on the manager, a different monitor from the loop's.
     */
    public synchronized void applySpeedForSong(KGTalleRel kgTalleRel) {
        PolicyEntity audioPolicy = PlaybackServiceUtil.getPolicyEntity(kgTalleRel.getMixId(), kgTalleRel.getAudioId(), kgTalleRel.getTrackName(), kgTalleRel.getHashValueOrSq());
        boolean isRedSong = audioPolicy != null && audioPolicy.isRedSong();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("playspeed", "====onOpenSong======isRedSong:::" + isRedSong + "====songname:::" + kgTalleRel.getSongDisplayName());

        }
        // Red songs are forced to 1:1 speed with effects off.
        if (isRedSong) {
            KGPlayerManager.getInstance().setPlaySpeed(1, 1, false);
            KGPlayerManager.getInstance().setEffectActive(false);
        } else {
            boolean commAudioBook = AudiobookPayUtils.isAudiobookWrapper(kgTalleRel);
            int[] mEvbeVikSpeed = EvbeVikPlaySpeedPrefs.getInstance().getPlaySpeeds();
            int[] mNormalSpeed = EvbeVikPlaySpeedPrefs.getInstance().getPlaySpeedsFromConfig();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("playspeed", "===mLongAudioSpeed[0]:::" + mEvbeVikSpeed[0]
                        + "===mLongAudioSpeed[1]:::" + mEvbeVikSpeed[1] + "====mNormalSpeed[0]:::"
                        + mNormalSpeed[0] + "====mNormalSpeed[1]:::" + mNormalSpeed[1]
                        + "====commAudioBook:::" + commAudioBook);

            }
            // Audiobooks use the long-audio speed; other tracks use the configured speed unless a
            // speed_stretch magic is active, which keeps its own speed.
            if (commAudioBook) {
                KGPlayerManager.getInstance().setPlaySpeed(mEvbeVikSpeed[0], mEvbeVikSpeed[1], true);
            } else {
                MusicMagicData currentMagic = MusicMagicChain.getInstance().getCurrentMagic();
                if (currentMagic == null || !"speed_stretch".equals(currentMagic.getMagicKey())) {
                    KGPlayerManager.getInstance().setPlaySpeed(mNormalSpeed[0], mNormalSpeed[1], true);
                }
            }

            // Not updated for red songs; stores the audio type.
            currentAlbumId = kgTalleRel.getAudioType();
        }
    }
}

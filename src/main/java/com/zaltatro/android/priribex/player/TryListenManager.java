/*
 * Coordinates a secondary "try listen" playback of a song hash, a local file or a URL through
 * PlaybackServiceUtil, tracking the target in playMode (1 for URL, 2 for hash or file, 0 for
 * none), playUrl, curHash and currentMusic. Most start methods first send state (1, 0) to the
 * state listeners, stop any current secondary playback, register playerListener with the service,
 * record the new target, register the voice callback and hand the item to the service. Player
 * events and stop or pause calls go through identifyPlayVoice, which reports a flag to every voice
 * callback and clears the target for every flag except 1 and 5. State listeners, guarded by lock,
 * receive state changes and play requests for a foreground player, and they answer state queries.
 */
package com.zaltatro.android.priribex.player;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.alarm.store.AdConfig;
import app.artist.CollectionUtils;
import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.tallerel.SecondPlayerManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TryListenManager {

    private volatile static TryListenManager instance;
    /**
     * Entries count as duplicates when getState() returns equal values; an entry whose getState
     * throws RemoteException is dropped by the next register or unregister call.
     */
    private List<IPriribexVoicePlayCallback> voicePlayCallbacks;
    /**
     * Guarded by lock and created lazily in registerStateListener with capacity 1.
     */
    private List<OnTryListenStateChanged> stateListeners;
    private String playUrl = "";
    private String curHash = "";
    private KGTalleRel currentMusic = null;
    private int playMode = 0;
    /**
     * Gates notifyPlayerState, notifyPlayStateByUrl and queryPlayState; only
     * startVoicePlayByBundle with a foreground callback sets it true, and stops, completion,
     * errors and the other start methods clear it.
     */
    private boolean enabled = false;

    private final byte[] lock = new byte[0];
    /**
     * Registered with the playback service by each start method; completion and error disable
     * forwarding and report flag 2 or 4 before sending state (2, 2) or (2, 4), while onPrepared
     * reports flag 1, which keeps the target.
     */
    private PlayStateListenerAdapter playerListener = new PlayStateListenerAdapter() {
        @Override
        public void onCompletion() throws RemoteException {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("TryListenManager", "TryListenManager onCompletion");
            }
            setEnabled(false);
            identifyPlayVoice(2);
            notifyStateChanged(2, 2);
        }

        @Override
        public void onError(int what, int extra) throws RemoteException {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("TryListenManager", "TryListenManager onError : what = " + what + ", extra = " + extra);
            }
            setEnabled(false);
            identifyPlayVoice(4);
            notifyStateChanged(2, 4);
        }

        @Override
        public void onPrepared() throws RemoteException {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("TryListenManager", "TryListenManager onPrepared");
            }
            identifyPlayVoice(1);
        }
    };

    private TryListenManager() {
    }

    /**
     * Creates the instance on first call; ErrorReporter.check() runs on every call before that.
     */
    public static TryListenManager getInstance() {
        ErrorReporter.check();
        if (instance == null)
            instance = new TryListenManager();
        return instance;
    }

    public boolean isSecondPlayerWorking() {
        int status = SecondPlayerManager.getInstance().getPlayStatus();
        if (DebugLog.isDebug)
            DebugLog.logDebugPair("TryListenManager", "isSecondPlayerWork status = " + status);
        // Status 2 through 6 inclusive counts as working; for example 1 gives false and 6 gives
        // true.
        return status >= 2 && 6 >= status;
    }

    public boolean isTryListenPlaying() {
        // Also true when the first state listener answers 5, which queryPlayState allows only
        // while enabled.
        return SecondPlayerManager.getInstance().isPlayingState() || queryPlayState() == 5;
    }

    public boolean isListenerBusy() {
        if (isPlayerBusy()) {
            return true;
        }
        // Falls back to the state listeners, but queryPlayState returns 0 unless enabled is set,
        // so this usually adds nothing outside foreground URL playback.
        int status = queryPlayState();
        return status >= 4 && 6 >= status;
    }

    public boolean isHashPlayerBusy() {
        return playMode == 2 && isPlayerBusy();
    }

    public boolean isPlayerBusy() {
        // A remote count of 4 through 6 inclusive is treated as busy, while isPlaying accepts
        // exactly 5.
        int status = PlaybackServiceUtil.getRemoteCountEa();
        return status >= 4 && 6 >= status;
    }

    public boolean isPlaying() {
        int status = PlaybackServiceUtil.getRemoteCountEa();
        return status == 5;
    }

    public boolean isHashPlaying() {
        return playMode == 2 && isPlaying();
    }

    public boolean isUrlPlaying() {
        return playMode == 1 && isPlaying();
    }

    /**
     * Both ids must be positive, so an id of 0 never matches, even when currentMusic also holds 0.
     */
    public boolean isCurrentMusicId(long mixId) {
        return currentMusic !=null
                && currentMusic.getFileMixId() > 0
                && mixId > 0
                && currentMusic.getFileMixId() == mixId;
    }

    /**
     * identifyPlayVoice runs first so the callbacks still receive the old hash or URL; event 1
     * then clears every field, including a playUrl left from URL mode that flag 3 alone would not
     * clear in hash mode.
     */
    public void onPriribexPlayEvent(int event) {
        if (event == 1) {
            identifyPlayVoice(3);
            this.playMode = 0;
            this.playUrl = null;
            this.curHash = null;
            this.currentMusic = null;
        } else if (event == 2) {
            identifyPlayVoice(3);
        }
    }

    /**
     * Case-insensitive and only in hash mode; a null or empty hash on either side gives false.
     */
    public boolean isCurrentHash(String hash) {
        return hash != null
                && !TextUtils.isEmpty(hash)
                && curHash != null
                && !TextUtils.isEmpty(curHash)
                && playMode == 2
                && curHash.equalsIgnoreCase(hash);
    }

    /**
     * An exception from the callback is reported and the callback is treated as not foreground.
     */
    private boolean isForegroundCallback(IPriribexVoicePlayCallback callback) {
        boolean foreground = false;
        if (callback != null) {
            try {
                if (callback.isForegroundPlay()) {
                    foreground = true;
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return foreground;
    }

    /**
     * Ready only when download info exists with a non-empty available path, download state 1 and a
     * file present on disk; otherwise flag 4 goes to the voice callbacks, which clears the tracked
     * target.
     */
    private boolean isFileReady(String url) {
        KGFileDownloadInfo info = null;
        try {
            info = FileManagerFacade.getFileDownloadInfoByPath(url);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (info == null
                || info.getAvailablePath() == null
                || TextUtils.isEmpty(info.getAvailablePath())
                || info.getDownloadState() != 1) {
            identifyPlayVoice(4);
            return false;
        }
        if (!new PathFile(info.getAvailablePath()).exists()) {
            identifyPlayVoice(4);
            return false;
        }
        return true;
    }

    /**
     * In hash mode the callbacks receive curHash, which may be null when only currentMusic is set,
     * and in any other mode they receive playUrl when it is non-null. For example, in hash mode
     * flag 5 keeps the hash and mode 2, while flag 3 sets mode 0 and clears the hash and music. In
     * URL mode flag 5 keeps playUrl but resetPlayMode still sets mode 0. Hash mode with neither a
     * hash nor music does nothing, even when playUrl is set.
     */
    private void identifyPlayVoice(int methodFlag) {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("TryListenManager", "TryListenManager identifyPlayVoice : callType = " + methodFlag + ", playStatus = " + this.playMode);
        }
        if (this.playMode == 2) {
            if (this.curHash != null || this.currentMusic != null) {
                handleVoiceCall(methodFlag, this.curHash, true);
                if (methodFlag != 1
                        && methodFlag != 5) {
                    this.curHash = null;
                    this.currentMusic = null;
                }
            }
        } else if (this.playUrl != null) {
            handleVoiceCall(methodFlag, this.playUrl, false);
            if (methodFlag != 1
                    && methodFlag != 5) {
                this.playUrl = null;
            }
        }
    }

    private void handleVoiceCall(int methodFlag, String curString, boolean curStringIsHash) {
        callSecondPlayerCallbacks(methodFlag, curString, curStringIsHash);
        // Flag 1 leaves playMode unchanged; every other flag goes through resetPlayMode.
        if (methodFlag != 1) {
            resetPlayMode(methodFlag);
        }
    }

    private void resetPlayMode(int methodFlag) {
        if (this.playMode == 2) {
            this.playMode = methodFlag != 5 ? 0 : 2;
        } else {
            this.playMode = 0;
        }
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Iterates a copy so callbacks can register or unregister during dispatch; flag 1 calls
     * onMessage, other flags call onPlayResult with a last argument of 0, and a RemoteException is
     * reported without stopping the loop.
     */
    private void callSecondPlayerCallbacks(int methodFlag, String curString, boolean curStringIsHash) {
        ArrayList methodFlagCopy;
        if (this.voicePlayCallbacks != null
                && this.voicePlayCallbacks.size() > 0) {
            methodFlagCopy = new ArrayList();
            methodFlagCopy.addAll(this.voicePlayCallbacks);
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("TryListenManager", "TryListenManager callSecondPlayerCallback: callType = " + methodFlag);
            }
            Iterator methodFlagCopyIt = methodFlagCopy.iterator();
            while (methodFlagCopyIt.hasNext()) {
                IPriribexVoicePlayCallback voicePlayCallback = (IPriribexVoicePlayCallback) methodFlagCopyIt.next();
                if (voicePlayCallback != null) {
                    try {
                        if (methodFlag == 1) {
                            voicePlayCallback.onMessage(curString, curStringIsHash);
                        } else {
                            voicePlayCallback.onPlayResult(curString, methodFlag, curStringIsHash, 0);
                        }
                    } catch (RemoteException e) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }
    }

    /**
     * A callback whose state equals an existing entry's is not added, and the existing entry
     * stays. Failing entries are collected and removed after the loop, because removing them
     * inside the for-each would throw ConcurrentModificationException.
     */
    public void registerCallback(IPriribexVoicePlayCallback callback) {
        if (callback == null) {
            return;
        }
        if (this.voicePlayCallbacks == null) {
            this.voicePlayCallbacks = new ArrayList();
        }
        List<IPriribexVoicePlayCallback> waitToRemoves = new ArrayList();
        boolean existCallback = false;
        for (IPriribexVoicePlayCallback cb : this.voicePlayCallbacks) {
            if (cb != null) {
                try {
                    if (cb.getState() == callback.getState()) {
                        existCallback = true;
                    }
                } catch (RemoteException e) {
                    waitToRemoves.add(cb);
                    DebugLog.reportException(e);
                }
            }
        }
        if (!existCallback) {
            this.voicePlayCallbacks.add(callback);
        }
        if (CollectionUtils.isNotEmpty((List) waitToRemoves)) {
            this.voicePlayCallbacks.removeAll(waitToRemoves);
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("TryListenManager", "TryListenManager 语音播放回调注册后：" + this.voicePlayCallbacks.size());
        }
    }

    /**
     * Removes every entry whose getState equals the given callback's, not just the same object,
     * plus any entry whose getState throws.
     */
    public void unregisterCallback(IPriribexVoicePlayCallback callback) {
        if (callback != null
                && this.voicePlayCallbacks != null
                && this.voicePlayCallbacks.size() != 0) {
            ArrayList callbackCopy = new ArrayList(this.voicePlayCallbacks);
            List<IPriribexVoicePlayCallback> waitToRemoves = new ArrayList();
            Iterator callbackCopyIt = callbackCopy.iterator();
            while (callbackCopyIt.hasNext()) {
                IPriribexVoicePlayCallback cb = (IPriribexVoicePlayCallback) callbackCopyIt.next();
                if (cb != null) {
                    try {
                        if (cb.getState() == callback.getState()) {
                            waitToRemoves.add(cb);
                        }
                    } catch (RemoteException e) {
                        waitToRemoves.add(cb);
                        DebugLog.reportException(e);
                    }
                }
            }
            if (CollectionUtils.isNotEmpty((List) waitToRemoves)) {
                this.voicePlayCallbacks.removeAll(waitToRemoves);
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("TryListenManager", "TryListenManager 语音播放回调取消注册后：" + this.voicePlayCallbacks.size());
            }
        }
    }

    /**
     * Stopping before the new fields are set lets identifyPlayVoice(3) report the old target; only
     * then are the hash and music replaced.
     */
    public void startSecondPlayerPlayYuxin(KGMusic kgMusic, IPriribexVoicePlayCallback callback) throws RemoteException {
        if (kgMusic == null
                || kgMusic.getHashValue() == null
                || TextUtils.isEmpty(kgMusic.getHashValue())) {
            return;
        }
        notifyStateChanged(1, 0);
        stopSecondPlayer(false);
        PlaybackServiceUtil.registerCallback(this.playerListener);
        this.playMode = 2;
        this.curHash = kgMusic.getHashValue();
        this.currentMusic = new KGTalleRel(kgMusic, "");
        setEnabled(false);
        registerCallback(callback);
        PlaybackServiceUtil.addMusic(kgMusic);
        // In the other branch flag 3 is reported, which sets mode 0 and clears the hash and music
        // just stored.
        if (PlaybackServiceUtil.isRemoteFlagN7()) {
            PlaybackServiceUtil.clearPlayback();
        } else {
            identifyPlayVoice(3);
        }
    }


    public void startSecondPlayWithDownloadFile(KGFile kgFile, IPriribexVoicePlayCallback callback) throws RemoteException {
        if (kgFile == null) {
            return;
        }
        notifyStateChanged(1, 0);
        stopSecondPlayer(false);
        PlaybackServiceUtil.registerCallback(this.playerListener);
        this.playMode = 2;
        this.curHash = kgFile.getNormalizedHash();
        this.currentMusic = new KGTalleRel(kgFile, "");
        registerCallback(callback);
        PlaybackServiceUtil.addFile(kgFile);
        if (PlaybackServiceUtil.isRemoteFlagN7()) {
            PlaybackServiceUtil.clearPlayback();
        } else {
            identifyPlayVoice(4);
        }
    }

    public void startSecondPlayWithFile(KGFile kgFile, IPriribexVoicePlayCallback callback) throws RemoteException {
        if (kgFile == null) {
            return;
        }
        notifyStateChanged(1, 0);
        stopSecondPlayer(false);
        PlaybackServiceUtil.registerCallback(this.playerListener);
        this.playMode = 2;
        this.curHash = kgFile.getNormalizedHash();
        this.currentMusic = new KGTalleRel((KGFile)kgFile, "");
        registerCallback(callback);
        PlaybackServiceUtil.addFile((KGFile) kgFile);
        if (PlaybackServiceUtil.isRemoteFlagN7()) {
            PlaybackServiceUtil.clearPlayback();
        } else {
            identifyPlayVoice(3);
        }
    }

    /**
     * Hash comes from getHashValueOrSq, and the given instance itself becomes currentMusic and is
     * queued first through addWrapperFirst.
     */
    public void startSecondPlayerPlayYuxin(KGTalleRel kgTalleRel, IPriribexVoicePlayCallback callback) {
        if (kgTalleRel == null) {
            return;
        }
        notifyStateChanged(1, 0);
        stopSecondPlayer(false);
        PlaybackServiceUtil.registerCallback(this.playerListener);
        this.playMode = 2;
        this.curHash = kgTalleRel.getHashValueOrSq();
        if (DebugLog.getLogcatEnabled()) {
            DebugLog.logInfoWithStack("torahlog TryListenManager", "startTryListenPlayKGTalleRel - mCurHash:" + this.curHash);
        }
        this.currentMusic = kgTalleRel;
        setEnabled(false);
        registerCallback(callback);
        PlaybackServiceUtil.addWrapperFirst(kgTalleRel);
        if (PlaybackServiceUtil.isRemoteFlagN7()) {
            PlaybackServiceUtil.clearPlayback();
        } else {
            identifyPlayVoice(3);
        }
    }

    /**
     * Plays directly on SecondPlayerManager after pausing main playback with reason 157; it sends
     * no state change and does not register playerListener, and a failed prepare only shows a
     * toast, leaving the target fields set.
     */
    public void playOnSecondPlayer(KGTalleRel kgTalleRel) throws RemoteException {
        if (kgTalleRel != null) {
            PlaybackServiceUtil.pauseWithReason(157);
            SecondPlayerManager.getInstance().stopPlay();
            this.playMode = 2;
            this.curHash = kgTalleRel.getHashValue();
            this.currentMusic = kgTalleRel;
            SecondPlayerManager.getInstance().setDataSource(kgTalleRel);
            if (SecondPlayerManager.getInstance().prepare()) {
                SecondPlayerManager.getInstance().startPlay();
            } else {
                AppState.showToast(AppState.getContext().getString(R.string.info_play_failure_net_music_download_timeout));
            }
        }
    }

    public void startVoicePlayByBundle(Bundle bundle, IPriribexVoicePlayCallback callback) {
        String audioUrl;
        if (bundle != null) {
            audioUrl = bundle.getString("audioUrl");
        } else {
            audioUrl = "";
        }
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        // A null bundle or an empty audioUrl returns before any state change.
        boolean foreground = isForegroundCallback(callback);
        notifyStateChanged(1, 0);
        stopSecondPlayer(false);
        PlaybackServiceUtil.registerCallback(this.playerListener);
        this.playMode = 1;
        this.playUrl = audioUrl;
        registerCallback(callback);
        // Without a foreground callback the URL is recorded but nothing plays; with one, enabled
        // must be true first, because notifyPlayStateByUrl returns early otherwise.
        if (foreground) {
            // 交由前台播放
            setEnabled(true);
            notifyPlayStateByUrl(8, audioUrl, this.playerListener);
        }
    }

    public void startSecondPlayerPlayByUrl(String url, IPriribexVoicePlayCallback callback) throws RemoteException {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("TryListenManager", "TryListenManager startSecondPlayerPlayYuxin：" + url);
        }
        notifyStateChanged(1, 0);
        stopSecondPlayer(false);
        PlaybackServiceUtil.registerCallback(this.playerListener);
        this.playMode = 1;
        this.playUrl = url;
        setEnabled(false);
        // A null or empty URL still stops the old playback and sets URL mode, but registers no
        // callback and plays nothing.
        if (this.playUrl != null
                && !TextUtils.isEmpty(this.playUrl)) {
            registerCallback(callback);
            // On a legacy special device for users who are not ad-free, a plain http URL must
            // already be downloaded under the key url + "_" + standard quality type; otherwise
            // isFileReady reports flag 4 and nothing plays. https URLs skip this check.
            if (SystemUtils.isLegacySpecialDevice(AppState.getContext())
                    && !AdConfig.isAdFreeUser()
                    && url.startsWith("http://")
                    && !isFileReady(url + "_" + AudioQuality.QUALITY_STANDARD.getType())) {
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("TryListenManager", "仅wifi联网检查语音是否可播");
                }
            } else {
                PlaybackServiceUtil.playPath(url);
                if (PlaybackServiceUtil.isRemoteFlagN7()) {
                    PlaybackServiceUtil.clearPlayback();
                } else {
                    identifyPlayVoice(3);
                }
            }
        }
    }

    public void pauseSecondPlayer() {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("TryListenManager", "TryListenManager pauseSecondPlayer");
        }
        // Flag 5 keeps a hash target for a later resume, but in URL mode it sets playMode to 0.
        PlaybackServiceUtil.stopPlayback3();
        identifyPlayVoice(5);
    }

    public void resumeHashPlay() throws RemoteException {
        PlaybackServiceUtil.registerCallback(this.playerListener);
        // Needs a non-empty hash or a current music; flag 1 then calls onMessage and keeps the
        // target.
        if (this.curHash != null && !TextUtils.isEmpty(this.curHash) || this.currentMusic != null) {
            PlaybackServiceUtil.clearPlayback();
            identifyPlayVoice(1);
        }
    }

    public void resumeSecondPlayer() throws RemoteException {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("TryListenManager", "TryListenManager startSecondPlayerPlayYuxin");
        }
        PlaybackServiceUtil.registerCallback(this.playerListener);
        // Unlike resumeHashPlay, a stored URL alone is enough to resume.
        if (!TextUtils.isEmpty(this.curHash) || !TextUtils.isEmpty(this.playUrl) || this.currentMusic != null) {
            PlaybackServiceUtil.clearPlayback();
            identifyPlayVoice(1);
        }
    }

    public void startOriginPlay(String path, long startPosition) {
        // Sends state (1, 1) and updates the main song info before stopping the secondary player.
        notifyStateChanged(1, 1);
        PlaybackServiceUtil.updateSongInfo(path, startPosition);
        stopSecondPlayer(false);
    }

    public void tryStopSecondPlayer() {
        stopSecondPlayer(true);
    }

    private void stopSecondPlayer(boolean notify) {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("TryListenManager", "TryListenManager stopSecondPlayer");
        }
        // Flag 3 is reported only when tryStopPlayback found something busy. enabled is cleared
        // afterwards because tryStopPlayback needs it still set to send the stop request to the
        // foreground player.
        if (tryStopPlayback()) {
            identifyPlayVoice(3);
        }
        setEnabled(false);
        if (notify) {
            notifyStateChanged(2, 3);
        }
    }

    public void startPlayerWhenAvailable(KGMusic kgMusic, IPriribexVoicePlayCallback callback) throws RemoteException {
        if (kgMusic == null) {
            return;
        }
        if (kgMusic.getHashValue() == null || TextUtils.isEmpty(kgMusic.getHashValue())) {
            return;
        }
        notifyStateChanged(1, 0);
        stopSecondPlayer(false);
        PlaybackServiceUtil.registerCallback(this.playerListener);
        this.playMode = 2;
        this.curHash = kgMusic.getHashValue();
        this.currentMusic = new KGTalleRel(kgMusic, "");
        registerCallback(callback);
        // Playback goes ahead on a legacy special device for an ad-free user, or when the music
        // file exists locally; otherwise it returns with the target recorded and the callback
        // registered but nothing queued.
        if ((!SystemUtils.isLegacySpecialDevice(AppState.getContext()) || !AdConfig.isAdFreeUser()) && !ScanUtil.isMusicFileExists(kgMusic)) {
            return;
        }
        PlaybackServiceUtil.addMusic(kgMusic);
        if (PlaybackServiceUtil.isRemoteFlagN7()) {
            PlaybackServiceUtil.clearPlayback();
        } else {
            identifyPlayVoice(4);
        }
    }

    /**
     * Main playback is paused here only when there are no state listeners; otherwise the request
     * goes to each listener under lock.
     */
    private void notifyPlayerState(@IntRange(from = 0, to = Integer.MAX_VALUE) int errCode, KGTalleRel kgMusic, IPlayStateListener listener) {
        if (!this.enabled) {
            return;
        }
        pausePlaybackIfNeeded();
        synchronized (this.lock) {
            if (this.stateListeners != null
                    && this.stateListeners.size() > 0) {
                Iterator stateListenIt = this.stateListeners.iterator();
                while (stateListenIt.hasNext()) {
                    ((OnTryListenStateChanged) stateListenIt.next()).onPlayRequested(errCode, kgMusic, "", listener);
                }
            }
        }
    }

    private void notifyPlayStateByUrl(@IntRange(from = 0, to = Integer.MAX_VALUE) int errCode, String url, IPlayStateListener listener) {
        if (!this.enabled) {
            return;
        }
        pausePlaybackIfNeeded();
        synchronized (this.lock) {
            if (this.stateListeners != null
                    && this.stateListeners.size() > 0) {
                Iterator stateListenIt = this.stateListeners.iterator();
                while (stateListenIt.hasNext()) {
                    ((OnTryListenStateChanged) stateListenIt.next()).onPlayRequested(errCode, null, url, listener);
                }
            }
        }
    }

    /**
     * Not gated by enabled, so state changes reach the listeners even when forwarding of play
     * requests is off.
     */
    private void notifyStateChanged(int what, int errCode) {
        synchronized (this.lock) {
            if (this.stateListeners != null && this.stateListeners.size() > 0) {
                Iterator stateListenIt = this.stateListeners.iterator();
                while (stateListenIt.hasNext()) {
                    ((OnTryListenStateChanged) stateListenIt.next()).onStateChanged(what, errCode);
                }
            }
        }
    }

    /**
     * Pauses only when the listener list is null or empty.
     */
    private void pausePlaybackIfNeeded() {
        if (CollectionUtils.isNotEmpty((List) this.stateListeners)) {
            return;
        }
        PlaybackServiceUtil.pausePlayback();
    }

    /**
     * The two checks are independent and both may act: a busy service saves the queue state, and a
     * busy listener gets a foreground request with code 3.
     */
    public boolean tryStopPlayback() {
        boolean stopped = false;
        if (isPlayerBusy()) {
            PlaybackServiceUtil.saveQueueState();
            stopped = true;
        }
        if (isListenerBusy()) {
            notifyPlayerState(3, null, this.playerListener);
            stopped = true;
        }
        return stopped;
    }

    public void pausePlayback(boolean clearQueue) {
        PlaybackServiceUtil.stopPlayback3();
        identifyPlayVoice(5);
    }

    public void registerDefaultStateListener() {
        registerStateListener(this.stateListener);
    }
    /**
     * Default listener that sends every call to PriribexForegroundUtil.
     */
    OnTryListenStateChanged stateListener = new OnTryListenStateChanged() {
        @Override
        public int queryState(@IntRange(from = 0, to = Integer.MAX_VALUE) int errCode) {
            return PriribexForegroundUtil.queryOrder(errCode);
        }

        @Override
        public void onStateChanged(int what, int errCode) {
            PriribexForegroundUtil.onTryListenEvent(what, errCode);
        }

        @Override
        public void onPlayRequested(@IntRange(from = 0, to = Integer.MAX_VALUE) int errCode, KGTalleRel kgMusic, String url, IPlayStateListener listener) {
            PriribexForegroundUtil.playMusic(errCode, kgMusic, url, listener);
        }
    };


    /**
     * Asks only the first registered listener, with argument 1; the result is 0 when disabled or
     * when no listener exists.
     */
    private int queryPlayState() {
        if (!this.enabled) {
            return 0;
        }
        synchronized (this.lock) {
            if (this.stateListeners != null && this.stateListeners.size() > 0) {
                Iterator stateListenIt = this.stateListeners.iterator();
                while (stateListenIt.hasNext()) {
                    return ((OnTryListenStateChanged) stateListenIt.next()).queryState(1);
                }
            }
            return 0;
        }
    }

    public KGTalleRel getCurrentMusic() {
        return currentMusic;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Ignores null and listeners already present by equals.
     */
    public void registerStateListener(OnTryListenStateChanged listenStateChanged) {
        synchronized (this.lock) {
            if (this.stateListeners == null) {
                this.stateListeners = new ArrayList<>(1);
            }
            if (listenStateChanged != null
                    && !this.stateListeners.contains(listenStateChanged)) {
                this.stateListeners.add(listenStateChanged);
            }
        }
    }

    interface OnTryListenStateChanged {
        void onStateChanged(int what, int extra);

        int queryState(@IntRange(from = 0, to = Integer.MAX_VALUE) int errCode);

        void onPlayRequested(@IntRange(from = 0, to = Integer.MAX_VALUE) int errCode, KGTalleRel kgMusic, String url, IPlayStateListener listener);
    }

    /**
     * Stops only in hash mode while the service is busy; tryWithCallback sends state (2, 3) even
     * when nothing was stopped.
     */
    public void stopSecondPlayerIfWorking(boolean tryWithCallback) {
        if (isHashPlayerBusy()) {
            PlaybackServiceUtil.saveQueueState();
            identifyPlayVoice(3);
        }
        if (tryWithCallback) {
            notifyStateChanged(2, 3);
        }
    }

    public void stopIfPlaying(int playStatus) {
        if (isPlayerBusy()) {
            // playStatus is compared with playMode, so stopIfPlaying(1) stops only URL playback
            // and stopIfPlaying(2) stops only hash playback.
            if (playStatus == this.playMode) {
                PlaybackServiceUtil.saveQueueState();
                identifyPlayVoice(3);
                notifyStateChanged(2, 3);
            }
        }
    }

    public void stopIfPlayerBusy(boolean tryWithCallback) {
        // Uses SecondPlayerManager's status range 2 to 6 rather than the service's remote count.
        if (isSecondPlayerWorking()) {
            PlaybackServiceUtil.saveQueueState();
            identifyPlayVoice(3);
        }
        if (tryWithCallback) {
            notifyStateChanged(2, 3);
        }
    }
}

/*
 * Drives MV video playback on top of BasePlayerManager. The constructor builds a hardware-decoding
 * KGPlayerDefault through initPlayer, and start, pauseMv and reset manage the request flags and
 * the per-MV counters. The nested MVNetPlayProgressListener receives download callbacks, keeps
 * only those matching the current MV via isCurrentDownload, feeds downloadProgress into
 * onBufferingUpdate, and records the file size and download errors. onError and onCompletion
 * consult isNetPlayCacheEnough2, which combines that file size, free storage and lastErrorCode,
 * before passing events to the base class. Every method first hands the call to SwordProxy when
 * SwordSwitches.switches5 is set, and returns the proxy's result if it reports the call as
 * supported.
 */
package mv.player;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.SurfaceHolder;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.device3.DeviceCapability;
import app.download6.DownloadState;
import app.download.manager.FileManagerFacade;
import app.stats.event.PlaybackEventTracker;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.common.utils.MvFileUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.CallbackErrorReporter;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.mv.IMVPlayView;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.event.IPlaybackEvent;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class MVPlayerManager extends BasePlayerManager {
    /**
     * Volatile because it can be read from another thread; MVSoftDecodePlayerManager.initPlayer
     * passes it to its DualPlayer's first-frame callback.
     */
    protected volatile PlayController.OnFirstFrameRenderListener firstFrameListener;

    /**
     * Set to true by start and back to false by pauseMv, so it reflects the most recent play or
     * pause request.
     */
    public boolean userPlayRequested = false;
    public boolean autoResume = false;
    public int bufferPercent = 0;
    /**
     * Percentage from 0 to 100. It is written by the progress listener, forced to 100 in
     * onPrepared for non-network play, and cleared by reset.
     */
    protected int downloadProgress = 0;
    /**
     * Overwritten by handleStateChanged from each matching download callback.
     * isNetPlayCacheEnough2 divides it by 1048576 to compare it against free storage in megabytes.
     */
    private long currentMvFileSize = 0; // mv 文件大小
    private boolean pendingPrepare = false;
    protected boolean netPlay = false;
    public boolean keepScreenOn = false;
    /**
     * Starts at -100 and returns to it on reset. Because -100 is neither -1004 nor -1003,
     * isNetPlayCacheEnough2 returns false until onError stores one of those codes.
     */
    protected int lastErrorCode = -100;
    /**
     * When true, askStop does not pause and start does not try to take player ownership.
     */
    private boolean stopRequested = false;
    /**
     * One-shot flag: the next acquirePlayerOwner consumes it, clears it and returns false without
     * asking the base class.
     */
    private boolean skipOwnerAcquire = false;
    private IPlaybackEvent playbackEvent;


    public static long lastPlayPosition;
    /**
     * One-shot id checked and then cleared by isCrossPageContinue.
     */
    public static long continuePlayId;
    /**
     * Returns true only when the manager is an MVPlayerManager, id is positive and equal to
     * continuePlayId, and both the current media and media are MV objects sharing the same
     * positive MV id. For example, with continuePlayId = 42, id = 42 and both MV ids equal to 7,
     * it returns true. Any call made with an MVPlayerManager clears continuePlayId whatever the
     * outcome, so a repeat call with 42 returns false. For other manager types continuePlayId is
     * left untouched.
     */
    public static boolean isCrossPageContinue(BasePlayerManager playerManager, @IntRange(from = -2147483648L) long id, IMedia media) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(playerManager, id, media, null, 453398223214124L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (playerManager instanceof MVPlayerManager) {
            if (id > 0 && id == continuePlayId && playerManager.getCurrentMedia() instanceof MV
                    && media instanceof MV) {
                MV currentMv = (MV) playerManager.getCurrentMedia();
                MV mv = (MV) media;
                if (currentMv.getMvId() > 0 && currentMv.getMvId() == mv.getMvId()) {
                    DebugLog.logInfo("PlayerEvent: 跨页面续播 " + currentMv.getMvId());
                    continuePlayId = 0;
                    return true;
                }
            }
            continuePlayId = 0;
        }
        return false;
    }


    /**
     * Inner (non-static) listener, so its handlers write directly into this manager's fields.
     */
    public MVNetPlayProgressListener progressListener = new MVNetPlayProgressListener();

    /**
     * Kept so that restoreDisplay can reattach it after a new player object is created.
     */
    protected Object displayTarget = null;
    /**
     * Handed to setSurface when initPlayer builds a new player; it may still be null at that
     * point.
     */
    protected SurfaceHolder surfaceHolder = null;
    protected IMVPlayView playView = null;

    /**
     * Remains -1 until a FAILED download state stores its error code.
     */
    public int lastDownloadError = -1;
    public MV currentMv = null;
    private Context context;

    /**
     * The tracker is created before initPlayer runs. initPlayer dispatches virtually, so in a
     * subclass the subclass override runs here, before the subclass constructor body.
     */
    public MVPlayerManager(Context context) {
        this.context = context;
        playbackEvent = new PlaybackEventTracker(this.context);
        initPlayer(false);
    }

    @Override
    public void setMVPlayView(IMVPlayView iMVPlayView) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(iMVPlayView, this, 453617266549295L).isSupported) {
            return;
        }
        // Kept locally as well as passed on to the base class.
        playView = iMVPlayView;
        super.setMVPlayView(iMVPlayView);
    }

    /**
     * Shared by all instances; the listener's catch blocks report swallowed callback exceptions
     * through it.
     */
    private static CallbackErrorReporter exceptionReporter = new CallbackErrorReporter();

    @Override
    public boolean acquirePlayerOwner() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 453630151451690L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Consuming the flag here means only one ownership request is refused per setting.
        if (this.skipOwnerAcquire) {
            this.skipOwnerAcquire = false;
            return false;
        } else {
            return super.acquirePlayerOwner();
        }
    }

    @Override
    public void askStop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453595791712810L).isSupported) {
            return;
        }

        // Pauses with reason code 136, which is different from pauseMv's 135, and is skipped while
        // stopRequested is set.
        if (!this.stopRequested) {
            this.pause(136);
        }
    }

    public static MVPlayerManager createInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 453402518181421L);
            if (result.isSupported) {
                return (MVPlayerManager) result.result;
            }
        }

        // Always bound to the application-wide context from AppState, never to a caller's context.
        return new MVPlayerManager(AppState.getContext());
    }

    @Override
    public IMedia getCurrentMedia() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 453600086680107L);
            if (result.isSupported) {
                return (IMedia) result.result;
            }
        }

        // May be null; isCurrentDownload treats a null current MV as matching every download.
        return this.currentMv;
    }

    public int getDownloadProgress() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 453539957136941L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.downloadProgress;
    }

    @Override
    public int getPlayerOwner() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 453445467854895L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Returns the fixed owner id 6 for every instance.
        return 6;
    }

    /**
     * Goes straight to the base completion handling and skips the storage check in onCompletion.
     * The subclass relies on this to report completion unconditionally.
     */
    public void handleCompletion() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453522777267753L).isSupported) {
            return;
        }

        super.onCompletion();
    }

    @Override
    public void initPlayer(boolean isNeedInitEffect) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isNeedInitEffect, this, 453406813148718L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MVPlayerManager", "initPlayer() isNeedInitEffect = " + isNeedInitEffect);
        }
        KGPlayerDefault defStream;
        // A player is built only when none exists, so repeated calls reuse it. After release sets
        // kgPlayer to null, the next call builds a fresh one.
        if (this.kgPlayer == null) {
            defStream = new KGPlayerDefault(AppState.getContext());
            defStream.setVideoPlayback(true);
            defStream.setAudioStreamType(3);
            defStream.setHardwareDecodeMode(true);
            this.kgPlayer = defStream;
            this.setSurface(this.surfaceHolder);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MVPlayerManager", "initPlayer() new  kgPlayerobj = " + this.kgPlayer);
            }
        }

        // The control member is refreshed before the base initialisation runs on the player.
        PlayControlHelper.updateMember(this.mControlMember);
        super.initPlayer(false);
    }

    public boolean isActuallyPlaying() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 453479827593775L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return super.isPlaying();
    }

    /**
     * With no current MV, every download counts as current. A null info counts as not current.
     * Otherwise, an MV with its video kind set matches on hash against the info's file key, and
     * any other MV matches when one of its files' normalized hashes equals the info's file hash.
     * For example, with files hashed A and B and an info hash of B, the result is true.
     */
    public boolean isCurrentDownload(KGDownloadingInfo downloadingInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(downloadingInfo, this, 453625856484393L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (this.currentMv == null) {
            return true;
        }
        else if (downloadingInfo == null) {
            return false;
        }
        else {
            List<KGFile> kGFileList;
            if (this.currentMv.isVideoKindSet()) {
                if (this.currentMv.getHash().equals(downloadingInfo.getFileKey())) {
                    return true;
                }
            } else {
                kGFileList = MvFileUtils.getFilesByMv(this.currentMv);
                if (kGFileList != null && !kGFileList.isEmpty()) {
                    for (KGFile file : kGFileList) {
                        if (file.getNormalizedHash().equals(downloadingInfo.getFileHash())) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }
    }

    @Override
    public boolean isNetPlay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 453527072235050L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.netPlay;
    }

    /**
     * Calls the base onError directly, bypassing the cache and device checks in the overrides.
     * onError in both classes ends up here.
     */
    public void dispatchError(int errorType, int extra) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(errorType, extra, this, 453514187332655L).isSupported) {
            return;
        }

        super.onError(errorType, extra);
    }


    /**
     * Returns true only during network play when free storage in megabytes is at or below the file
     * size in megabytes, and the last player error is -1004 or -1003. For example, a
     * 524288000-byte file is 500 MB; with 300 MB free and lastErrorCode -1004, the result is true.
     */
    public boolean isNetPlayCacheEnough2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 453531367202347L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        boolean result = false;
        if (this.isNetPlay() && SystemUtils.getAvailableStorageMb2() <= this.currentMvFileSize / 1048576.0F) {
            result = this.lastErrorCode == -1004 || this.lastErrorCode == -1003;
        }

        if (DebugLog.anyLogEnabled) {
            String log = "isNetPlayCacheEnough() = " + result;
            DebugLog.logInfoAndFile("MVPlayerManager", log);
        }

        return result;
    }

    @Override
    public void onCompletion() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453518482300456L).isSupported) {
            return;
        }

        // Completion reaches the base class only when the storage condition is false; otherwise it
        // is dropped.
        if(!this.isNetPlayCacheEnough2()) {
            this.handleCompletion();
        }
    }

    @Override
    public void onError(int errorType, int extra) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(errorType, extra, this, 453509892365358L).isSupported) {
            return;
        }

        // Stored first so that a later isNetPlayCacheEnough2 call sees this error.
        this.lastErrorCode = extra;
        int pos = 0;

        try {
            // A failure while reading the position is treated as position 0.
            pos = this.getCurrentPosition();
        } catch (Exception e) {
            pos = 0;
        }

        // On devices that are not high-end, an error at position 10000 or below is turned into an
        // IPC broadcast instead of being dispatched as an error.
        if (DeviceCapability.isNotHighEnd() && pos <= 10000) {
            BroadcastUtils.sendIpcBroadcast(new KGIntent("mv_video_not support_action"), true);
        } else {
            this.dispatchError(errorType, extra);
        }

    }

    @Override
    public void onInfo(int infoType, int extra, String desc) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(infoType, extra, desc, this, 453466942691884L).isSupported) {
            return;
        }

        // The raw info is forwarded to the dispatcher on every call, before it is mapped to play
        // modes.
        if (this.stateDispatcher != null) {
            this.stateDispatcher.notifyBufferProgress(7, infoType, extra);
        }

        switch(infoType) {
            case 0:
                // Mode 1 is set only while playing with the download under 100. Local play sets
                // downloadProgress to 100 in onPrepared, so it never takes this branch.
                if (this.isPlaying() && this.getDownloadProgress() < 100 && this.stateDispatcher != null) {
                    this.stateDispatcher.setPlayMode(1);
                }
                break;
            case 1:
                if (this.stateDispatcher != null) {
                    this.stateDispatcher.setPlayMode(2);
                }
                break;
            case 2:
                // Extra 5 sets mode 2 and then mode 3; start produces exactly this event after
                // starting a KGPlayerDefault.
                if (extra == 5) {
                    if (this.stateDispatcher != null) {
                        this.stateDispatcher.setPlayMode(2);
                        this.stateDispatcher.setPlayMode(3);
                    }
                } else if (extra == 6 && this.stateDispatcher != null) {
                    this.stateDispatcher.setPlayMode(4);
                }
        }

    }

    @Override
    public void onPrepared() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453492712496170L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MVPlayerManager", "onPrepared()");
        }

        if (!this.isNetPlay()) {
            // For non-network play the whole file is available, so progress is reported as
            // complete.
            this.downloadProgress = 100;
        }

        this.pendingPrepare = false;

        if (playbackEvent != null) {
            playbackEvent.onPlayStopped();
        }
        super.onPrepared();
    }

    @Override
    public void prepareAsync() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453432582953004L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MVPlayerManager", "prepareAsync");
        }

        // Reads kgPlayer once into a local so that a release setting the field to null after the
        // check cannot make the call dereference null. The base prepareAsync is not called.
        if (this.checkPlayerExist()) {
            KGPlayer player = this.kgPlayer;
            if (player != null) {
                player.prepareAsync();
            }
        }

    }

    public void pauseMv() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453488417528873L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MVPlayerManager", "pauseMV");
        }

        // Cleared before pausing with reason code 135, so a later check sees that no play request
        // is pending.
        this.userPlayRequested = false;
        super.pause(135);
    }

    @Override
    public void reset() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453578611843118L).isSupported) {
            return;
        }

        // The base reset runs first, then the per-MV counters are cleared. currentMv and
        // lastDownloadError keep their values.
        super.reset();
        this.downloadProgress = 0;
        this.currentMvFileSize = 0;
        this.netPlay = false;
        this.lastErrorCode = -100;
    }

    public void restoreDisplay() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453565726941227L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MVPlayerManager", "setDisPlay():" + this.displayTarget);
        }

        // Does nothing when no display target has been recorded.
        if (this.displayTarget != null) {
            this.setDisplay(this.displayTarget);
        }

    }

    @Override
    public void release() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453505597398061L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MVPlayerManager", "release() kgPlayerobj:" + this.kgPlayer);
        }

        // Nulling the field after the base release forces the next initPlayer to build a new
        // player.
        super.release();
        this.kgPlayer = null;
    }

    public void setMvFileId(long mvFileId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mvFileId, this, 453423993018410L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("MVPlayerManager", "setMvFileId is " + mvFileId);
        }

        // A buffer threshold missing from the config falls back to 0.
        int threshold = ConfigManager2.getInstance().getInt(CommonConfigKeys.p2pPlayMvLowBufferSeconds, 0);
        String idStr = null;
        // A file id of zero or below is passed on as a null string.
        if (mvFileId > 0L) {
            idStr = String.valueOf(mvFileId);
        }

        this.setMvFileIdAndBufferThreshold(idStr, threshold);
    }

    public void setPlayerMode(int mode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mode, this, 453458352757290L).isSupported) {
            return;
        }

        // Only a DualPlayer accepts the source mode; for any other player the call is ignored.
        if (this.kgPlayer != null && this.kgPlayer instanceof DualPlayer) {
            ((DualPlayer)this.kgPlayer).setMVSourceFrom(mode);
        }

    }

    @Override
    public void start() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453497007463467L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MVPlayerManager", "start()");
        }

        // Recorded even when the player is not prepared yet.
        this.userPlayRequested = true;
        if (this.isPrepared()) {
            if (!this.stopRequested) {
                this.acquirePlayerOwner();
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MVPlayerManager", "start");
            }

            if (this.checkPlayerExist()) {
                // Both early returns skip the setAutoPlay(false) below, so a pending auto-play
                // flag stays set.
                if (this.isPlaying()) {
                    return;
                }

                if (this.isBuffering() && this.isAutoPlay()) {
                    return;
                }

                // When the fade check applies, volume is restored to full before playback resumes.
                if (this.checkFadeInAndOut()) {
                    this.setVolume(1.0F);
                }

                KGPlayer player = this.kgPlayer;
                if (player != null) {
                    player.start();
                    // Only KGPlayerDefault gets a synthesized info event (2, 5), which drives
                    // onInfo's play modes 2 and then 3.
                    if (player instanceof KGPlayerDefault) {
                        this.onInfo(2, 5, (String) null);
                    }
                }
            }

            this.setAutoPlay(false);
        } else {
            // Not prepared: only the auto-play flag is set to record the start request.
            this.setAutoPlay(true);
        }

    }

    /**
     * Each callback wraps its handler in try/catch and reports the exception through the shared
     * reporter, so errors never propagate back to the caller. Progress errors are reported with
     * false, state errors with true.
     */
    public class MVNetPlayProgressListener extends IDownloadListener.DownloadListenerBase {
        @Override
        public void onProgressChanged(@IntRange(from = 0L) long songId, KGDownloadingInfo downloadingInfo) throws RemoteException {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(songId, downloadingInfo, this, 452857057326638L).isSupported) {
                return;
            }

            try {
                this.handleProgressChanged(songId, downloadingInfo);
            } catch (Exception e) {
                MVPlayerManager.exceptionReporter.reportCallbackError(e, false);
            }

        }

        @Override
        public void onStateChanged(@IntRange(from = 0L) long songId, KGDownloadingInfo downloadingInfo,
                @IntRange(from = 0L, to = 999L) int errorCode) throws RemoteException {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(songId, downloadingInfo, errorCode, this, 452865647261736L).isSupported) {
                return;
            }

            try {
                this.handleStateChanged(songId, downloadingInfo, errorCode);
            } catch (Exception e) {
                MVPlayerManager.exceptionReporter.reportCallbackError(e, true);
            }

        }

        /**
         * Callbacks for other downloads are only logged. For the current one, the file size is
         * stored whatever the state. A DOWNLOADING or FAILED state with error 104 or 115 removes
         * the MV play holder, pauses playback and broadcasts the file size. A FAILED state also
         * records its code in lastDownloadError. SUCCEEDED sends the download-succeeded broadcast.
         */
        private void handleStateChanged(@IntRange(from = 0L) final long songId, KGDownloadingInfo downloadingInfo,
                @IntRange(from = 0L, to = 999L) final int errorCode) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(songId, downloadingInfo, errorCode, this, 452869942229033L).isSupported) {
                return;
            }

            if (!MVPlayerManager.this.isCurrentDownload(downloadingInfo)) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfo("MVNetPlayProgressListener" + " onStateChanged: 非本次下载 hash: " + downloadingInfo.getFileHash() + " state: " + downloadingInfo.getDownloadState2().name());
                }
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfo("MVNetPlayProgressListener" + " onStateChanged: 本次下载 hash: " + downloadingInfo.getFileHash() + " state: " + downloadingInfo.getDownloadState2().name());
                }

                if (DebugLog.anyLogEnabled) {
                    String logInfo = "MV在线播放下载状态: " + downloadingInfo.getDownloadState2().name() + ", error = " + errorCode + ", 对应url:" + downloadingInfo.getDownloadUrl();
                    DebugLog.logDebugPair("MVPlayerManager", logInfo);
                }

                MVPlayerManager.this.currentMvFileSize = downloadingInfo.getFileSize();
                DownloadState state = downloadingInfo.getDownloadState2();
                if (state == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING || state == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                    if (state == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                        MVPlayerManager.this.lastDownloadError = errorCode;
                    }

                    // 缓存空间不足
                    if (errorCode == 104 || errorCode == 115) {
                        FileManagerFacade.removeHolder(FileHolderFactory.mvPlayHolder);
                        MVPlayerManager.this.pauseMv();
                        Intent intent = new KGIntent("mv_cachenotenough_mvplay");
                        intent.putExtra("key_not_enough_file_size", downloadingInfo.getFileSize());
                        BroadcastUtils.sendBroadcast(intent);
                        DebugLog.logDebugPair("MVPlayerManager", "MV在线播放下载状态: 空间不足 MVCacheAvailableSpace = " + SystemUtils.getAvailableStorageMb2() + ", currentMvFileSize = " + (float) MVPlayerManager.this.currentMvFileSize / 1048576.0F);
                    }
                } else if (state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                    BroadcastUtils.sendBroadcast(new KGIntent("mv_play_cache_download_succeed"));
                }
            }

        }

        private void handleProgressChanged(@IntRange(from = 0L) long songId, KGDownloadingInfo downloadingInfo) throws RemoteException {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(songId, downloadingInfo, this, 452861352293935L).isSupported) {
                return;
            }

            // Float division: 30 MB of 120 MB gives 0.25. A zero file size gives NaN, which casts
            // to 0, or Infinity, which casts to Integer.MAX_VALUE.
            float downProcess = (float) downloadingInfo.getDownloadSize() / downloadingInfo.getFileSize();
            if (!MVPlayerManager.this.isCurrentDownload(downloadingInfo)) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfo("MVNetPlayProgressListener" + " onProgressChanged: 非本次下载 hash: " + downloadingInfo.getFileHash() + " downProcess: " + downProcess);
                }
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfo("MVNetPlayProgressListener" + " onProgressChanged: 本次下载 hash: " + downloadingInfo.getFileHash() + " downProcess: " + downProcess);
                }

                float downloadPercent = downProcess * 100.0F;
                String logInfo = "MV在线播放下载进度:" + downloadingInfo.getDownloadUrl() + ", " + downloadingInfo.getDownloadSize() + "/" + downloadingInfo.getFileSize() + ", onBufferingUpdate downProcess = " + downloadPercent + "%";
                DebugLog.logDebugPair("下载进度", logInfo);

                // The percentage is truncated, so 99.9 becomes 99. It is stored as
                // downloadProgress and passed to onBufferingUpdate in one expression.
                MVPlayerManager.this.onBufferingUpdate(MVPlayerManager.this.downloadProgress = (int) downloadPercent);
            }

        }
    }
}

package com.zaltatro.framework.service;

import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import app.context2.AppState;
import app.audio2.QualityTypeCheck;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.eq.SoundEffectConfig;
import com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback;
import com.zaltatro.android.app.eq.audiopolicy.PolicyData;
import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.mymusic.RestoreSceneProtocol;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.guess.GuessSongProtocol;
import com.zaltatro.common.player.kgplayer.KGBasePlayerAdapter;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.manager.IKGPlayerSessionListener;
import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.mediasession.KGMediaSessionController;
import app.quarano.QuaraNoController;
import playerror.PlayerError;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.stats.EasyTraceReporter;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {

    public static long lastFileId;
    private volatile boolean isBusy;
    private boolean isBusy2;
    private long startPositionMs;
    private long lastPlayTime;
    private String lastChangeReason;
    private int errorCode;
    private boolean foregroundChecked;
    private volatile PlayStream playStream;
    private long currentMixId;
    private String refinedHash;
    private int magicBarPosition;
    private int requestCount;
    private KGPlayerManagerCallBack playerCallBack;
    public int nextCacheCount;

    /*跨屏播放控制操作*/
    private ICrossPlatformPlayerManager crossPlatformPlayer;

    private IIotPlayerManager iotPlayerManager;
    private long lastAutoPlayTime;
    private volatile KGPlayerSessionEntity sessionEntity;
    private volatile int playState;
    private long lastMixId2;
    protected volatile boolean isMuted;
    private volatile float playbackSpeed;
    /**
     * Starts at 1 and is passed on as LoadRequest.playMode.
     */
    private volatile int errorStrategy = 1;
    private String currentPath2 = "";
    public long lastPlayedId = -1L;
    private PlayCompletionHandler mainPlayerHandler = new PlayCompletionHandler(this);
    /**
     * Fixed two listener slots. A null slot is skipped when a session is sent.
     */
    private IKGPlayerSessionListener[] sessionListeners = new IKGPlayerSessionListener[2];
    public final int maxQueueSize;
    public final int statePreparing;
    public final int stateStopped;
    private boolean autoStartFlag;
    private ArrayList<KGTalleRel> pendingQueue;
    private final AtomicLong positionCounter;
    private long lastNetPlayTime;
    private boolean queueLoaded;
    private long savedPosition;
    private int qualityBarPosition;
    private int errorCount;
    private String currentPlayUrl;
    private volatile boolean waitingForResume;
    private String cachedTrackInfo;
    private final List<SongStatus> historyList;
    private volatile int audioMode;
    private boolean hasCloudSync;
    private DlnaPlayerManager localPlayer;
    private KGBasePlayerAdapter playerAdapter;

    /**
     * Immutable bundle built by createQueueSnapshot. items is its own copy of historyList, so
     * later changes to the history do not reach it.
     */
    private static class LoadRequest {
        public final List<SongStatus> items;
        public final long mixId;
        public final int ehc;
        public final boolean autoPlay;
        public final int playMode;

        public LoadRequest(List<SongStatus> items, long mixId, int ehc, boolean autoPlay, int playMode) {
            this.items = items;
            this.mixId = mixId;
            this.ehc = ehc;
            this.autoPlay = autoPlay;
            this.playMode = playMode;
        }
    }

    /**
     * Outside radio mode this returns false without touching the radio controller.
     */
    private boolean applyDjEffect(boolean enable) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _sproxyResult = SwordProxy.proxy1Arg(enable, this, 343386930790950L);
            if (_sproxyResult.isSupported) return (boolean) _sproxyResult.result;
        }
        if (!QuaraNoController.getInstance().isInRadioMode()) {
            return false;
        }
        return QuaraNoController.getInstance().handleSwitchRequest(enable);
    }

    /**
     * DJ打开及光亮判断
     */
    private void applyDjAvailabilityCheck(final KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(kgTalleRel, this, 343636038898208L).isSupported) return;
        // In radio mode nothing is checked. The same holds when neither DJ nor the light is on.
        if (QuaraNoController.getInstance().isInRadioMode()) {
            return;
        }
        if (!FlashLightAndDjManager.getInstance().isDjOpen() && !FlashLightAndDjManager.getInstance().isLightOpen()) {
            return;
        }

        boolean ret = true;
        // Runs before the null check, so the DJ and light state is checked even with no wrapper.
        FlashLightAndDjManager.getInstance().checkDjAndLight();
        if (kgTalleRel == null) {
            return;
        }

        // HiFi high, HiFi super, Dolby and the three Viper qualities always block the policy
        // query. Viper HiFi blocks only when the device lacks support. An open DJ is stopped with
        // a toast; with only the light open nothing changes here.
        AudioQuality audioQuality = AudioQuality.fromValue(kgTalleRel.getFileQuality());
        if ( audioQuality == AudioQuality.QUALITY_HIFI_HIGH || audioQuality == AudioQuality.QUALITY_HIFI_SUPER) {
            ret = false;
            if (FlashLightAndDjManager.getInstance().isDjOpen()) {
                FlashLightAndDjManager.getInstance().stopFlashing();
                ToastUtil.show(AppState.getContext(), "HiFi音质下暂不支持一键DJ");
            } else {
                FlashLightAndDjManager.getInstance().isLightOpen();
            }
        } else if (audioQuality == AudioQuality.QUALITY_DOLBY) {
            ret = false;
            if (FlashLightAndDjManager.getInstance().isDjOpen()) {
                FlashLightAndDjManager.getInstance().stopFlashing();
                ToastUtil.show(AppState.getContext(), "杜比全景声"
                        + "暂不支持一键DJ");
            } else {
                FlashLightAndDjManager.getInstance().isLightOpen();
            }
        } else if (audioQuality == AudioQuality.QUALITY_VIPER_MASTERTAPE) {
            ret = false;
            if (FlashLightAndDjManager.getInstance().isDjOpen()) {
                FlashLightAndDjManager.getInstance().stopFlashing();
                ToastUtil.show(AppState.getContext(), "蝰蛇母带"
                        + "暂不支持一键DJ");
            } else {
                FlashLightAndDjManager.getInstance().isLightOpen();
            }
        } else if (audioQuality == AudioQuality.QUALITY_VIPER) {
            ret = false;
            if (FlashLightAndDjManager.getInstance().isDjOpen()) {
                FlashLightAndDjManager.getInstance().stopFlashing();
                ToastUtil.show(AppState.getContext(), "蝰蛇全景声"
                        + "暂不支持一键DJ");
            } else {
                FlashLightAndDjManager.getInstance().isLightOpen();
            }
        } else if (audioQuality == AudioQuality.QUALITY_VIPER_CLEAR) {
            ret = false;
            if (FlashLightAndDjManager.getInstance().isDjOpen()) {
                FlashLightAndDjManager.getInstance().stopFlashing();
                ToastUtil.show(AppState.getContext(), "蝰蛇超清"
                        + "暂不支持一键DJ");
            } else {
                FlashLightAndDjManager.getInstance().isLightOpen();
            }
        }
        else if (audioQuality == AudioQuality.QUALITY_VIPER_HIFI) {
            if (!QualityTypeCheck.isViperHifiSupported()) {
                ret = false;
                if (FlashLightAndDjManager.getInstance().isDjOpen()) {
                    FlashLightAndDjManager.getInstance().stopFlashing();
                    ToastUtil.show(AppState.getContext(), "蝰蛇HiFi"
                            + "暂不支持一键DJ");
                } else {
                    FlashLightAndDjManager.getInstance().isLightOpen();
                }
            }
        }
        // The policy query below runs only for qualities not rejected above.
        if (!ret) {
            return;
        }

        PlaybackServiceUtil.queryPolicy(kgTalleRel.getMixId(), kgTalleRel.getAudioId(),
                kgTalleRel.getTrackName(), kgTalleRel.getHashValueOrSq(),
                new IPolicyCallback.PolicyCallbackStub() {
                    @Override
                    public void onResult(PolicyEntity policyEntry) throws RemoteException {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(policyEntry, this, 351525893938213L).isSupported)
                            return;

                        // The callback is asynchronous. It does nothing if the song changed or
                        // both DJ and light were turned off meanwhile.
                        KGTalleRel cur = KGPlayerManager.this.getCurrentMedia();
                        if (cur == null) {
                            return;
                        }
                        if (!cur.isSameSong(kgTalleRel)) {
                            return;
                        }
                        if (!(FlashLightAndDjManager.getInstance().isDjOpen() || FlashLightAndDjManager.getInstance().isLightOpen())) {
                            return;
                        }
                        // Unlike the speed check, a null policy here leaves DJ and light
                        // untouched.
                        if(policyEntry != null) {
                            if (policyEntry.isRedSong()) {
                                // DJ wins over the light. The light only has its schedule reset
                                // and a toast naming Bluetooth or rhythm flashing.
                                if (FlashLightAndDjManager.getInstance().isDjOpen()) {
                                    FlashLightAndDjManager.getInstance().stopFlashing();
                                    ToastUtil.show(AppState.getContext(), "当前歌曲暂不支持一键DJ");
                                } else {
                                    if (FlashLightAndDjManager.getInstance().isLightOpen()) {
                                        FlashLightAndDjManager.getInstance().resetLightSchedule();
                                        ToastUtil.show(AppState.getContext(),
                                                (FlashLightAndDjManager.getInstance().isBluetoothLightOn() ? "当前歌曲暂不支持蓝牙闪灯" : "当前歌曲暂不支持节奏闪光"));
                                    }
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Reads hasCloudSync.
     */
    static boolean isBufferingFlag(KGPlayerManager kGPlayerManager) {
        return kGPlayerManager.hasCloudSync;
    }

    /**
     * True only for key codes 19, 121 and 123. Every other value returns false.
     */
    private boolean isMediaKeyCode(@IntRange(from = Integer.MIN_VALUE) int keyCode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _sproxyResult = SwordProxy.proxy1Arg(keyCode, this, 345624608785447L);
            if (_sproxyResult.isSupported) return (boolean) _sproxyResult.result;
        }
        switch (keyCode) {
            case 19:
            case 121:
            case 123:
                return true;
        }
        return false;
    }

    /**
     * Writes currentPlayUrl.
     */
    static void setCurrentTrackHash(KGPlayerManager kGPlayerManager, String string) {
        kGPlayerManager.currentPlayUrl = string;
    }

    /**
     * True only for stream status 3, 4 or 5. The error code is read only for the debug log.
     */
    private boolean isStreamActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _sproxyResult = SwordProxy.proxy0Arg(this, 344555161912870L);
            if (_sproxyResult.isSupported) return (boolean) _sproxyResult.result;
        }
        int status = getPlayer().getStreamStatus();
        if (DebugLog.isDebug) {
            DebugLog.print("KGPlayerManager", "AudioPlayerStatus kgPlayer.getStreamStatus() = " + status + ", kgPlayer.getStreamErrorCode() = " + getPlayer().getStreamErrorCode());
        }
        if (status == 3 || status == 4 || status == 5) {
            return true;
        }
        return false;
    }

    private void checkNationalSpeedLimit() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343631743930407L).isSupported) return;
        int[] speedCache = getLocalPlaySpeedCache();
        // Speed is the ratio of the two cached parts, so {3, 2} gives 1.5. The float division does
        // not throw on a zero second part; it yields Infinity or NaN, which is not 1.0 and so
        // counts as changed.
        float speedF = (float) speedCache[0] / speedCache[1];
        if (DebugLog.isDebug) {
            DebugLog.logFormat("KGPlayerManager", "handleNationalLimitForSpeedAndPitch: " + "[speedF %s, pitchScaleCache %s]", speedF, getTrackIndex());
        }
        //原速且未变调时无需处理
        if (speedF == 1.0f && getTrackIndex() ==0) {
            return;
        }
        final KGTalleRel wrapper3 = getCurrentMedia();

        if (wrapper3 == null) {
            return;
        }

        AudioQuality audioQuality = AudioQuality.fromValue(wrapper3.getFileQuality());
        // A speed-limited quality or blocked speed change resets to 1/1 through the superclass
        // directly. No policy query is made. A policy query happens only when both checks pass.
        if (!PlaybackServiceUtil.isSpeedLimitedQuality(audioQuality) && !SoundEffectConfig.Companion.isSpeedChangeBlocked()) {
            PlaybackServiceUtil.queryPolicy(wrapper3.getMixId(), wrapper3.getAudioId(), wrapper3.getTrackName(),
                    wrapper3.getHashValueOrSq(), new IPolicyCallback.PolicyCallbackStub() {
                        @Override
                        public void onResult(PolicyEntity policyEntry) throws RemoteException {
                            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(policyEntry, this, 351895261131299L).isSupported)
                                return;

                            // The policy result comes back later. If the current song changed
                            // meanwhile, the result is dropped so it cannot reset the speed of
                            // another track.
                            KGTalleRel cur = KGPlayerManager.this.getCurrentMedia();
                            if (cur == null) {
                                return;
                            }
                            if (!cur.isSameSong(wrapper3)) {
                                return;
                            }
                            // A missing policy is replaced by a minimal-flags entity, so the
                            // red-song check below always has an object to read.
                            if (policyEntry == null) {
                                policyEntry = new PolicyEntity(wrapper3.getMixId(), wrapper3.getAudioId(), wrapper3.getTrackName(), wrapper3.getFileAlias(), PolicyData.FLAGS_MINIMAL);
                            }

                            // Red song: effect off and speed back to 1/1 before the toast, so the
                            // player is already at normal speed when the user sees it.
                            if (policyEntry.isRedSong()) {
                                if (DebugLog.isDebug) {
                                    DebugLog.e("KGPlayerManager", "handleNationalLimitForSpeed: red song="
                                            + wrapper3.getTrackName());
                                }
                                setEffectActive(false);
                                setPlaySpeed(1, 1, false);
                                ToastUtil.show(AppState.getContext(), "当前歌曲暂不支持调速/升降调");
                            } else {
                                if (DebugLog.isDebug) {
                                    DebugLog.e("KGPlayerManager", "handleNationalLimitForSpeed: false,  speedF=" + speedF + ", speed=[" + speedCache[0] + ", " + speedCache[1] + "]");
                                }

                                // The cache is read again because the user may have changed speed
                                // or pitch since the query began. Only values that differ from
                                // normal are applied again.
                                int[] speedCache2 = getLocalPlaySpeedCache();
                                float speedF2 = (float) speedCache2[0] / speedCache2[1];
                                if (speedF2 != 1.0f) {
                                    setPlaySpeed(speedCache2[0], speedCache2[1], false);
                                }
                                int pitchScale2 = getTrackIndex();
                                if (pitchScale2 != 0) {
                                    // The effect is switched on before the key shift is set. This
                                    // mirrors the red-song branch, which switches it off.
                                    setEffectActive(true);
                                    setKeyShift(pitchScale2);
                                }
                            }

                            //发送通知更新速度
                            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.speed_stretch_update"));
                        }
                    });
        } else {
            super.setPlaySpeed(1, 1, false);
            PlaybackServiceUtil.setRemoteFlag(false);
            //发送通知更新速度
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.speed_stretch_update"));
        }

    }

    private void sendHashUpdatedBroadcast(boolean isExist, long fileId, long lastPlaytime, boolean isExistSameMusic) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(isExist, fileId, lastPlaytime, isExistSameMusic, this, 343051923337248L).isSupported) return;
        Intent intent = new Intent("com.zaltatro.android.music.music_hash_updated");
        intent.putExtra("id", Long.valueOf(getCurrentMediaId()));
        intent.putExtra("display", getCurrentMediaTitle());
        intent.putExtra("artist", getCurrentTitle());
        intent.putExtra("album", getPlayingName());
        intent.putExtra("track", getCurrentTrackName());
        intent.putExtra("isExist", isExist);
        intent.putExtra("fileId", fileId);
        intent.putExtra("lastPlaytime", lastPlaytime);
        intent.putExtra("isExistSameMusic", isExistSameMusic);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * The wrapper must be non-null. This has two independent parts: clearing the share-once
     * tracker, then clearing the free-listen grant.
     */
    private void clearTrackerInfo(KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(kGTalleRel, this, 343953866482722L).isSupported) return;
        KGMusic music;
        // A share-once wrapper loses its tracker info and the share-once flag, so this part runs
        // once per wrapper.
        if (kGTalleRel.isSharePlayOnce()) {
            music = kGTalleRel.getMusic();
            ExtraInfo obj = music.getExtraInfo();
            if (obj != null && obj.trackerInfo != null) {
                obj.clearTrackerInfo();
                music.applyExtraInfo(obj);
            }
            kGTalleRel.setPrimaryTrackerInfo(null);
            kGTalleRel.setSharePlayOnce(false);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.e("jamylog", " clear tracker hash  " + kGTalleRel.getHashValue2());
            }
        }
        if (kGTalleRel.getExtraInfo() != null && kGTalleRel.getExtraInfo().trackerInfo != null && !TextUtils.isEmpty(kGTalleRel.getExtraInfo().trackerInfo.getObleVelAuth())) {
            long mixId = kGTalleRel.getMixId();
            // The auth is captured before it is nulled, so the trace and the query below still
            // send the original value.
            final String obleVelAuth = kGTalleRel.getExtraInfo().trackerInfo.getObleVelAuth();
            // The auth has copies in the extra info, the file, the wrapper and the music, and each
            // copy is cleared so none of them can grant free listening again.
            kGTalleRel.getExtraInfo().trackerInfo.setObleVelAuth(null);
            kGTalleRel.getExtraInfo().trackerInfo.setObleVelPageId(0L);
            kGTalleRel.getExtraInfo().trackerInfo.setObleVelPPageId(null);
            kGTalleRel.setPartFlag(true);
            if (!(kGTalleRel.getFile() == null || kGTalleRel.getFile().getTrackerInfo() == null)) {
                kGTalleRel.getFile().getTrackerInfo().setObleVelAuth(null);
            }
            if (kGTalleRel.getTrackerInfo() != null) {
                kGTalleRel.getTrackerInfo().setObleVelAuth(null);
            }
            music = kGTalleRel.getMusic();
            if (music != null) {
                music.setObleVelAuth(null);
                music.setObleVelPageId(0);
                music.setObleVelPPageId(null);
                ExtraInfo obj2 = music.getExtraInfo();
                if (obj2 != null && obj2.trackerInfo != null) {
                    obj2.clearTrackerInfo();
                    music.applyExtraInfo(obj2);
                }
            }
            kGTalleRel.setPrimaryTrackerInfo(null);
            // Link source 1052 reports 0 and 1062 reports 1. Resetting the source to 1000 keeps
            // the VIP report from repeating.
            if (kGTalleRel.getLinkSource() == 1052 || kGTalleRel.getLinkSource() == 1062) {
                int i;
                if (kGTalleRel.getLinkSource() == 1052) {
                    i = 0;
                } else {
                    i = 1;
                }
                RestoreSceneProtocol.reportVipSong(kGTalleRel.getMixId(), i);
                kGTalleRel.setLinkSourceValue(1000);
            }
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.GUESS_SONG_SHARE).setFo("微信分享歌曲/酷狗猜歌王").setSvar1(String.valueOf(mixId)).setSvar2(MusicPkgFeeUtilsV3.isFeeBasic(kGTalleRel.getMusicTransParam()) ? "1" : "0").setAbsSvar3(obleVelAuth));
            // The query runs on the io scheduler and delivers its result and errors on the main
            // thread.
            new GuessSongProtocol().query(mixId, obleVelAuth).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> onGuessSongResult(body), throwable -> onGuessSongError(throwable));
        }
    }

    static ICrossPlatformPlayerManager getCrossPlatformPlayer(KGPlayerManager kGPlayerManager) {
        return kGPlayerManager.crossPlatformPlayer;
    }

    static void setSeekBaseline(KGPlayerManager kGPlayerManager, long time) {
        kGPlayerManager.lastNetPlayTime = time;
    }

    /**
     * Returns -1 when output goes to DLNA, cross-platform or IoT, or the data source is not
     * prepared. A nonzero qualityBarPosition takes precedence over the player position.
     */
    private int getSafeCurrentPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _sproxyResult = SwordProxy.proxy0Arg(this, 344366183349282L);
            if (_sproxyResult.isSupported) return (int) _sproxyResult.result;
        }
        if (isDlnaActive() || isCrossPlatformPlaying() || isIotActive()) {
            return -1;
        }
        if (qualityBarPosition != 0) {
            return qualityBarPosition;
        }

        int pos = super.getCurrentPosition();
        if (!mIsDataSourcePrepared) {
            pos = -1;
        }
        return pos;
    }

    /**
     * Acts only when currentMixId is positive and refinedHash is non-empty. The debug log compares
     * the refined hash with the current file hash before it is cleared.
     */
    private void reportRefinedHashPrepared() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344520802173990L).isSupported) return;
        long mixId = currentMixId;
        String oldHash = refinedHash;
        if (mixId > 0 && !TextUtils.isEmpty(oldHash)) {
            if (DebugLog.isDebug) {
                KGTalleRel wrapper = getCurrentMedia();
                String currentHash = wrapper == null ? null : wrapper.getFile().getFileHash();
                DebugLog.e("lsl_refined_hash", "event=refined_hash_prepared"
                        + ", mixId=" + mixId
                        + ", newHash=" + oldHash
                        + ", currentHash=" + currentHash
                        + ", matched=" + (wrapper != null && wrapper.getMixId() == mixId && StringUtils2.isEqual(currentHash, oldHash)));
            }
            clearRefinedHash("prepared");
        }
    }

    /**
     * Always reports ErrorCode_1005 with extra 0.
     */
    private void handleSpeedLimitError(boolean isSpeedLimit) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isSpeedLimit, this, 343687578506276L).isSupported) return;
        int err = PlayerError.ErrorCode.ErrorCode_1005.getCode();
        onError(err, 0);
    }

    static DlnaPlayerManager getPlaybackUtil(KGPlayerManager kGPlayerManager) {
        return kGPlayerManager.localPlayer;
    }

    static void setBufferedPosition(KGPlayerManager kGPlayerManager, long position) {
        kGPlayerManager.savedPosition = position;
    }

    @NonNull
    private IMainPlayerHandler getActivePlayerHandler() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _sproxyResult = SwordProxy.proxy0Arg(this, 344585226684453L);
            if (_sproxyResult.isSupported) return (IMainPlayerHandler) _sproxyResult.result;
        }
        // Audiobooks use this instance's own completion handler. Everything else shares
        // getMainPlayerHandler. The field is set at construction, which backs the NonNull return.
        if (isAudioBook()) {
            //长音频时使用单独的mainPlayerHandler
            return mainPlayerHandler;
        } else {
            return getMainPlayerHandler();
        }
    }

    /**
     * Shorthand with speed -1, which sendKGPlayerSession treats as "read from the player", and a
     * null wrapper, which means the current media.
     */
    private void sendPlayerSession(int i, int i2, boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(i, i2, z, this, 345796407479847L).isSupported) return;
        sendKGPlayerSession(i, i2, z, -1f, null);
    }

    /**
     * Reads foregroundChecked.
     */
    static boolean isSwitchingMedia(KGPlayerManager kGPlayerManager) {
        return kGPlayerManager.foregroundChecked;
    }

    static void handleWrapperStart(KGPlayerManager kGPlayerManager, KGTalleRel kGTalleRel) {
        kGPlayerManager.addToPendingList(kGTalleRel);
    }

    /**
     * Builds one session entity, hands it to both listener slots, keeps it as the latest session
     * and then updates the media session. Nothing at all happens while playingIndex is negative.
     */
    private void sendKGPlayerSession(int i, int i2, boolean z, float f2, KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(i, i2, z, f2, kGTalleRel, this, 345804997414945L).isSupported) return;
        if (DebugLog.isDebug) {
            DebugLog.e("sendKGPlayerSession", "sendKGPlayerSession：" + i + ", " + i2 + ", " + z + ", " + f2 + ", " + playingIndex);
        }
        if (playingIndex >= 0) {
            KGPlayerSessionEntity sessionEntity = new KGPlayerSessionEntity();
            sessionEntity.setToken(playingIndex);
            sessionEntity.setState(i);
            sessionEntity.setState2(i2);
            // With z set, position and duration go out as 0 instead of being read from the player.
            if (z) {
                sessionEntity.setPosition(0);
                sessionEntity.setDuration(0);
            } else {
                sessionEntity.setPosition(getCurrentPosition());
                sessionEntity.setDuration(getDuration());
            }
            sessionEntity.setUpdateTime(SystemClock.elapsedRealtime());
            sessionEntity.setUsingDlnaPlayer(isDlnaActive());
            sessionEntity.setAutoPlay(isCrossPlatformPlaying());
            sessionEntity.setOffline(isIotActive());
            if (f2 > 0) {
                sessionEntity.setPlaySpeed(f2);
            } else {
                // A speed is set only from a two-element array with both parts positive. For
                // example {5, 4} gives 1.25. Otherwise the entity keeps its default speed, so a
                // bad array never becomes a zero or infinite rate.
                int[] playSpeed = getPlaySpeed();
                if (playSpeed != null && playSpeed.length == 2) {
                    if (playSpeed[0] > 0 && playSpeed[1] > 0) {
                        sessionEntity.setPlaySpeed((float) playSpeed[0] / (float) playSpeed[1]);
                    }
                }
            }
            if (kGTalleRel == null) {
                kGTalleRel = getCurrentMedia();
            }
            sessionEntity.setTalleRel(kGTalleRel);
            if (kGTalleRel != null) {
                sessionEntity.setEvbeVikMode(AudiobookPayUtils.isAudiobookType(kGTalleRel.getAudioType()));
            } else {
                sessionEntity.setEvbeVikMode(false);
            }
            sessionEntity.setBuffering(isBuffering());
            sessionEntity.setQuality(getCurrentQuality());
            if (DebugLog.isDebug) DebugLog.e("sendKGPlayerSession", "sendKGPlayerSession entity " + sessionEntity);
            // Each listener has its own try block, so a throw from the first still lets the second
            // be notified.
            try {
                if (sessionListeners[0] != null) {
                    sessionListeners[0].onSessionChanged(sessionEntity);
                }
            } catch (Throwable e) {
                DebugLog.printException(e);
            }
            try {
                if (sessionListeners[1] != null) {
                    sessionListeners[1].onSessionChanged(sessionEntity);
                }
            } catch (Throwable e) {
                DebugLog.printException(e);
            }
            // Stored only after both listeners have run, so the field never holds an entity that
            // listeners have not seen.
            this.sessionEntity = sessionEntity;

            /*播放相关信息更新到MediaSession*/
            if (DebugLog.isDebug) {
                DebugLog.print("sendKGPlayerSession", "更新MediaSession信息");
            }


            // 6 while buffering, else 2. State 5 with i2 other than 0 or 2 forces 3, even while
            // buffering.
            int playbackState = isBuffering() ? 6 : 2;
            if (i == 5 && i2 != 0 && i2 != 2) {
                playbackState = 3;
            }
            // Listeners and the stored entity are already updated when this returns. Only the
            // media session update is skipped.
            if (!canShowNotification()) {
                return;
            }
            /*更新MediaSession的状态*/
            KGMediaSessionController.getInstance().sendMediaSessionInfo(KGMediaSessionController.playerType, playingIndex, playbackState);
        }
    }

    /**
     * Copies and then empties historyList inside one lock on it, so an entry added at the same
     * moment lands either in this snapshot or in the next, never in both and never lost. The
     * snapshot reads lastMixId2 before the reset below, so it still holds the previous value.
     */
    private LoadRequest createQueueSnapshot() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _sproxyResult = SwordProxy.proxy0Arg(this, 343940981580327L);
            if (_sproxyResult.isSupported) return (LoadRequest) _sproxyResult.result;
        }
        LoadRequest snapshot;
        final KGTalleRel current = preparedMedia;
        final List<SongStatus> listCopy;
        synchronized (historyList) {
            listCopy = new ArrayList<>(historyList);
            clearSongStatusList();
        }
        snapshot = new LoadRequest(
                listCopy,
                lastMixId2,
                songNewEhc,
                sysCode != prevSysCode,
                errorStrategy
        );
        // playState takes the same ehc value that went into the snapshot.
        playState = songNewEhc;
        // preparedMedia must be non-null here because it is dereferenced. When it is the same mix
        // as lastMixId2 it is marked as looping. Otherwise lastMixId2 drops to -1, so the next
        // snapshot carries -1 until it is set again.
        if (current.getMixId() == lastMixId2) {
            current.setLoopValue(true);
        } else {
            lastMixId2 = -1;
        }
        return snapshot;
    }
}

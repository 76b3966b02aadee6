/*
 * Collects one report record per pre-decode track switch in the static currentBiInfo and sends it
 * as a FunctionTraceTask. The code relies on this call order. onPreLoadDataSource starts a record
 * with the current and next track, position and buffer time. onStopPlay and onStartStandby stamp
 * elapsed-realtime times and the gap between them, and onSwapStream stores the stream bases and
 * result code. Once standby has started, onSwitchPlayer hands the record to a background task that
 * builds the event with buildBiEvent and reports it, then starts an empty record. isBiEnabled
 * gates these callbacks through a sampling decision made once and cached in biPicked.
 */
package com.zaltatro.framework.service.util;

import app.stats.EasyTraceReporter;

import android.os.SystemClock;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import playinfo.LocalPlayInfo;
import app.realtime.ConfigManager2;
import app.context2.AppState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PreDecodePlayBiUtil {
    public static boolean isBiEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 342364728559648L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Debug builds always report and skip the sampling decision.
        if (AppState.debugBuild) {
            return true;
        }
        // The rate is read and sampled only on the first call. The cached Boolean then answers
        // every later call, so later config changes have no effect.
        if (biPicked == null) {
            int extraInt = ConfigManager2.getInstance().getInt(CommonConfigKeys.SONG_PRE_DECODE_BI_PICK_RATE, 0);
            // A value of -2 turns reporting off outright; any other value, including the default
            // 0, is passed to SampleUtils.pickSample.
            if (extraInt == -2) {
                biPicked = Boolean.FALSE;
            } else {
                biPicked = SampleUtils.pickSample(extraInt);
            }
            DebugLog.logErrorPair("KGPreDecodePlayBiUtil", "listen.song_pre_decode.bi_pick_rate sample:" + extraInt + " isPicked:" + biPicked);
        }
        return biPicked;
    }

    public static void startPreDecodeBi() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 342390498363430L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (!isBiEnabled()) {
            return;
        }
        // Replaces any record in progress with an empty one; the replaced record is never
        // reported.
        currentBiInfo = new PreDecodeBiInfo();
    }

    public static void onPreLoadDataSource(KGTalleRel talleRel, boolean z) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(talleRel, Boolean.valueOf(z), null, 342369023526945L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A null next track is ignored and the current record is kept.
        if (!isBiEnabled()||talleRel==null) {
            return;
        }
        // The previous record is dropped even when the player has no current media. That leaves an
        // empty record whose null currentMusic makes the later callbacks skip it.
        currentBiInfo = new PreDecodeBiInfo();
        KGTalleRel currentTalleRel = KGPlayerManager.getInstance().getCurrentMedia();
        if (currentTalleRel == null) {
            return;
        }
        int currentPos = KGPlayerManager.getInstance().getCurrentPosition();
        long currentBufferTimeMs = KGPlayerManager.getInstance().getPlayingBufferTime();
        int totalDuration = KGPlayerManager.getInstance().getDuration();
        LocalPlayInfo localPlayInfo = talleRel.getLocalPlayInfo();
        // Stays null, reported as "-1", when the next track has no LocalPlayInfo. Otherwise it is
        // true only when isFileExists and isFileValid are both Boolean.TRUE, so a null from either
        // counts as false.
        Boolean isAudioSecurityVerifyPassBoolean = null;
        if (localPlayInfo != null) {
            isAudioSecurityVerifyPassBoolean = Boolean.TRUE.equals(localPlayInfo.isFileExists()) && Boolean.TRUE.equals(localPlayInfo.isFileValid());
        }
        currentBiInfo.currentMusic = currentTalleRel;
        currentBiInfo.nextMusic = talleRel;
        currentBiInfo.isPreload = z;
        currentBiInfo.preLoadPosition = currentPos;
        currentBiInfo.playingBufferTime = currentBufferTimeMs;
        currentBiInfo.isPreloadLocalMusic = isAudioSecurityVerifyPassBoolean;
        currentBiInfo.isCurrentLocalMusic = currentTalleRel.isLocalMusic();
        currentBiInfo.isListenPartMode = KGPlayerManager.getInstance().isPlayListenPartMode();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KGPreDecodePlayBiUtil", "onPreLoadDataSource current name:" + currentTalleRel.getDisplayName() + " currentPosition:" + currentPos + " :" + currentBufferTimeMs + " duration:" + totalDuration + " isLocal:" + isAudioSecurityVerifyPassBoolean + " \r\ncurrentPreDecodeBiInfo:" + currentBiInfo);
        }
    }

    public static void onStartStandby(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(talleRel, null, 342373318494242L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (!isBiEnabled()) {
            return;
        }
        if (talleRel==null){
            return;
        }

        // Acts only on a record started by onPreLoadDataSource with a current track.
        if (currentBiInfo != null && currentBiInfo.currentMusic != null) {
            currentBiInfo.standbyTime = SystemClock.elapsedRealtime();
            // The gap from stop to standby, in milliseconds of elapsed realtime. For example,
            // stopTime 10000 and standbyTime 10450 give 450. With no stop recorded it stays -1.
            long standMutes = -1;
            if (currentBiInfo.stopTime > 0) {
                standMutes = currentBiInfo.standbyTime - currentBiInfo.stopTime;
            }
            // Without this flag onSwitchPlayer does not report the record.
            currentBiInfo.standbyStarted = true;
            currentBiInfo.passTime = standMutes;
            DebugLog.logDebugPair("KGPreDecodePlayBiUtil", "onStartStandby toMusic name:" + talleRel.getDisplayName() + " \r\ncurrentPreDecodeBiInfo:" + currentBiInfo);
        }
    }

    public static void onStopPlay(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(talleRel, null, 342394793330727L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Has no isBiEnabled check. It depends on currentBiInfo, which is created only by the
        // gated methods.
        if (talleRel==null){
            return;
        }
        if (currentBiInfo != null && currentBiInfo.currentMusic != null) {
            // A stopTime of 0 means no stop was seen; onStartStandby tests stopTime > 0 before
            // computing the gap.
            currentBiInfo.stopTime = SystemClock.elapsedRealtime();
            DebugLog.logDebugPair("KGPreDecodePlayBiUtil", "onStopPlay toMusic name:" + talleRel.getDisplayName() + " \r\ncurrentPreDecodeBiInfo:" + currentBiInfo);
        }
    }

    public static void onSwapStream(long newStreambase, long preDecodeStreambase, int ret) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Long.valueOf(newStreambase), Long.valueOf(preDecodeStreambase), Integer.valueOf(ret), null, 342377613461539L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (!isBiEnabled()) {
            return;
        }
        // If this never runs, the record keeps -1 stream bases and ret -999, which the report
        // carries as is.
        if (currentBiInfo != null && currentBiInfo.currentMusic != null) {
            currentBiInfo.newStreamBase = newStreambase;
            currentBiInfo.preDecodeStreamBase = preDecodeStreambase;
            currentBiInfo.ret = ret;
            DebugLog.logDebugPair("KGPreDecodePlayBiUtil", "onSwapStream ret:" + ret + " \r\ncurrentPreDecodeBiInfo:" + currentBiInfo);
        }
    }

    public static void onSwitchPlayer(PlayStream playStream, PlayStream playStream2, boolean ispreload) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(playStream, playStream2, Boolean.valueOf(ispreload), null, 342381908428836L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (!isBiEnabled()) {
            return;
        }
        // Without standby the record is not reported; it stays in place until the next
        // onPreLoadDataSource replaces it.
        if (currentBiInfo != null && currentBiInfo.currentMusic != null && currentBiInfo.standbyStarted) {
            // The local keeps the finished record after startPreDecodeBi reassigns the static
            // field. Later callbacks therefore write only to the new record, never to the one the
            // task reads.
            PreDecodeBiInfo currentPreDecodeBiInfo = currentBiInfo;
            // start a fresh record; the captured one is reported in the background
            startPreDecodeBi();
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The buffer check runs on the executor thread, so it reflects the state at
                    // report time, not at switch time.
                    boolean isPlayBufferEffective = PlayBufferCacheManager.getInstance().isPlayBufferEffective("onSwitchPlayer_BI");
                    PlayerLogger.logSimple("KGPreDecodePlayBiUtil", "onSwitchPlayer ispreload:" + ispreload + " mPrePlayStream:" + (playStream2 != null ? Long.valueOf(playStream2.getStreamPtr()) : "null") + " isPlayBufferEffective:" + isPlayBufferEffective + " \r\ncurrentPreDecodeBiInfo:" + currentPreDecodeBiInfo);
                    EasyTraceReporter.reportDefault(createBiEvent(currentPreDecodeBiInfo, ispreload, isPlayBufferEffective));
                }
            });
        }
    }

    /**
     * Builds the event without reporting it; the caller decides when to send it.
     */
    static FunctionTraceTask createBiEvent(PreDecodeBiInfo preDecodeBiInfo, boolean ispreload, boolean isPlayBufferEffective) {
        return buildBiEvent(preDecodeBiInfo, ispreload, isPlayBufferEffective);
    }

    private static FunctionTraceTask buildBiEvent(PreDecodeBiInfo decodeBiInfo, boolean ispreload, boolean isPlayBufferEffective) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(decodeBiInfo, Boolean.valueOf(ispreload), Boolean.valueOf(isPlayBufferEffective), null, 342386203396133L);
            if (proxyResult.isSupported) {
                return (FunctionTraceTask) proxyResult.result;
            }
        }
        // "-1" stands for any unknown value. Missing durations and bitrates also default to "-1",
        // and missing names to an empty string.
        String str1 = "-1";
        // Without a record or a current track, only svar1 and ivar2 are set, both to "-1".
        if (decodeBiInfo != null && decodeBiInfo.currentMusic != null) {

            if (DebugLog.getReportLogEnabled()){
                DebugLog.logDebugPair("KGPreDecodePlayBiUtil", "convertBi-> " + decodeBiInfo);
            }
            KGTalleRel currentMusic = decodeBiInfo.currentMusic;
            KGTalleRel nextMusic = decodeBiInfo.nextMusic;
            String curname = "";
            String curDur = "-1";
            String curbr = "-1";
            String nextname = "";
            String nextDur = "-1";
            String nextbr = "-1";
            if (currentMusic != null) {
                curname = currentMusic.getSongName();
            }
            if (currentMusic != null) {
                curDur = String.valueOf(currentMusic.getSongDuration());
                curbr = String.valueOf(currentMusic.getBitrate());
            }
            if (currentMusic != null) {
                nextname = nextMusic.getSongName();
            }
            if (nextMusic != null) {
                nextDur = String.valueOf(nextMusic.getSongDuration());
                nextbr = String.valueOf(nextMusic.getBitrate());
            }

            // Each nullable Boolean maps to "1", "0", or "-1" when unset. For example, isPreload
            // TRUE gives "1". A record whose next track had no LocalPlayInfo gives ivar8 "-1".
            String ivar7;
            if (decodeBiInfo.isPreload != null) {
                ivar7 = decodeBiInfo.isPreload.booleanValue() ? "1" : "0";
            } else {
                ivar7 = "-1";
            }

            String absSvar6;
            if (decodeBiInfo.isPreloadLocalMusic != null) {
                absSvar6 = decodeBiInfo.isPreloadLocalMusic.booleanValue() ? "1" : "0";
            } else {
                absSvar6 = "-1";
            }

            String ivar11;
            if (decodeBiInfo.isCurrentLocalMusic != null) {
                ivar11 = decodeBiInfo.isCurrentLocalMusic.booleanValue() ? "1" : "0";
            } else {
                ivar11 = "-1";
            }

            String ivar12;
            if (decodeBiInfo.isListenPartMode != null) {
                ivar12 = decodeBiInfo.isListenPartMode.booleanValue() ? "1" : "0";
            } else {
                ivar12 = str1;
            }
            // Slots: svar1 buffer effective, svar2 this switch's preload flag. absSvar3, svar4 and
            // ivar2 hold the current name, duration and bitrate, and ivar3 to ivar5 the same for
            // the next track. absSvar5 passTime, absSvar6 the record's isPreload, ivar6 position,
            // ivar8 the next-track file check, ivar9 swap result, ivar10 buffer time, ivar11
            // current local, ivar12 listen-part mode.
            return new FunctionTraceTask(EasyTraceKeys.PRE_DECODE_PLAY_BI)
                    .setSvar1(isPlayBufferEffective ? "1" : "0")
                    .setSvar2(ispreload ? "1" : "0")
                    .setAbsSvar3(curname)
                    .setSvar4(curDur)
                    .setAbsSvar5(String.valueOf(decodeBiInfo.passTime))
                    .setAbsSvar6(ivar7)
                    .setIvar2(curbr)
                    .setIvar3(nextname)
                    .setIvar4(nextDur)
                    .setIvar5(nextbr)
                    .setIvar6(String.valueOf(decodeBiInfo.preLoadPosition))
                    .setIvar7(decodeBiInfo.isPlayListenPartMode ? "1" : "0")
                    .setIvar8(absSvar6)
                    .setIvar9(String.valueOf(decodeBiInfo.ret))
                    .setIvar10(String.valueOf(decodeBiInfo.playingBufferTime))
                    .setIvar11(ivar11)
                    .setIvar12(ivar12);
        }
        return new FunctionTraceTask(EasyTraceKeys.PRE_DECODE_PLAY_BI)
                .setSvar1("-1")
                .setIvar2("-1");
    }

    /**
     * One mutable record per switch. The -1 and -999 defaults mark numbers no callback has set,
     * and the Boolean fields stay null until set.
     */
    static class PreDecodeBiInfo {
        KGTalleRel currentMusic;
        long playingBufferTime = -1;
        KGTalleRel nextMusic;
        long newStreamBase = -1;
        long preDecodeStreamBase = -1;
        int ret = -999;
        Boolean isPreload;
        Boolean isPreloadLocalMusic;
        Boolean isCurrentLocalMusic;
        Boolean isListenPartMode;
        long stopTime;
        long standbyTime;
        boolean standbyStarted;
        long preLoadPosition = -1;
        boolean isPlayListenPartMode;
        long passTime = -1;

        /**
         * Prints display names instead of track objects. isCurrentLocalMusic, isListenPartMode and
         * the stop and standby times are not included.
         */
        public String toString() {
            String curMusic = "null";
            String nextMusicName = "null";
            if (currentMusic != null) {
                curMusic = currentMusic.getDisplayName() ;
            }
            if (nextMusic != null) {
                nextMusicName = nextMusic.getDisplayName() ;
            }

            return "PreDecodeBiInfo{" +
                    "currentMusic=" + curMusic +
                    ", playingBufferTime=" + playingBufferTime +
                    ", nextMusic=" + nextMusicName +
                    ", newStreambase=" + newStreamBase +
                    ", preDecodeStreambase=" + preDecodeStreamBase +
                    ", ret=" + ret +
                    ", isPreload=" + isPreload +
                    ", isPreloadLocalMusic=" + isPreloadLocalMusic +
                    ", preLoadPosition=" + preLoadPosition +
                    ", isPlayListenPartMode=" + isPlayListenPartMode +
                    ", passTime=" + passTime +
                    '}';
        }
    }

    /**
     * The record being filled. It is replaced by startPreDecodeBi and onPreLoadDataSource, and
     * read and updated by the other callbacks.
     */
    private static PreDecodeBiInfo currentBiInfo;
    /**
     * Null until the first isBiEnabled call decides, and never reset afterwards.
     */
    private static Boolean biPicked;


}

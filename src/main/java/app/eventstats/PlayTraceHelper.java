/*
 * Ids passed to recordId are kept in a static list, and the codes in the downloadRepeatErrorcode
 * config entry are read once on the first record; isFastEvent checks an id against both lists
 * behind a throttle check. getSongFeeType sorts a track into a numeric fee category.
 * traceUserPlaySong builds and reports a USER_PLAY_SONG trace task from the play's source details,
 * including that category, and for some plays not started from the queue records a jump-check time
 * and layout stats. Each method first defers to the SwordProxy check.
 */
package app.eventstats;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import ixvezo.Logger2;
import app.belrivik.BelriVikChecker;
import app.belrivik.VipPopupHelper;
import app.realtime.ConfigManager2;
import app.record.RecommendBiHelper;

import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import plugin2.StorageUtils;
import remoteconnect.ConnectorHelper;

public class PlayTraceHelper {
    /**
     * Every id passed to recordId, duplicates included; null until the first call.
     */
    private static ArrayList<Integer> recordedIds;
    /**
     * Parsed config codes; stays null when the config array is null or empty at the first recordId
     * call, because the config is not read again afterwards.
     */
    private static ArrayList<Integer> configIds;

    public static void recordId(@IntRange(from = 0) int id) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(id, null, 429196082140713L).isSupported) {
            return;
        }

        // The config is read only inside this first-call block, so later config changes never
        // reach configIds.
        if (recordedIds == null) {
            recordedIds = new ArrayList<>();
            String[] configStr = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.downloadRepeatErrorcode);
            if (configStr != null && configStr.length > 0) {
                configIds = new ArrayList<>();
                for (int i = 0; i < configStr.length; i++) {
                    // Each entry is parsed with 0 passed as the fallback to parseIntOrDefault.
                    configIds.add(StorageUtils.parseIntOrDefault(configStr[i], 0));
                }
            }

        }
        recordedIds.add(id);
    }

    /**
     * Counts recorded ids including repeats, so recording 3 twice gives 2; 0 before any record.
     */
    public static int getRecordedCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(null, 429204672075307L);
            if (proxyResult0.isSupported) {
                return ((Integer) proxyResult0.result).intValue();
            }
        }

        if (recordedIds != null)
            return recordedIds.size();
        return 0;
    }

    /**
     * 获取歌曲类型
     */

    public static int getSongFeeType(KGTalleRel track) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy1Arg(track, null, 429208967042604L);
            if (proxyResult0.isSupported) {
                return ((Integer) proxyResult0.result).intValue();
            }
        }

        if (track == null) {
            return 0;
        }
        int playType;
        if (AudiobookPayUtils.isAudiobookWrapper(track)) {
            playType = 9;
        } else if (VipPopupHelper.isCopyrightRestricted(track.getMusicTransParam())) {
            playType = 4;
        } else if (MusicPkgFeeUtilsV3.isFeeBasic(track.getMusicTransParam())) {
            playType = 3;
        } else if (BelriVikUtils.isBit1Set(track.getCharge2())) {
            playType = 7;
        } else if (BelriVikUtils.isAlbumType(track.getBelriVikType2())) {
            playType = 5;
        } else if (MusicPkgFeeUtilsV3.isFeeSwitchOn(track.getMusicTransParam())) {
            playType = 8;
        } else if (BelriVikChecker.hasFeeFlag8(track.getFailProcess2()) || BelriVikChecker.isLimitedPlayable(track.getFailProcess2(), track.getPayType3())) {
            playType = 2;
        } else if (BelriVikChecker.canCoinBuy(track.getFailProcess2(), track.getPayType3())) {
            playType = 6;
        } else {
            playType = 1;
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("PlayTraceHelperLog", "getSongFeeType: " + playType);
        }
        return playType;
    }

    /**
     * True only when both lists exist, the throttle check passes and id is both a configured code
     * and a recorded id.
     */
    public static boolean isFastEvent(@IntRange(from = 0) int id) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy1Arg(id, null, 429200377108010L);
            if (proxyResult0.isSupported) {
                return ((Boolean) proxyResult0.result).booleanValue();
            }
        }

        boolean isFastEvent = false;
        if (recordedIds != null && configIds != null) {
            // Minutes from config, default 10, turned into milliseconds below: 10 * 60 * 1000 =
            // 600000.
            int lessMinutes = ConfigManager2.getInstance().getInt(CommonConfigKeys.downloadRepeatFailInterval, 10);

            // When isThrottled reports false for this key and interval, the method returns false
            // without consulting the id lists.
            if (!ConnectorHelper.isThrottled("hasHappenedError", (lessMinutes * 60 * 1000))) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("downloadApm", "hasHappenedError isNotFastEvent return false...");
                return false;
            }

            // The id is boxed so contains matches list entries with Integer.equals.
            if (configIds.contains(Integer.valueOf(id)) && recordedIds.contains(Integer.valueOf(id)))
                isFastEvent = true;
        }
        return isFastEvent;
    }


    /**
     * Builds one USER_PLAY_SONG task and reports it; albumName goes into sn, albumId as text into
     * the album field, and the fee category of track into svar4.
     */
    public static void traceUserPlaySong(KGTalleRel track, @IntRange(from = -2147483648L) long albumId, String albumName, boolean isFromPlayQueue, String fo, Initiator initiator, ExtraInfo extra, int fAlgType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{track, Long.valueOf(albumId), albumName, Boolean.valueOf(isFromPlayQueue), fo, initiator, extra, Integer.valueOf(fAlgType)}, (Object) null, 429187492205615L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logWithCaller("PlayerJumpHelper traceUserPlaySong");
            DebugLog.logDebugPair("PlayerJumpHelper", "主动播放-traceUserPlaySong isFromPlayQueue=" + isFromPlayQueue + ", songName=" + albumName + ", source=" + fo + ",pageCode=" + ((initiator != null) ? Long.valueOf(initiator.id) : ""));
        }
        FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.USER_PLAY_SONG);
        task.setScidAlbumid(String.valueOf(albumId));
        task.setSn(albumName);
        task.setFt(isFromPlayQueue ? "播放队列" : "其它");
        task.setFo(fo);
        // svar1 gets the joined source from extra: sourceType a, sourceSubType b and sourceDetail
        // c give a_b_c, or a_b without a detail; otherwise sourceType alone, then fallbackSource.
        if (extra != null) {
            if (!TextUtils.isEmpty(extra.sourceSubType)) {
                StringBuilder inType = new StringBuilder();
                inType.append(extra.sourceType).append("_").append(extra.sourceSubType);
                if (!TextUtils.isEmpty(extra.sourceDetail))
                    inType.append("_").append(extra.sourceDetail);
                task.setSvar1(inType.toString());
            } else if (!TextUtils.isEmpty(extra.sourceType)) {
                task.setSvar1(extra.sourceType);
            } else if (!TextUtils.isEmpty(extra.fallbackSource)) {
                task.setSvar1(extra.fallbackSource);
            }
        }

        if (extra != null && !TextUtils.isEmpty(extra.ivar1)) {
            task.setIvar1(extra.ivar1);
        }

        // Set after the source text above, so a non-empty extra.svar1 replaces it.
        if (extra != null && !TextUtils.isEmpty(extra.svar1)) {
            task.setSvar1(extra.svar1);
        }

        if (track != null) {
            RecommendBiHelper.applyAlgInfor(task, track.getDradeRexBiString());
        }

        if (initiator != null) {
            task.setAbsSvar3(initiator.toString());
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("PlayerJumpHelper", "initiator：" + initiator.toString() + ",fo:" + fo);
        }

        // fAlgType is sent as text; with a null track getSongFeeType yields 0 here.
        task.setSvar2(String.valueOf(fAlgType));
        task.setSvar4(String.valueOf(getSongFeeType(track)));
        if (initiator != null)
            task.setAbsSvar5(String.valueOf(initiator.id));
        EasyTraceReporter.reportDefault(task);

        // Runs after the report, only for plays not from the queue that have an initiator; a page
        // id equal to any of the four listed values skips the jump record and the layout report.
        if (!isFromPlayQueue && initiator != null) {
            long pageId = initiator.id;
            if (2097152L != pageId &&
                    8388608L != pageId &&
                    4194304L != pageId &&
                    139217251L != pageId) {
                PlayerJumpHelper.recordJumpCheckTime();
                ScreenLayoutHelper.reportLayoutStats(ScreenLayoutHelper.MODE_XLARGE);
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayerJumpHelper", "is not itemClickPlay");
            }
        }
    }

}

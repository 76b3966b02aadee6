/*
 * Keeps daily play counters in SplashLitePrefs for tracks that pass MusicPkgFeeUtilsV3.isFeeBasic.
 * recordPlaySongAsync runs after a play and updates two independent counters, each paired with its
 * own last-record timestamp. One counts part-listen plays and their seconds; the other counts
 * plays at least as long as FreeModeTriggerConfig's trigger time. A new day is detected by
 * DateUtils2.isToday on the stored timestamp, so stale counts are never cleared: they restart at 1
 * on the next record. getVipPartSongNum reads the part counter and adds the track playing now.
 */
package app.reward;

import android.util.Log;

import androidx.annotation.IntRange;

import ads.DateUtils2;

import com.zaltatro.android.splash.SplashLitePrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Locale;

public class FreeModeSongUtils {

    /**
     * 返回今天已播放的试听歌曲数，含当前正在播放的试听歌曲
     */
    public static int getVipPartSongNum() {
        // Value-returning methods return the proxy's result instead of computing their own when
        // the call is supported.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 381672269838368L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int playSongCount = SplashLitePrefs.getInstance().getPlayVipPartNum();
        KGTalleRel curKGTalleRel = PlaybackServiceUtil.getCurrentWrapper();
        long lastRecordTime = SplashLitePrefs.getInstance().getPlayVipPartRecordTime();
        boolean isToday = DateUtils2.isToday(lastRecordTime);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("FreeModeSongUtils", "getVipPartSongNum: playSongCount " + playSongCount + " lastRecordTime " + lastRecordTime + " isToday " + isToday + " curKGTalleRel " + curKGTalleRel);
        }
        // With no current track, a count recorded on an earlier day yields 1 rather than the stale
        // number; for example, 3 stored yesterday gives 1.
        if (curKGTalleRel == null) {
            return isToday ? playSongCount : 1;
        }
        boolean currentIsPart = curKGTalleRel.isListenPartPlayFlag();
        boolean isPlaying = PlaybackServiceUtil.isPlayingNow();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FreeModeSongUtils", " getVipPartSongNum: curKGTalleRel :" + curKGTalleRel.getSongDisplayName() + " currentIsPart " + currentIsPart + " isPlaying " + isPlaying);
        }
        // The stored count belongs to an earlier day, so only a part track playing right now
        // counts: 1 or 0.
        if (!isToday) {
            return isPlaying ? (currentIsPart ? 1 : 0) : 0;
        }
        // The stored count covers finished plays, so a live part track is added on top; for
        // example, 2 stored plus a playing part track gives 3.
        return playSongCount + ((currentIsPart && isPlaying) ? 1 : 0);
    }

    /**
     * playTime is in milliseconds: it is divided by 1000 for the stored seconds and compared with
     * the trigger seconds times 1000.
     */
    public static void recordPlaySongAsync(KGTalleRel kgTalleRel, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long playTime, boolean isIsListenPart) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(kgTalleRel, playTime, isIsListenPart, null, 381663679903270L).isSupported) {
            return;
        }
        if (kgTalleRel != null && MusicPkgFeeUtilsV3.isFeeBasic(kgTalleRel.getMusicTransParam())) {
            if (DebugLog.anyLogEnabled) {
                Log.i("FreeModeSongUtils", "recordPlaySongAsyncInner:  add count " + kgTalleRel.getSongDisplayName() + " playTime " + playTime + " isIsListenPart " + isIsListenPart);
            }
            if (isIsListenPart) {
                // Same-day example: count 2 and 100 s stored, playTime 45,500 ms, gives count 3
                // and 145 s, because integer division drops the 500 ms.
                if (DateUtils2.isToday(SplashLitePrefs.getInstance().getPlayVipPartRecordTime())) {
                    int playSongCount = SplashLitePrefs.getInstance().getPlayVipPartNum();
                    int playSongTime = SplashLitePrefs.getInstance().getPlayVipPartTime();

                    SplashLitePrefs.getInstance().setPlayVipPartNum(++playSongCount);
                    long totalPlayTime = playSongTime + playTime / 1000L;
                    // The long total is narrowed to int when stored.
                    SplashLitePrefs.getInstance().setPlayVipPartTime((int) totalPlayTime);

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("FreeModeSongUtils", String.format(Locale.CHINESE, "recordPlaySongAsyncInner,playSongCount:%s,playSongTime:%s", playSongCount, totalPlayTime));
                    }
                } else {
                    SplashLitePrefs.getInstance().setPlayVipPartNum(1);
                    SplashLitePrefs.getInstance().setPlayVipPartTime((int) (playTime / 1000L));
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("FreeModeSongUtils", "recordPlaySongAsyncInner " );
                    }
                }
                // Refreshed after either branch, so the next isToday check sees the day of this
                // play.
                SplashLitePrefs.getInstance().setPlayVipPartRecordTime(System.currentTimeMillis());
            }
            // This counter ignores the part flag; with the default 30 s trigger, a play of 30,000
            // ms counts and one of 29,999 ms does not.
            if (playTime >= FreeModeTriggerConfig.getTriggerTime() * 1000L) {
                if (DateUtils2.isToday(SplashLitePrefs.getInstance().getPlayVipPartRecordTimeTask())) {
                    int playSongCount = SplashLitePrefs.getInstance().getPlayVipPartNumTask();
                    SplashLitePrefs.getInstance().setPlayVipPartNumTask(++playSongCount);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("FreeModeSongUtils", String.format(Locale.CHINESE, "recordPlaySongAsyncInner task ,playSongCount:%s,", playSongCount));
                    }
                } else {
                    SplashLitePrefs.getInstance().setPlayVipPartNumTask(1);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("FreeModeSongUtils", "recordPlaySongAsyncInner task new day ");
                    }
                }
                // This timestamp is separate from the part counter's, so the two counters roll
                // over to a new day independently.
                SplashLitePrefs.getInstance().setPlayVipPartRecordTimeTask(System.currentTimeMillis());
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FreeModeSongUtils", "recordPlaySongAsyncInner isMusicPkgSong false " + (kgTalleRel == null ? "" : kgTalleRel.getSongDisplayName()));
            }
        }
    }

}

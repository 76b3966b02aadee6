/*
 * Keeps a per-user exposure counter for the voiced-ad song feature and turns it into a remaining
 * count and a show status. The constructor calls loadRecord, which loads or reloads
 * FeeVoicedAdSongConfig and restores the window start and count from an ACache record stored as
 * "start#count". recordExposure raises the count and writes that record back. getRemainingCount
 * and getShowStatus read only the in-memory fields, so they reflect the last loadRecord plus any
 * later recordExposure calls.
 */
package app.belrivik.lormetec;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.framework.valrenix.feevoicead.FeeVoicedAdSongConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.download4.DebugLogger;
import ixvezo.Logger2;
import app.user.CommonEnvManager;
import app.vipinfo.VipOverdueChecker;

import java.io.File;

public class FeeLormeTecTracker {
    /**
     * Created on the first loadRecord and reloaded in place on later calls; the methods below
     * dereference it, which the constructor's loadRecord call makes possible.
     */
    private FeeVoicedAdSongConfig songConfig;
    /**
     * Start of the current counting window in milliseconds; loadRecord sets it from server time
     * when no stored value applies, and recordExposure writes it back unchanged.
     */
    private long exposureStartTime;
    private int exposureCount;

    public FeeLormeTecTracker() {
        loadRecord();
    }

    /**
     * The file sits in the app's files directory and its name ends with the current user id, so
     * each account keeps its own record.
     */
    private static String getRecordFilePath(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 375938488412705L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String userSpecifyFileName = "kg_voice_ad_record_exposure" + CommonEnvManager.getUserId();
        File specifyFile = new File(AppState.getContext().getFilesDir(), userSpecifyFileName);
        return specifyFile.getAbsolutePath();
    }

    synchronized public int getRemainingCount(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375934193445408L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (songConfig.isNoLimitCount()){
            return Integer.MAX_VALUE;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLogger.start("FeeLormeTecUtils");
        }
        // Stays 0 when maxCount is not positive or the config throws; for example maxCount 5 with
        // exposureCount 3 gives 2, and exposureCount 7 clamps to 0 rather than -3.
        int index = 0;
        try {
            if (songConfig.getMaxCount() > 0) {
                index = Math.max(songConfig.getMaxCount() - exposureCount, 0);
            }
        } catch (Exception e) {
        }

        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("FeeLormeTecUtils", "checkLimitCount show remaining:" + index);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.end("FeeLormeTecUtils", "time:");
        }

        return index;
    }

    synchronized public FeeVoicedAdSongConfig getSongConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375917013575716L);
            if (result.isSupported) {
                return (FeeVoicedAdSongConfig) result.result;
            }
        }
        return songConfig;
    }

    // 0: nothing left to show, 1: interception count reached, 2: intercept, 3: intercept with auto play
    public int getShowStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375929898477607L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int index = 0;
        // Example: maxCount 5, interceptionCount 2 and exposureCount 2 gives 1; with exposureCount
        // 1 it gives 3 if auto play is on and 2 if not; with nothing remaining it stays 0.
        if (getRemainingCount() > 0) {
            if (exposureCount >= songConfig.getInterceptionCount()) {
                index = 1;
            } else if (songConfig.isInterceptionAutoPlay()) {
                index = 3;
            } else {
                index = 2;
            }
        }
        return index;
    }

    synchronized public void recordExposure() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 375925603510310L).isSupported) {
            return;
        }
        // The count is raised before the write so the stored record matches memory, and the start
        // is written as loaded, e.g. start T with count 3 becomes "T#4".
        ACache aCache = ACache.get(AppState.getContext(), getRecordFilePath());
        try {
            exposureCount++;
            aCache.put("kg_voice_ad_record_exposure", "" + exposureStartTime + "#" + exposureCount);
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("FeeLormeTecUtils", "recordExposure result:" + aCache.getAsString("kg_voice_ad_record_exposure"));
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeLormeTecUtils", "recordExposure e:" + Log.getStackTraceString(e));
            }
        }
    }

    synchronized public void loadRecord() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 375921308543013L).isSupported) {
            return;
        }
        // Refreshing with loadConfig keeps the same object that getSongConfig may already have
        // handed out.
        if (songConfig == null) {
            songConfig = new FeeVoicedAdSongConfig();
        } else {
            songConfig.loadConfig();
        }
        String localConfig = ACache.get(AppState.getContext(), getRecordFilePath()).getAsString("kg_voice_ad_record_exposure");
        if (!TextUtils.isEmpty(localConfig)) {
            // Record format: startExposureTime#exposureCount
            String[] timeCountSplits = localConfig.split("#");
            // A record that does not split into exactly two parts leaves the fields as they were.
            if (timeCountSplits != null && timeCountSplits.length == 2) {
                exposureStartTime = CmtUtils.parseLong(timeCountSplits[0]);
                exposureCount = CmtUtils.parseInt(timeCountSplits[1]);
                // Once more than intervalDay days have passed since the window start, the window
                // restarts at server time with a count of 0; this reset lives only in memory until
                // recordExposure writes it.
                if (MsgTimeUtils.daysBetween(exposureStartTime, System.currentTimeMillis()) > songConfig.getIntervalDay()) {
                    exposureStartTime = VipOverdueChecker.getServerTimeMillis();
                    exposureCount = 0;
                }
            }
        }
        // Covers the case where no record set a start time, so a new window begins at server time.
        if (exposureStartTime == 0) {
            exposureStartTime = VipOverdueChecker.getServerTimeMillis();
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("FeeLormeTecUtils", "recordExposure config:" + songConfig.toString() + ",localRecord:" + localConfig);
        }
    }
}

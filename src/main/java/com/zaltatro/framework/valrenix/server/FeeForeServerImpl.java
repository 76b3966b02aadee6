package com.zaltatro.framework.valrenix.server;

import android.os.Bundle;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.valrenix.feeq.FeeEqTipRecord;
import com.zaltatro.framework.valrenix.limited.FeeSupportConfigUtils;
import com.zaltatro.framework.valrenix.limited.LanleLixFreeDataManager;
import com.zaltatro.framework.valrenix.oblevel.entity.FeeLormeTecModeConfig;
import com.zaltatro.framework.valrenix.songeffect.IFeeEqLimiteInterFace;

import app.belrivik.lormetec.VipFeeCommonPreference;
import app.braleren.FeeLormeTecModeManager;
import app.musicalnote.monitor.MusicalNoteMonitorUtils;
import app.router.CommonModuleFactory;

/**
 * The fore-process fee service ("@1:@jit:FeeForeServer"), what FeeForeServerUtils calls from the
 * other processes. Calls with a fore-side handler in this build go to it (musical-note task time,
 * limited-listen mode config, fee support configs, EQ tip records, stored limited-listen texts,
 * limited songs' listen counts).
 * Fee answers this side cannot establish stay unpaid/limited: no limited-listen play, no trial
 * running or trial used up, no magic flag, no song auth. The remaining notices have no fore-side
 * handler here and are only logged.
 */
public class FeeForeServerImpl extends IFeeForeServerInterface.Stub {
    private static final String TAG = "FeeForeServer";

    private static void logUnhandled(String what) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, what + ": no fore-side handler");
        }
    }

    /** Adds time (ms) to a musical-note task (FeeForeServerUtils.addMusicalNoteTaskTime). */
    @Override
    public void setFeeState(int feeState, long UID) {
        MusicalNoteMonitorUtils.pushFixedTimeTask(feeState, UID);
    }

    @Override
    public void clearSession() {
        logUnhandled("clearSession");
    }

    @Override
    public void cancelAllTasks() {
        logUnhandled("cancelAllTasks");
    }

    @Override
    public void reportSongs(long[] uid, String[] hash) {
        logUnhandled("reportSongs");
    }

    /** Unknown here: no limited-listen play is granted. */
    @Override
    public boolean canPlay(KGTalleRel wrapper, boolean autoDeduct) {
        return false;
    }

    @Override
    public void setLormeTecModeConfig(FeeLormeTecModeConfig config) {
        FeeLormeTecModeManager.refreshLormeTecModeConfig(config);
    }

    /** A fee support config by key, the config under "data_key" in the bundle. */
    @Override
    public void onEvent(int event, Bundle data) {
        FeeSupportConfigUtils.setFeeSupportConfig(event, data);
    }

    @Override
    public void syncFeeData() {
        logUnhandled("syncFeeData");
    }

    @Override
    public void saveEqTips(FeeEqTipRecord[] tips) {
        IFeeEqLimiteInterFace eqLimit = CommonModuleFactory.getInstance().getSingleImpl(IFeeEqLimiteInterFace.class);
        if (eqLimit != null && tips != null) {
            eqLimit.saveTipRecords(tips);
        }
    }

    @Override
    public void refreshFeeState() {
        logUnhandled("refreshFeeState");
    }

    /** Whether the effect's trial is still running: unknown here, so no. */
    @Override
    public boolean isFeeValid(String hash, int fileSize) {
        return false;
    }

    /** The effect's trial state (1 in trial, -1 used up): unknown here, so used up. */
    @Override
    public int getFeeStatus(String hash, int fileType) {
        return -1;
    }

    /** The user's magic flag of a playlist effect: unknown here, so none. */
    @Override
    public int queryFeeType(String hash, String evleLioId) {
        return 0;
    }

    /** Counts one listen of a limited song (FeeForeServerUtils.recordPlayLimit: mix id, song name, source). */
    @Override
    public void reportPlay(long feeTaskid, String hash, int mode) {
        LanleLixFreeDataManager.getInstance().saveLimitedRecord(feeTaskid, hash, mode);
    }

    /** The stored limited-listen text under the AB key ("" when none), as the fore process reads it. */
    @Override
    public String queryFeeInfo(String hash) {
        return VipFeeCommonPreference.getInstance().getString(hash, "");
    }

    /** Unknown here: no auth. */
    @Override
    public boolean checkSongAuth(String hash, int quality, int fileSize, long privilege) {
        return false;
    }
}

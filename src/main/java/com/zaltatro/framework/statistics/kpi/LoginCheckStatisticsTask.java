/*
 * Type-3 variant of the daily usage task. It sends at most once per day, keeping its own stored
 * send time and its own once-per-day network-error flag. It reuses the parent's onPrepare,
 * replaces the model parameter with an encoded value from the common entity, and broadcasts a
 * login-token check action. Construction calls initTask, which here resets the AdConfig prompt
 * time. A network failure when the stored send time is not today sets that prompt time to the
 * current time in seconds.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import app.alarm.store.AdConfig;
import app.broadcast.BroadcastUtils;

public class LoginCheckStatisticsTask extends DayUseStatisticsTask {

    /**
     * Separate from the parent's flag, so type-2 and type-3 network errors are each limited to one
     * report per day independently.
     */
    private static boolean networkErrorReported2;

    public LoginCheckStatisticsTask(Context paramContext) {
        super(paramContext);
        // initTask is overridable and runs from this constructor, before any subclass fields are
        // initialised; DauStatisticsTask overrides it with an empty body.
        initTask();
    }

    /**
     * Same routing as the type-2 reporter, but with type-3 codes and the type-3 flag; other stat
     * types skip it.
     */
    private void reportLoginError(String paramString) {
        if (getStatType() == 3) {
            if (!"network error".equals(paramString)) {
                if (!"can't send".equals(paramString)) {
                    ERM.getInstance().report(11906171, buildErrorMessage(paramString));
                }
            } else {
                if (!networkErrorReported2) {
                    networkErrorReported2 = true;
                    ERM.getInstance().report(11719345, buildErrorMessage(paramString));
                }
            }
        }
    }

    private void reportLoginResponse(String paramString) {
        // Anything other than an "ok" body, ignoring case, is reported with its type prefix.
        if ((getStatType() == 3) && (!"ok".equalsIgnoreCase(paramString))) {
            ERM.getInstance().report(11562450, "type " + getStatType() + " :" + paramString);
        }
    }

    @Override
    protected int getStatType() {
        return 3;
    }

    protected void initTask() {
        AdConfig.setPromptShownTime(0L);
    }

    @Override
    public boolean checkSendable() {
        long item = SettingPrefs.getInstance().getLoginCheckSendTime();
        // The stored value is in seconds, so it is scaled to milliseconds for isToday.
        if (DateUtils.isToday(item * 1000)) {
            return false;
        }
        // Re-arms the type-3 network error report at the start of a new day.
        networkErrorReported2 = false;
        // Stamped before the request goes out, so a later check on the same day returns false
        // whatever the outcome.
        SettingPrefs.getInstance().setLoginCheckSendTime(System.currentTimeMillis() / 1000);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("StatisticsNew", "-->add DayUseTask record");
        }
        return true;
    }

    @Override
    public void handleResponse(byte[] paramArrayOfByte) {
        reportLoginResponse(new String(paramArrayOfByte));
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        SongInfo2 commonEntity = SystemUtils.getCommonEntity(context);
        String encodeUrl = UrlUtils.encodeUrl(commonEntity.getCoverUrl());
        // Overwrites the Build.MODEL value that the parent's onPrepare stored under "model".
        params.put("model", encodeUrl);
        // Broadcast on every onPrepare call, right after the parameters are filled.
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.checklogin_token"));
        DebugLog.logInfoWithStack("NewDayUseTask", "ACTION_CHECKLOGIN_TOKEN");
    }

    @Override
    public void onFailure(String paramString) {
        long item = SettingPrefs.getInstance().getLoginCheckSendTime();
        // Both conditions must hold: the stored send time is not today, and the failure is exactly
        // "network error".
        if (!DateUtils.isToday(item * 1000) && "network error".equals(paramString)) {
            AdConfig.setPromptShownTime(System.currentTimeMillis() / 1000);
        }
        reportLoginError(paramString);
    }

}

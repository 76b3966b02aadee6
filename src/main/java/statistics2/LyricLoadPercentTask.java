/*
 * Sends an integer flag as a type 112 POST report to the URL under statsTnoUrl, but only when
 * Unicom login is enabled. The fields match FlagStatTask apart from ttype. They all come from the
 * shared device entity plus the flag given at construction.
 */
package statistics2;

import android.content.Context;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

public class LyricLoadPercentTask extends AbstractStatisticsTask {
    private int flag;

    public LyricLoadPercentTask(Context context, int flag) {
        super(context);
        this.flag = flag;
    }

    @Override // AbstractStatisticsTask
    public String getRequestType() {
        return "POST";
    }

    @Override // AbstractStatisticsTask
    public String getUrl() {
        return ConfigManager2.getInstance().getString(getConfigKey());
    }

    @Override // AbstractStatisticsTask
    public boolean checkSendable() {
        // When Unicom login is off, the task is not sendable and the debug line is not written.
        if (CommonEnvManager.isUnicomLoginEnabled()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("StatisticsNew", "-->add LyricLoadPercentTask record ttype=112");
            }
            return true;
        }
        return false;
    }

    @Override // AbstractStatisticsTask
    public void handleResponse(byte[] responseData) {
    }

    @Override // AbstractStatisticsTask
    public ConfigKey getConfigKey() {
        return CommonConfigKeys.statsTnoUrl;
    }

    @Override // AbstractStatisticsTask
    public void onFailure(String function) {
    }

    @Override // AbstractStatisticsTask
    public void onPrepare() {
        SongInfo2 commonEntity = SystemUtils.getCommonEntity(context);
        String hashValue = commonEntity.getHashValue();
        String channelId = commonEntity.getChannelId();
        String fileName = commonEntity.getFileName();
        // ttype 112 separates these records from FlagStatTask's 110 on the same endpoint; ver here
        // is the entity hash, not the screen width.
        params.put("ttype", String.valueOf(112));
        params.put("platid", channelId);
        params.put("nettype", getNetworkTypeCode(fileName));
        params.put("ver", hashValue);
        params.put("flag", String.valueOf(flag));
    }
}

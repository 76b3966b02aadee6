/*
 * Reports and then clears two counters kept by AdConfig, as a ttype 107 POST to the URL under
 * statsTnoUrl. checkSendable reads the counters into fields and allows sending only when Unicom
 * login is enabled and the total count is above zero. onPrepare sends those captured values and
 * resets both counters in AdConfig.
 */
package statistics2;

import android.content.Context;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.alarm.store.AdConfig;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

public class NetSongPauseBufferTask extends AbstractStatisticsTask {
    /**
     * Filled only by checkSendable; if onPrepare ran without it, both would still be 0.
     */
    private int cacheCount;
    private int totalCount;

    public NetSongPauseBufferTask(Context context) {
        super(context);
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
        if (CommonEnvManager.isUnicomLoginEnabled()) {
            totalCount = AdConfig.getFailCount();
            cacheCount = AdConfig.getRetryCount();
            // A zero total means nothing to report, so the task is not sendable and the counters
            // are left as they are.
            if (totalCount > 0) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("StatisticsNew", "-->add NetSongPauseBufferTask record ttype=107 sTotal=" + totalCount + " sCache=" + cacheCount);
                }
                return true;
            }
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
        params.put("ttype", String.valueOf(107));
        params.put("total", String.valueOf(totalCount));
        params.put("cache", String.valueOf(cacheCount));
        params.put("platid", channelId);
        params.put("nettype", getNetworkTypeCode(fileName));
        params.put("ver", hashValue);
        // The counters are reset here, while params are prepared, so the next report starts
        // counting from zero. The empty onFailure does not restore them if the send later fails.
        AdConfig.resetFailCount();
        AdConfig.resetRetryCount();
    }
}

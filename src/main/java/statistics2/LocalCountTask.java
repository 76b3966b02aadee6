/*
 * Sends a GET report of two local counts to the URL configured under statsKgmUrl, the same key the
 * health report uses. The constructor captures both counts, and onPrepare writes them as "n_local"
 * and "all_local" next to type 32, the normalized mid, the channel id, the network type code and
 * the app version. With debug logging on, the counts being sent and the raw response body are
 * logged under one tag.
 */
package statistics2;

import android.content.Context;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import app.realtime.ConfigManager2;

public class LocalCountTask extends AbstractStatisticsTask {
    private int allLocalCount;
    private int localCount;

    public LocalCountTask(Context context, int allLocalCount, int localCount) {
        super(context);
        this.allLocalCount = allLocalCount;
        this.localCount = localCount;
    }

    @Override // AbstractStatisticsTask
    public String getRequestType() {
        return "GET";
    }

    @Override // AbstractStatisticsTask
    public String getUrl() {
        // The URL is read from config on each call, so it is whatever the key holds when the
        // request is built.
        return ConfigManager2.getInstance().getString(getConfigKey());
    }

    @Override // AbstractStatisticsTask
    public boolean checkSendable() {
        return true;
    }

    @Override // AbstractStatisticsTask
    public void handleResponse(byte[] responseData) {
        if (DebugLog.debugEnabled) {
            // The body is decoded with the platform default charset, and only when debug logging
            // is on, so in normal runs the response is ignored.
            DebugLog.logInfoWithStack("LocalCountLog", new String(responseData));
        }
    }

    @Override // AbstractStatisticsTask
    public ConfigKey getConfigKey() {
        return CommonConfigKeys.statsKgmUrl;
    }

    @Override // AbstractStatisticsTask
    public void onFailure(String function) {
    }

    @Override // AbstractStatisticsTask
    public void onPrepare() {
        SongInfo2 commonEntity = SystemUtils.getCommonEntity(context);
        String mid = StringUtils2.normalize(commonEntity.getLyricUrl()).toString();
        String channelId = commonEntity.getChannelId();
        String fileName = commonEntity.getFileName();
        params.put("type", "32");
        params.put("mid", mid);
        params.put("platid", channelId);
        params.put("nettype", getNetworkTypeCode(fileName));
        params.put("ver", String.valueOf(SystemUtils.getVersionCode(context)));
        // Counts are sent as decimal text: localCount 7 and allLocalCount 12 give n_local "7" and
        // all_local "12", and nothing checks one against the other.
        params.put("n_local", String.valueOf(localCount));
        params.put("all_local", String.valueOf(allLocalCount));
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("LocalCountLog", "n_local:" + localCount + ",all_local:" + allLocalCount);
        }
    }
}

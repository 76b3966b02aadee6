/*
 * Reports a duration value as a ttype 113 POST to the URL under statsTnoUrl. The duration is fixed
 * at construction. checkSendable allows sending only when Unicom login is enabled and the duration
 * is positive. onPrepare adds the duration to the common fields from the device entity.
 */
package statistics2;

import android.content.Context;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import org.apache.http.Header;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

public class NetSongTimeTask extends AbstractStatisticsTask {
    private long time;

    public NetSongTimeTask(Context context, long time) {
        super(context);
        this.time = time;
    }

    @Override // AbstractStatisticsTask
    public Header[] getHttpHeaders() {
        // No extra HTTP headers are supplied for this request.
        return null;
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
        // Example: a time of 0 or -5 is never sent, while 1200 is sent when Unicom login is
        // enabled.
        if (!CommonEnvManager.isUnicomLoginEnabled() || this.time <= 0) {
            return false;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("StatisticsNew", "-->add NetSongTimeTask record ttype=113");
        }
        // The early return only skips the extra debug line; both paths report true.
        if (!DebugLog.debugEnabled) {
            return true;
        }
        DebugLog.logDebugPair("netsong", "榜单时长：" + this.time);
        return true;
    }

    @Override // AbstractStatisticsTask
    public void handleResponse(byte[] responseData) {
    }

    @Override // AbstractStatisticsTask
    public ConfigKey getConfigKey() {
        return CommonConfigKeys.statsTnoUrl;
    }

    @Override // AbstractStatisticsTask
    public void onPrepare() {
        SongInfo2 commonEntity = SystemUtils.getCommonEntity(context);
        String hashValue = commonEntity.getHashValue();
        String channelId = commonEntity.getChannelId();
        String fileName = commonEntity.getFileName();
        params.put("ttype", String.valueOf(113));
        params.put("platid", channelId);
        params.put("ver", hashValue);
        params.put("nettype", getNetworkTypeCode(fileName));
        // time goes out as the raw long, in whatever unit the caller used.
        params.put("time", String.valueOf(time));
    }

    @Override // AbstractStatisticsTask
    public void onFailure(String function) {
    }
}

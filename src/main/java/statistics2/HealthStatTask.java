/*
 * Sends a POST health report to the URL stored in runtime config under the key that getConfigKey
 * returns. The constructor stores a single health flag, and onPrepare turns it into stype 1 for
 * healthy or 2 otherwise, together with device and channel fields read from the common entity.
 * checkSendable allows every send, and the response and failure hooks do nothing.
 */
package statistics2;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import app.realtime.ConfigManager2;

public class HealthStatTask extends AbstractStatisticsTask {
    private boolean healthy;

    public HealthStatTask(Context context, boolean healthy) {
        super(context);
        this.healthy = healthy;
    }

    @Override // AbstractStatisticsTask
    public String getRequestType() {
        return "POST";
    }

    @Override // AbstractStatisticsTask
    public String getUrl() {
        // The URL is looked up on each call, so it follows both config changes and whatever
        // getConfigKey returns.
        return ConfigManager2.getInstance().getString(getConfigKey());
    }

    @Override // AbstractStatisticsTask
    public boolean checkSendable() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(HealthStatTask.class.getName(), "health:" + healthy);
        }
        return true;
    }

    @Override // AbstractStatisticsTask
    public void handleResponse(byte[] responseData) {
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
        // toString is applied to the normalized mid, so a null result would throw here before any
        // parameter is set.
        String mid = StringUtils2.normalize(commonEntity.getLyricUrl()).toString();
        String channelId = commonEntity.getChannelId();
        String fileName = commonEntity.getFileName();
        String channelName = SystemUtils.getChannelName(context);
        // TextUtils.isEmpty treats null and "" the same way, so either one becomes the "00000"
        // placeholder.
        if (TextUtils.isEmpty(channelName)) {
            channelName = "00000";
        }
        int stype = healthy ? 1 : 2;
        // Type 25 tells this record apart from other reports sent to the same configured URL, such
        // as the type 32 local-count report.
        params.put("type", "25");
        params.put("mid", mid);
        params.put("platid", channelId);
        params.put("nettype", getNetworkTypeCode(fileName));
        params.put("ver", String.valueOf(SystemUtils.getVersionCode(context)));
        params.put("mnc", channelName);
        params.put("stype", String.valueOf(stype));
    }
}

/*
 * Reports an MV buffering time together with the chosen quality as a type 39 POST to the URL under
 * statsKgmUrl. Both values are fixed at construction. onPrepare adds them to the common device
 * fields, and checkSendable always allows sending.
 */
package statistics2;

import android.content.Context;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.MvQuality;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.realtime.ConfigManager2;

public class MvBufferTimeTask extends AbstractStatisticsTask {
    private long time;
    /**
     * Must be non-null: onPrepare reads its type, and the debug path of checkSendable reads its
     * name.
     */
    private MvQuality quality;

    public MvBufferTimeTask(Context context, long time, MvQuality quality) {
        super(context);
        this.time = time;
        this.quality = quality;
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
        if (DebugLog.debugEnabled) {
            // This log line reads quality's name, so a null quality fails here when debug logging
            // is on.
            DebugLog.logDebugPair("StatisticsNew", "-->add MVBufferTimeExTask record type=39 time=" + time + " quality=" + quality.getQualityName());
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
        String hashValue = commonEntity.getHashValue();
        String channelId = commonEntity.getChannelId();
        String fileName = commonEntity.getFileName();
        params.put("type", String.valueOf(39));
        // time is sent exactly as passed, with no unit conversion or range check.
        params.put("time", String.valueOf(time));
        params.put("nettype", getNetworkTypeCode(fileName));
        params.put("platid", channelId);
        params.put("ver", hashValue);
        // quality is sent as its numeric type, while the debug log shows its name.
        params.put("quality", String.valueOf(quality.getType()));
    }
}

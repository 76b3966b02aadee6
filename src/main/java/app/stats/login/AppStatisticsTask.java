/*
 * Builds a GET statistics report with the fixed type 19 and sends it to the address stored under
 * the config key statsKgmUrl. The constructor keeps the sub-type and URL-encodes the app name
 * once. onPrepare then fills the inherited params from the entity returned by
 * SystemUtils.getCommonEntity, the app channel and the current network type code, and adds stype
 * and appname. checkSendable returns true unconditionally, and both the response and send failures
 * are ignored.
 */
package app.stats.login;

import android.content.Context;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

/**
 * 内嵌页面统计类
 */
public class AppStatisticsTask extends AbstractStatisticsTask {
    private int subType;
    private String appName;
    public AppStatisticsTask(Context context, int subType, String appName) {
        super(context);
        this.subType = subType;
        // The name is encoded once, here. onPrepare passes it through String.valueOf, which turns
        // a null reference into the text "null" rather than throwing.
        this.appName = EncodeUtils.encodeUrl(appName);
    }

    @Override
    public String getRequestType() {
        return "GET";
    }

    @Override
    public String getUrl() {
        // The address is read from ConfigManager2 on each call rather than kept in a field.
        return ConfigManager2.getInstance().getString(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        return true;
    }

    @Override
    public void handleResponse(byte[] data) {
    }

    @Override
    public ConfigKey getConfigKey() {
        return CommonConfigKeys.statsKgmUrl;
    }

    @Override
    public void onPrepare() {
        SongInfo2 comment = SystemUtils.getCommonEntity(context);
        String lyric = StringUtils2.safeValue(comment.getLyricUrl()).toString();
        String hash1 = comment.getHashValue();
        String pId1 = comment.getChannelId();
        String wh = comment.getFilePath();
        String deviceId = comment.getCoverUrl();
        // Only the getCoverUrl value is URL-encoded; the other entity values go into params
        // exactly as returned.
        String device = EncodeUtils.encodeUrl(deviceId);
        String apiVer = String.valueOf(comment.getBitrate());
        String type = String.valueOf(subType);
        String name = String.valueOf(appName);

        // This fixed type code separates this report from FailureStatisticsTask, which sends 26 to
        // the same statsKgmUrl key.
        params.put("type", "19");
        params.put("platid", pId1);
        params.put("mid", lyric);
        params.put("cid", SystemUtils.getAppChannel2(context));
        params.put("wh", wh);
        params.put("model", device);
        params.put("apiver", apiVer);
        params.put("ver", hash1);
        params.put("nettype", getNetworkTypeCode(SystemUtils.getNetworkType(context)));
        params.put("stype", type);
        params.put("appname", name);
        // The flag is checked first, so the parameter string from getGetRequestParams is built
        // only when debug logging is on.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PanBC", "\u5185\u5d4c\u9875\u7edf\u8ba1----" + getGetRequestParams());
        }
    }

    @Override
    public void onFailure(String message) {
    }

}

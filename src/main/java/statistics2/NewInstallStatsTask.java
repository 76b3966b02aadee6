/*
 * Reports a new install once, by POST, until the server acknowledges it. checkSendable lets the
 * task run only while the SettingPrefs "sent" flag is false, and handleResponse sets that flag
 * only when the body is "OK". Any other outcome leaves the report eligible for the next dispatch.
 * onPrepare gathers the device id info, common entity fields, local IP and channel values, and
 * signs them into the "key" parameter via KGKey.getAA.
 */
package statistics2;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import app.realtime.ConfigManager2;
import com.zaltatro.common.module.dlna.tools.IDLNATools;
import device.info.DeviceInfo2;
import com.zaltatro.framework.player.KGKey;
import com.zaltatro.framework.setting.operator.SettingPrefs;

public class NewInstallStatsTask extends AbstractStatisticsTask {

    public NewInstallStatsTask(Context context) {
        super(context);
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public String getUrl() {
        return ConfigManager2.getInstance().getConfigValue(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        // Inverted flag: a false "sent" setting means the install has not been acknowledged yet,
        // so the task may send.
        boolean sendable = !SettingPrefs.getInstance().isSendNewInstallRecord();
        if (sendable) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("StatisticsNew", "-->add NewInstallTask record");
            }
            // 渠道统计
            if (SystemUtils.isGrayChannel()) {
                // The channel task is dispatched on every eligible check, so it can be queued more
                // than once before the server says OK.
                StatisticsDispatcher.dispatchAsync(new GrayPackageInstallTask(context));
            }
        }
        return sendable;
    }

    @Override
    public void handleResponse(byte[] data) {
        String content = new String(data);
        // The match ignores case, so "ok" also counts. Any other body, including an empty one,
        // leaves the flag false and the install is reported again later.
        if ("OK".equalsIgnoreCase(content)) {
            SettingPrefs.getInstance().setSendNewInstallRecord(true);
        }
    }

    @Override
    public ConfigKey getConfigKey() {
        return CommonConfigKeys.statsStatisticsUrl;
    }

    @Override
    public void onPrepare() {
        DeviceInfo2.ImeiInfo info = DeviceInfo2.getDeviceIdInfo(true);
        SongInfo2 pos = SystemUtils.getCommonEntity(context);
        // Logged through the error channel without the debugEnabled check, so it is written in
        // every build.
        DebugLog.logErrorPair("trace-imei", info.toString());
        String imeiEncode = StringUtils2.normalize(info.imei);
        String songId = pos.getPlayUrl();
        String albumId = pos.getHashValue();
        String channelId = pos.getChannelId();
        String hash = pos.getFilePath();
        TextUtils.isEmpty("");
        String rate = String.valueOf(pos.getBitrate());
        String cover = UrlUtils.encodeUrl(pos.getCoverUrl());
        // The argument order must stay as it is, because KGKey.getAA combines the positional
        // fields to produce the value sent as "key".
        String aa = KGKey.getAA(hash, "", "", albumId, channelId, songId, rate, imeiEncode);
        String ip = IDLNATools.getLocalIp();
        // A missing local IP is sent as an empty string rather than dropped from params.
        if (ip == null) {
            ip = "";
        }
        params.put("cmd", "100");
        params.put("key", aa);
        params.put("oaid", SettingPrefs.getInstance().getOaid());
        params.put("mid", info.imei);
        params.put("mid_material", "" + info.material);
        // Whether the device id came from the file cache is sent as 1 or 0.
        params.put("mid_cache", info.fromFileCache ? "1" : "0");
        params.put("model", cover);
        params.put("mnc", SystemUtils.getChannelName(context));
        params.put("ip", ip);
        params.put("pkgcid", SystemUtils.getAppChannel2(context));
        boolean isCover = SettingPrefs.getInstance().getBoolean("is_cover", false);
        // type is 2 when the "is_cover" setting is true, and 1 otherwise (the default, when the
        // setting is absent).
        if (isCover) {
            params.put("type", "2");
        } else {
            params.put("type", "1");
        }
        // apiver uses the same bitrate value that went into the signed key as rate.
        params.put("apiver", String.valueOf(pos.getBitrate()));
        params.put("gitversion", DeviceInfo2.getLocalIdHex());

        if (DebugLog.debugEnabled)
            DebugLog.logDebugPair("StatsTrace", "新安装统计增加三个参数-----" + getGetRequestParams());
    }

    @Override
    public void onFailure(String message) {
    }

}

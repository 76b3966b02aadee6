/*
 * Builds a POST statistics report that carries a network-download count and a cache-download
 * count. getUrl reads the target address from ConfigManager2 under the key returned by
 * getConfigKey, so changing that key changes where reports go. onPrepare fills the inherited
 * params map with device, version, setting and user values plus the two counts. checkSendable
 * returns true in every case, and the response body and failure message are ignored.
 */
package app.stats.login;

import android.content.Context;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import device.info.DeviceInfo2;

public class DownloadStatisticsTask extends AbstractStatisticsTask {
    /**
     * Both counts are fixed at construction and only read in onPrepare.
     */
    private int netDownload;
    private int cacheDownload;

    public DownloadStatisticsTask(Context context, int net, int cache) {
        super(context);
        this.netDownload = net;
        this.cacheDownload = cache;
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public String getUrl() {
        return ConfigManager2.getInstance().getString(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        // The log line only runs when debug logging is on; sending is allowed either way.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("StatisticsNew", "-->add DownMusicTask record");
        }
        return true;
    }

    @Override
    public void handleResponse(byte[] data) {
    }

    @Override
    public ConfigKey getConfigKey() {
        return CommonConfigKeys.statsDownloadUrl;
    }

    @Override
    public void onPrepare() {
        SongInfo2 comment = SystemUtils.getCommonEntity(context);
        String lyric = StringUtils2.safeValue(comment.getLyricUrl()).toString();
        String pId = comment.getChannelId();
        String network = comment.getFileName();
        String sys = comment.getSingerName();

        params.put("mid", lyric);
        params.put("plat", pId);
        // The raw value is turned into a code by getNetworkTypeCode before it is sent.
        params.put("nettype", getNetworkTypeCode(network));
        params.put("system", sys);
        params.put("ver", String.valueOf(SystemUtils.getVersionCode(context)));
        // Flags are sent as "1" or "0" rather than true or false.
        params.put("ring_tone", CommonSettingPrefs.getInstance().isRingToneUser() ? "1" : "0");
        params.put("user_att", UnicomProxyManager.isUnicomDirectProxyOn() ? "1" : "0");
        // Counts go out as decimal strings, so net 3 and cache 5 give "3" and "5".
        params.put("net_download", String.valueOf(netDownload));
        params.put("cache_download", String.valueOf(cacheDownload));
        params.put("gitversion", DeviceInfo2.getLocalIdHex());
        params.put("uid", String.valueOf(CommonEnvManager.getUserId()));
        // Receives the same map after the fixed keys are in place.
        putSwordVersion(params);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PanBC", "\u589e\u52a0\u662f\u5426\u5f69\u94c3\u7528\u6237-----" + getGetRequestParams());
        }
    }

    @Override
    public void onFailure(String message) {
    }

}

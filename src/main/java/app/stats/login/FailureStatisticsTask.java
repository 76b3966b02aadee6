/*
 * Sends a failure report with the fixed type 26 by GET to the statsKgmUrl address, the same key
 * that AppStatisticsTask uses. The constructor keeps the reason text, a module number and a stream
 * type. onPrepare merges them with identity values from SystemUtils.getCommonEntity and the
 * current network type code. Responses and send failures are ignored.
 */
package app.stats.login;

import android.content.Context;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

/**
 * 失败统计
 */
public class FailureStatisticsTask extends AbstractStatisticsTask {
    private int streamType;
    private int failModule;
    private String failReason;

    /**
     * The argument order is reason, module, type. The last two are both plain int, so swapping
     * them compiles without complaint but reports wrong fields.
     */
    public FailureStatisticsTask(Context context, String reason, int module, int type) {
        super(context);
        this.failReason = reason;
        this.failModule = module;
        this.streamType = type;
    }

    @Override
    public String getRequestType() {
        return "GET";
    }

    @Override
    public String getUrl() {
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
        String deviceId = comment.getCoverUrl();
        String device = EncodeUtils.encodeUrl(deviceId);

        params.put("type", "26");
        params.put("platid", pId1);
        params.put("mid", lyric);
        params.put("ver", hash1);
        params.put("nettype", getNetworkTypeCode(SystemUtils.getNetworkType(context)));
        params.put("model", device);
        // The reason is URL-encoded at prepare time, whereas AppStatisticsTask encodes its name in
        // the constructor. The module and stream type are sent as decimal text.
        params.put("failreason", EncodeUtils.encodeUrl(failReason));
        params.put("failmodul", String.valueOf(failModule));
        params.put("stype", String.valueOf(streamType));
    }

    @Override
    public void onFailure(String message) {
    }
}

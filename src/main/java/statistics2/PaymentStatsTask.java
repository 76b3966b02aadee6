/*
 * Sends one payment statistics event as a GET request to the URL stored in ConfigManager2 under
 * the statsKgmUrl key. Before sending, onPrepare fills the query parameters from the common entity
 * returned by SystemUtils, the app channel, the network type, the card type and the subType given
 * at construction. checkSendable always allows sending, and the response and failures are ignored.
 */
package statistics2;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

public class PaymentStatsTask extends AbstractStatisticsTask {
    private final int subType;

    public PaymentStatsTask(int subType) {
        // The application context comes from AppState, so the task does not hold a caller's
        // context.
        super(AppState.getContext());
        this.subType = subType;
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
    public void handleResponse(byte[] content) {
    }

    @Override
    public ConfigKey getConfigKey() {
        return CommonConfigKeys.statsKgmUrl;
    }

    @Override
    public void onPrepare() {
        SongInfo2 songInfo = SystemUtils.getCommonEntity(context);
        // The mid parameter is built from the entity's lyric-URL value. The ver, platid and apiver
        // parameters come from its hash, channel and bitrate fields.
        String mid = StringUtils2.buildMid(
                songInfo.getLyricUrl()).toString();
        String ver = songInfo.getHashValue();
        String platId = songInfo.getChannelId();
        String apiVer = String.valueOf(songInfo.getBitrate());
        // type is always "10", while stype carries the subType given to the constructor.
        this.params.put("type", "10");
        this.params.put("platid", platId);
        this.params.put("mid", mid);
        this.params.put("cid", SystemUtils.getAppChannel2(context));
        this.params.put("apiver", apiVer);
        this.params.put("ver", ver);
        this.params.put("nettype", getNetworkTypeCode(SystemUtils.getNetworkType(context)));
        this.params.put("user_vt", String.valueOf(CommonEnvManager.getUnicomCardType()));
        this.params.put("stype", String.valueOf(subType));

        // The assembled query is logged only when debug logging is on.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VIPPaymentTask", "VIP相关统计 发送参数---" + getGetRequestParams());
        }
    }

    @Override
    public void onFailure(String errorMessage) {

    }
}

/*
 * Builds a statistics report that carries a caller-supplied integer flag under report type 110 and
 * posts it to the URL stored under the statsTnoUrl config key. The base task supplies the context
 * and the params table, and onPrepare fills that table from the shared device entity.
 * checkSendable answers false in every case.
 */
package statistics2;

import android.content.Context;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.SystemUtils;

import org.apache.http.Header;

import app.realtime.ConfigManager2;

public class FlagStatTask extends AbstractStatisticsTask {
    private int flag;

    public FlagStatTask(Context context, int flag) {
        super(context);
        this.flag = flag;
    }

    @Override // AbstractStatisticsTask
    public Header[] getHttpHeaders() {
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
    public void onPrepare() {
        SongInfo2 commonEntity = SystemUtils.getCommonEntity(context);
        String hashValue = commonEntity.getHashValue();
        String channelId = commonEntity.getChannelId();
        String fileName = commonEntity.getFileName();
        // ttype 110 is what separates this report from LyricLoadPercentTask, which sends the same
        // fields with 112.
        params.put("ttype", String.valueOf(110));
        params.put("platid", channelId);
        // getNetworkTypeCode is inherited from the base task; its input here is the entity's file
        // name.
        params.put("nettype", getNetworkTypeCode(fileName));
        params.put("ver", hashValue);
        params.put("flag", String.valueOf(flag));
    }

    @Override // AbstractStatisticsTask
    public void onFailure(String function) {
    }
}

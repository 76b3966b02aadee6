/*
 * Reports traffic figures, a content size and a flow size for a given network type, by GET to the
 * statsTnoUrl address with ttype 124. The report is sent only while
 * CommonEnvManager.isUnicomLoginEnabled() returns true. Unlike the other tasks here, it also
 * overrides three base-class hooks: it marks itself as a net-traffic task, opts out of the
 * statistics request package and returns null from getHttpHeaders.
 */
package app.stats.login;

import android.content.Context;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.SystemUtils;

import org.apache.http.Header;

public class FlowStatisticsTask extends AbstractStatisticsTask {
    private long contentSize;
    private long flowSize;
    private String netType;

    /**
     * Both sizes are sent unchanged as decimal text; unlike the block counts in
     * SpeedStatisticsTask, no kilobyte conversion is applied.
     */
    public FlowStatisticsTask(Context context, String netType, long contentSize, long flowSize) {
        super(context);
        this.netType = netType;
        this.contentSize = contentSize;
        this.flowSize = flowSize;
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
        // The login flag alone decides whether the report is sent; a false value drops it.
        if (CommonEnvManager.isUnicomLoginEnabled()) {
            return true;
        }
        return false;
    }

    @Override
    public void handleResponse(byte[] data) {
    }

    @Override
    public ConfigKey getConfigKey() {
        return CommonConfigKeys.statsTnoUrl;
    }

    @Override
    public void onPrepare() {
        SongInfo2 comment = SystemUtils.getCommonEntity(context);
        String hash1 = comment.getHashValue();
        String pId1 = comment.getChannelId();

        params.put("ttype", String.valueOf(124));
        params.put("platid", pId1);
        // The network type comes from the string passed to the constructor, not from the network
        // read when preparing.
        params.put("nettype", getNetworkTypeCode(netType));
        params.put("ver", hash1);
        params.put("content", String.valueOf(contentSize));
        params.put("flow", String.valueOf(flowSize));
        params.put("provide", SystemUtils.getChannelName(context));
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public boolean isNetTrafficTask() {
        return true;
    }

    @Override
    public boolean isStaticsReqeustPackage() {
        return false;
    }

    @Override
	public Header[] getHttpHeaders(){
		return null;
	}
}

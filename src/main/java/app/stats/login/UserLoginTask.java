/*
 * Posts a login statistics record carrying mid, platform, system, version and network type to the
 * URL stored under the login stats config key. Sending is never blocked, and responses and
 * failures are ignored.
 */
package app.stats.login;

import android.content.Context;

import app.realtime.ConfigManager2;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import device.info.DeviceInfo2;

/**
 * 登录统计
 */
public class UserLoginTask extends AbstractStatisticsTask {

	public UserLoginTask(Context context) {
		super(context);
	}

	@Override
	public String getRequestType() {
		return "POST";
	}

	@Override
	public String getUrl() {
		String url = ConfigManager2.getInstance().getString(getConfigKey());
		// The configured value is returned as it is, with no default.
		return url;
	}

	@Override
	public boolean checkSendable() {
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair("StatisticsNew", "-->add UserLoginTask record");
		// Always sendable; the check only logs.
		return true;
	}

	@Override
	public void handleResponse(byte[] content) {
	}

	@Override
	public ConfigKey getConfigKey() {
		return CommonConfigKeys.statsLoginUrl;
	}

	@Override
	public void onPrepare() {
		SongInfo2 info = SystemUtils.getCommonEntity(context);
		// mid is built from getLyricUrl through StringUtils2.valueOf.
		String mid = StringUtils2.valueOf(info.getLyricUrl()).toString();
		String platform = info.getChannelId();
		// Fields of the common entity are reused: the channel id as platform, the singer name as
		// system, the hash value as version and the file name as network type.
		String system = info.getSingerName();
		String version = info.getHashValue();
		String netType = info.getFileName();

		params.put("mid", mid);
		params.put("plat", platform);
		params.put("system", system);
		params.put("ver", version);
		// getNetworkTypeCode turns the raw network type text into the value that is sent.
		params.put("nettype", getNetworkTypeCode(netType));
		if (SystemUtils.isGrayChannel()) {
			params.put("gitversion", DeviceInfo2.getLocalIdHex()); // gray channel only
		}
	}

	@Override
	public void onFailure(String reason) {
	}

}

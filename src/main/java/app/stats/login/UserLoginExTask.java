/*
 * Posts a login statistics record of type 100 carrying the user id, channel, version, network type
 * and local id. The URL comes from remote config, or from a built-in default when that is empty.
 * Each time the task is checked for sending, it also queues a separate UserLoginTask.
 */
package app.stats.login;

import android.content.Context;

import app.eventstats.StartupKpiReporter;
import app.realtime.ConfigManager2;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import device.info.DeviceInfo2;

/**
 * 用户登录扩展统计，主要是UserLoginTask未带上的用户信息
 */
public class UserLoginExTask extends AbstractStatisticsTask {

	private long userId;

	public UserLoginExTask(Context context, long userId) {
		super(context);
		this.userId = userId;
	}

	@Override
	public String getRequestType() {
		return "POST";
	}

	@Override
	public String getUrl() {
		String url = ConfigManager2.getInstance().getString(getConfigKey());
		// A missing or empty configured URL falls back to the built-in address.
		if (url == null || url.length() == 0) {
			url = "http://mobilelog.example/tno.php";
		}
		return url;
	}

	@Override
	public boolean checkSendable() {
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair("StatisticsNew", "-->add UserLoginExTask record ttype=100");
		// Each check queues one UserLoginTask, so this task always brings a second record with it;
		// it then allows itself to be sent.
		StatisticsDispatcher.dispatchAsync(new UserLoginTask(context));
		return true;
	}

	@Override
	public void handleResponse(byte[] content) {
	}

	@Override
	public ConfigKey getConfigKey() {
		return CommonConfigKeys.statsTnoUrl;
	}

	@Override
	public void onPrepare() {
		SongInfo2 info = SystemUtils.getCommonEntity(context);
		// Values are read from fields of the common entity: the channel id as platform, the hash
		// value as version and the file name as network type.
		String platId = info.getChannelId();
		String version = info.getHashValue();
		String netType = info.getFileName();

		params.put("ttype", String.valueOf(100));
		params.put("uid", String.valueOf(userId));
		params.put("platid", platId);
		params.put("ver", version);
		// getNetworkTypeCode turns the raw network type text into the value that is sent.
		params.put("nettype", getNetworkTypeCode(netType));
		params.put("gitversion", DeviceInfo2.getLocalIdHex());
		putSwordVersion(params);
	}

	@Override
	public void onFailure(String reason) {
		try {
			// Failures are passed to the startup KPI reporter, and any exception it throws is
			// swallowed so this method never throws.
			StartupKpiReporter.getInstance().reportLoginError(reason);
		} catch (Exception ignored) {
		}
	}

}

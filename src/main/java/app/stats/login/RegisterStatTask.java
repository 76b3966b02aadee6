/*
 * Sends a GET statistics report of type 13, tagged with the caller's stype, to the statsTUrl
 * endpoint. checkSendable always returns true, and both the reply and any failure are ignored.
 * onPrepare fills the params from the common entity, the live network type and the Unicom card
 * type.
 */
package app.stats.login;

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

/**
 * 注册统计
 */
public class RegisterStatTask extends AbstractStatisticsTask {
	private int statType;

	/**
	 * The context comes from AppState, so callers need not pass one.
	 */
	public RegisterStatTask(int stype) {
		super(AppState.getContext());
		statType = stype;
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
		return CommonConfigKeys.statsTUrl;
	}


	@Override
	public void onPrepare() {
		SongInfo2 commonParams = SystemUtils.getCommonEntity(context);
		String mid = StringUtils2.formatMid(commonParams.getLyricUrl()).toString();
		// The "ver" value here is the common entity's hash value, not the version code used by
		// LocalNetStatTask.
		String ver = commonParams.getHashValue();
		String platid = commonParams.getChannelId();
		String apiver = String.valueOf(commonParams.getBitrate());

		params.put("type", "13");
		params.put("platid", platid);
		params.put("mid", mid);
		params.put("cid", SystemUtils.getAppChannel2(context));
		params.put("apiver", apiver);
		params.put("ver", ver);
		// The network type is read fresh from SystemUtils rather than from the common entity.
		String nettype = SystemUtils.getNetworkType(context);
		params.put("nettype", getNetworkTypeCode(nettype));

		params.put("user_vt", String.valueOf(CommonEnvManager.getUnicomCardType()));

		params.put("stype", String.valueOf(this.statType));

		// Runs after every param is set, so the logged string shows the complete request.
		if (DebugLog.debugEnabled)
			DebugLog.logInfoWithStack("test", "注册相关统计 发送参数---" + getGetRequestParams());
	}

	@Override
	public void onFailure(String err) {
	}

}

/*
 * Sends a typed statistic as a GET to the URL configured under statsKgmUrl, with stype set to the
 * constructor's statType. By default type is 21. After setRtypeMode(true), type is 9 and rtype and
 * user_vt are added. The three constructors differ only in whether rtype or times is set, and
 * times is sent only when statType is 11. The rest of params comes from the common SongInfo2
 * entity and channel lookups.
 */
package statistics2;

import android.content.Context;
import android.text.TextUtils;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;

public class TypeStatsTask extends AbstractStatisticsTask {
	private int statType;
	/**
	 * Defaults to 0 when the times constructor is not used, so a statType 11 task built another
	 * way sends times=0.
	 */
	private long times = 0;
	private int rtype;
	private boolean rtypeMode;

	public TypeStatsTask(Context context, int statType) {
		super(context);
		this.statType = statType;
	}

	public TypeStatsTask(Context context, int statType, int rtype) {
		super(context);
		this.statType = statType;
		this.rtype = rtype;
	}

	public TypeStatsTask(Context context, int statType, long times) {
		super(context);
		this.statType = statType;
		this.times = times;
	}

	/**
	 * Returns this for chaining, and must be called before onPrepare to take effect.
	 */
	public TypeStatsTask setRtypeMode(boolean rtypeMode) {
		this.rtypeMode = rtypeMode;
		return this;
	}

	@Override
	public String getRequestType() {
		return "GET";
	}

	@Override
	public String getUrl() {
		return ConfigManager2.getInstance().getConfigValue(getConfigKey());
	}

	@Override
	public boolean checkSendable() {
		return true;
	}

	@Override
	public void handleResponse(byte[] data) {

	}

	@Override
	public void onFailure(String message) {

	}

	@Override
	public ConfigKey getConfigKey() {
		return CommonConfigKeys.statsKgmUrl;
	}

	@Override
	public void onPrepare() {
		SongInfo2 pos = SystemUtils.getCommonEntity(context);

		String songId = StringUtils2.normalize(pos.getLyricUrl())
				.toString();
		String albumId = pos.getHashValue();
		String channelId = pos.getChannelId();
		String apiVer = String.valueOf(pos.getBitrate());
		String mnc = SystemUtils.getChannelName(context);
		// An empty or missing channel name is sent as "00000".
		if (TextUtils.isEmpty(mnc)) {
			mnc = "00000";
		}
		// wh and model are URL-encoded because they come from the entity's file path and cover
		// URL.
		String whValue = UrlUtils.encodeUrl(pos.getFilePath());
		String model = UrlUtils.encodeUrl(pos.getCoverUrl());

		if (rtypeMode) {
			params.put("type", String.valueOf(9));
			// Example: rtype 1 sends 1, while any other value, including the default 0, sends 2.
			params.put("rtype", String.valueOf((rtype == 1) ? 1 : 2));
			params.put("user_vt", String.valueOf(CommonEnvManager.getUnicomCardType()));
		} else {
			params.put("type", String.valueOf(21)); // 类型Type
		}
		params.put("platid", channelId);
		params.put("mid", songId);
		params.put("cid", SystemUtils.getAppChannel2(context));
		params.put("apiver", apiVer);
		params.put("ver", albumId);
		params.put("mnc", mnc);
		params.put("wh", whValue);
		params.put("model", model);
		params.put("nettype", getNetworkTypeCode(SystemUtils.getNetworkType(context)));

		params.put("stype", String.valueOf(statType));

		// The times parameter is added only for statType 11.
		if (statType == 11) {
			params.put("times", String.valueOf(times));
		}
	}
}

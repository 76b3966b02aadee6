/*
 * Reports four list and like counts, two local and two remote, as a GET statistics request. The
 * constructor stores the counts. onPrepare fills the inherited params map with fields from
 * SystemUtils and with the counts. getUrl resolves the endpoint through the key that getConfigKey
 * returns. A response is only logged, and only when debug logging is on.
 */
package statistics2;

import android.content.Context;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import app.realtime.ConfigManager2;

public class ListCountStatsTask extends AbstractStatisticsTask {
	private int localListCount;
	private int localLikeCount;
	private int remoteListCount;
	private int remoteLikeCount;

	public ListCountStatsTask(Context context, int localListCount,
			int localLikeCount, int remoteListCount, int remoteLikeCount) {
		super(context);

		this.localListCount = localListCount;
		this.localLikeCount = localLikeCount;
		this.remoteListCount = remoteListCount;
		this.remoteLikeCount = remoteLikeCount;
	}

	@Override
	public String getRequestType() {
		return "GET";
	}

	@Override
	public String getUrl() {
		// The URL is looked up on every call from the key returned by getConfigKey, so changing
		// that key also changes the endpoint.
		return ConfigManager2.getInstance().getConfigValue(getConfigKey());
	}

	@Override
	public boolean checkSendable() {
		// No gating condition applies, so the task is always sendable.
		return true;
	}

	@Override
	public void handleResponse(byte[] data) {
		if (DebugLog.debugEnabled) {
			// Decodes the bytes with the platform default charset before logging them.
			DebugLog.logInfoWithStack("ListTrace", new String(data));
		}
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
		String songId = StringUtils2.normalize(pos.getLyricUrl()).toString();
		String platId = pos.getChannelId();
		String netType = pos.getFileName();
		int screenWidth = SystemUtils.getVersionCode(context);
		// The type code is the fixed value 31.
		params.put("type", String.valueOf(31));
		params.put("mid", songId);
		params.put("platid", platId);
		// The raw value is mapped through the inherited getNetworkTypeCode before it is sent.
		params.put("nettype", getNetworkTypeCode(netType));
		params.put("ver", String.valueOf(screenWidth));

		// Counts are sent as decimal strings, so a local list count of 5 becomes l_list=5.
		params.put("l_list", String.valueOf(localListCount));
		params.put("l_like", String.valueOf(localLikeCount));
		params.put("y_list", String.valueOf(remoteListCount));
		params.put("y_like", String.valueOf(remoteLikeCount));

		if (DebugLog.debugEnabled) {
			DebugLog.logInfoWithStack("ListTrace", "localList:" + localListCount
					+ ",localILike:" + localLikeCount + ",remoteList:"
					+ remoteListCount + ",remoteILike" + remoteLikeCount);
		}
	}

}

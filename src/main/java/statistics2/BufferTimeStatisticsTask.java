/*
 * Sends a buffer-time record of type 106 carrying platform, version, network type and the buffer
 * time given at construction; every instance is sendable, and replies and failures are ignored.
 */
package statistics2;

import android.content.Context;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import java.util.Hashtable;

import app.realtime.ConfigManager2;

public class BufferTimeStatisticsTask extends AbstractStatisticsTask {
	/**
	 * Fixed at construction and sent unchanged as the time parameter; checkSendable also writes it
	 * to the debug log.
	 */
	private long bufferTime;

	public BufferTimeStatisticsTask(Context context, long bufferTime) {
		super(context);
		this.bufferTime = bufferTime;
	}

	@Override
	public String getRequestType() {
		return "POST";
	}

	@Override
	public String getUrl() {
		String value = ConfigManager2.getInstance().getConfigValue(this.getConfigKey());
		return value;
	}

	@Override
	public boolean checkSendable() {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("StatisticsNew", "-->add BufferTimeExTask record ttype=106 time=" + this.bufferTime);
		}
		return true;
	}

	@Override
	public void handleResponse(final byte[] array) {
	}

	@Override
	public ConfigKey getConfigKey() {
		return CommonConfigKeys.statsTnoUrl;
	}

	@Override
	public void onPrepare() {
		final SongInfo2 common = SystemUtils.getCommonEntity(this.context);
		final String ver = common.getHashValue();
		final String plat = common.getChannelId();
		final String path = common.getFileName();
		final Hashtable<String, String> params = this.params;
		// ttype is always 106, matching the value in the checkSendable log line.
		params.put("ttype", String.valueOf(106));
		params.put("platid", plat);
		params.put("ver", ver);
		params.put("nettype", this.getNetworkTypeCode(path));
		params.put("time", String.valueOf(this.bufferTime));
	}

	@Override
	public void onFailure(String msg) {
	}
}

/*
 * Builds a GET statistics report with the counts of local items, net items and deletions, sent to
 * the URL configured under statsTUrl. onPrepare fills the inherited params map from the device's
 * common entity and these counts. The mode field decides how the stored offline download delete
 * count is kept. In mode 1 an "OK" reply clears it, and in mode 0 a failed send adds delTimes to
 * it so the deletions are reported again later.
 */
package app.stats.login;

import android.content.Context;

import app.realtime.ConfigManager2;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.setting.CommonDefaultPrefs;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;

public class LocalNetStatTask extends AbstractStatisticsTask {

	private int netNum;
	private int delTimes;
	private int localNum;
	private int mode;
	
	/**
	 * Takes netNum before localNum, unlike the field order, so callers must pass the arguments in
	 * this order.
	 */
	public LocalNetStatTask(Context context,int netNum,int localNum ,int delTimes,int mode) {
		super(context);
		this.localNum = localNum;
		this.netNum = netNum;
		this.delTimes = delTimes;
		this.mode = mode;
		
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
		// Nothing is sent when all three counts are zero; (0, 0, 1) still sends.
		return (localNum != 0 || netNum != 0) || (delTimes != 0);
	}

	@Override
	public void handleResponse(byte[] data) {
		// Only mode 1 reacts; the body is decoded with the platform default charset and compared
		// case-insensitively, so "ok" also clears the stored count.
		if (mode == 1) {
			String result = new String(data);
			if ("OK".equalsIgnoreCase(result)) {
				CommonDefaultPrefs.getInstance().setOfflineDownloadDeleteNum(0);
			}
		}
	}

	@Override
	public ConfigKey getConfigKey() {
		return CommonConfigKeys.statsTUrl;
	}


	@Override
	public void onPrepare() {
		SongInfo2 commonParams = SystemUtils.getCommonEntity(context);
		String mid = StringUtils2.formatMid(commonParams.getLyricUrl()).toString();
		String platid = commonParams.getChannelId();
		String nettype = commonParams.getFileName();
		String apiver = String.valueOf(commonParams.getBitrate());
		String wh = UrlUtils.encodeUrl(commonParams.getFilePath());
		String model = UrlUtils.encodeUrl(commonParams.getCoverUrl());

		params.put("type", "23");
		params.put("mid", mid);
		params.put("platid", platid);
		params.put("apiver", apiver);
		params.put("cid", SystemUtils.getAppChannel2(context));
		// The network type is read from the common entity's getFileName value, then mapped to a
		// code by getNetworkTypeCode.
		params.put("nettype", getNetworkTypeCode(nettype));
		params.put("ver", String.valueOf(SystemUtils.getVersionCode(context)));
		params.put("model", model);
		params.put("wh", wh);
		
		params.put("local_num", String.valueOf(localNum));
		params.put("net_num", String.valueOf(netNum));
		params.put("deltimes", String.valueOf(delTimes));
	}

	@Override
	public void onFailure(String err) {
		// In mode 0 the failed deletions are added to the stored total, e.g. a stored 3 with
		// delTimes 2 becomes 5.
		if (mode == 0 && delTimes != 0) {
			int deleteTimes = CommonDefaultPrefs.getInstance().getOfflineDownloadDeleteNum();
			CommonDefaultPrefs.getInstance().setOfflineDownloadDeleteNum(deleteTimes + delTimes);
		}
	}

}

/*
 * Sends a one-time deep activation record once usage passes a threshold. checkSendable requires
 * the static deepActiveRecorded flag and the persisted flag to be clear, and at least one of the
 * play, download or search counts to reach 5; it then sets the static flag. onFailure and onStop
 * clear that flag so a later task can retry. onPrepare posts cmd 101 with a KGKey.getBB key built
 * from active type 2, and an OK reply persists the sent flag.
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
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.player.KGKey;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import java.util.Hashtable;

import app.realtime.ConfigManager2;
import device.info.DeviceInfo2;

public class DeepActiveStatisticsTask extends AbstractStatisticsTask {
	
	public DeepActiveStatisticsTask(Context context) {
		super(context);
	}
	
	@Override
	public String getRequestType() {
		return "POST";
	}

	@Override
	public String getUrl() {
		final String value = ConfigManager2.getInstance().getConfigValue(this.getConfigKey());
		return value;
	}

	@Override
	public boolean checkSendable() {
		if (DeepActiveStatisticsTask.deepActiveRecorded) {
			return false;
		}
		if (SettingPrefs.getInstance().isSendDeepActiveRecord()) {
			return false;
		}
		final int playnum = SettingPrefs.getInstance().getPlayNum();
		final int downloadnum = SettingPrefs.getInstance().getDownloadNum();
		final int searchnum = SettingPrefs.getInstance().getSearchNum();
		// Sending is blocked only when all three counts are below 5, e.g. 4, 4, 4 is refused while
		// 5, 0, 0 passes.
		if (playnum < 5 && downloadnum < 5 && searchnum < 5) {
			return false;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("StatisticsNew", "-->add DeepActiveTask record");
		}
		DeepActiveStatisticsTask.deepActiveRecorded = true;
		return true;
	}

	@Override
	public void handleResponse(final byte[] array) {
		final String tmp = new String(array);
		// Only an OK body, in any case, persists the flag; otherwise deepActiveRecorded stays set
		// until onFailure or onStop.
		if ("OK".equalsIgnoreCase(tmp)) {
			SettingPrefs.getInstance().setSendDeepActiveRecord(true);
		}
	}

	@Override
	public void onFailure(String msg) {
		deepActiveRecorded = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		deepActiveRecorded = false;
	}

	@Override
	public ConfigKey getConfigKey() {
		return CommonConfigKeys.ACTIVE_STAT_URL;
	}

	@Override
	public void onPrepare() {
		final SongInfo2 common = SystemUtils.getCommonEntity(this.context);
		final String activeType = String.valueOf(2);
		final String pathId = common.getPlayUrl();
		final String versionCode = common.getHashValue();
		final String platformCode = common.getChannelId();
		final String filesize = StringUtils2.encodeString(common.getLyricUrl()).toString();
		final String model = UrlUtils.encodeUrl(common.getCoverUrl());
		final String key = KGKey.getBB(common.getFilePath(), versionCode, platformCode, pathId, activeType, filesize);
		final Hashtable<String, String> params = this.params;
		params.put("cmd", "101");
		params.put("key", key);
		params.put("model", model);
		params.put("apiver", String.valueOf(common.getBitrate()));
		// gitversion is added only on a gray channel, unlike ActiveStatisticsTask, which always
		// adds it.
		if(SystemUtils.isGrayChannel()){
			params.put("gitversion", DeviceInfo2.getLocalIdHex());
		}
	}

	private static boolean deepActiveRecorded;

}

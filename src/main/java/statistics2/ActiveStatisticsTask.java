/*
 * Sends a one-time activation record and remembers that it succeeded. checkSendable admits a task
 * only when the static activeRecorded flag and the persisted send flag are both clear. It then
 * sets the static flag to block duplicates in this process; onFailure and onStop clear it again so
 * a later task can retry. onPrepare fills the shared params with cmd 101, a key from KGKey.getBB
 * and device identifiers. An OK reply persists the sent flag, the activation time in seconds and a
 * channel record file.
 */
package statistics2;

import android.content.Context;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.player.KGKey;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import java.util.Hashtable;

import device.info.DeviceInfo2;

import app.realtime.ConfigManager2;

import org.apache.http.Header;

public class ActiveStatisticsTask extends AbstractStatisticsTask {
	
	public ActiveStatisticsTask(Context context) {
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
		if (ActiveStatisticsTask.activeRecorded) {
			return false;
		}
		// The persisted flag stops resending after a restart, while activeRecorded only covers
		// this process.
		if (SettingPrefs.getInstance().isSendActiveRecord()) {
			return false;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("StatisticsNew", "-->add ActiveTask record");
		}
		ActiveStatisticsTask.activeRecorded = true;
		return true;
	}

	@Override
	public void handleResponse(final byte[] array) {
		final String tmp = new String(array);
		// Matched case-insensitively, so ok also counts; any other body leaves the persisted flag
		// unset, and activeRecorded stays true until onFailure or onStop.
		if ("OK".equalsIgnoreCase(tmp)) {
			SettingPrefs.getInstance().setSendActiveRecord(true);
			SettingPrefs.getInstance().setActiveDate(System.currentTimeMillis() / 1000L);
			saveActiveRecord(this.context);
		}
	}

	/**
	 * Writes channelId|1 in GB2312 to active.ca under the data directory, e.g. channel 123 gives
	 * 123|1. It does nothing when canAccess rejects the path, and a failed write deletes the file
	 * so no partial record remains.
	 */
	private static void saveActiveRecord(final Context context) {
		final String channelId = DeviceInfo2.getChannelId(context);
		final String content = channelId + "|" + 1;
		final String filePath = GlobalEnv.DATA_DIR+"active.ca";
		if (!FileUtil.canAccess(filePath, 1)) {
            return;
        }
		try {
			FileUtil.writeBytes(filePath, content.getBytes("GB2312"));
		} catch (Exception e2) {
			FileUtil.deleteFile(filePath);
		}
	}

	@Override
	public Header[] getHttpHeaders() {
		return null;
	}

    @Override
    public void onStop() {
        super.onStop();
        activeRecorded = false;
    }

	@Override
	public ConfigKey getConfigKey() {
		return CommonConfigKeys.ACTIVE_STAT_URL;
	}

	@Override
	public void onPrepare() {
		DeviceInfo2.ImeiInfo material = DeviceInfo2.getDeviceIdInfo(true);
		String mid = material.imei;
		SongInfo2 common = SystemUtils.getCommonEntity(this.context);
		DebugLog.logErrorPair("arvel-imei", material.toString());
		String activeType = String.valueOf(1);
		String pathId = common.getPlayUrl();
		String versionCode = common.getHashValue();
		String platformCode = common.getChannelId();
		String imei = StringUtils2.encodeString(mid).toString();
		String model = UrlUtils.encodeUrl(common.getCoverUrl());
		String key = KGKey.getBB(common.getFilePath(), versionCode, platformCode, pathId, activeType, imei);
		final Hashtable<String, String> params = this.params;
		params.put("cmd", "101");
		params.put("key", key);
		params.put("mid", mid);
		params.put("mid_material", material.material+"");
		params.put("mid_cache", material.fromFileCache? "1":"0");
		params.put("model", model);
		params.put("apiver", String.valueOf(common.getBitrate()));
		params.put("gitversion", DeviceInfo2.getLocalIdHex());
	}

	@Override
	public void onFailure(String msg) {
		ActiveStatisticsTask.activeRecorded = false;
	}

	private static boolean activeRecorded;

}

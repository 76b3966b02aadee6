/*
 * Reports an app-start record to the statistics server with a large set of device, version, theme,
 * plugin and native-library parameters. The constructor re-enables AdConfig auto refresh, and a
 * task built with isLaunch false sets the static appStartRecorded flag. checkSendable holds back
 * launch tasks until such a task has been constructed in this process. onPrepare fills the shared
 * params, and getUrl falls back to a fixed address when the config value is empty. Failures and
 * non-ok replies are reported through ERM, except network error, which turns auto refresh off, and
 * can't send, which is ignored.
 */
package statistics2;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.sword.patch.SwordEnv;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.EncryptedSettings;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import java.util.Hashtable;

import app.alarm.store.AdConfig;
import apm.ApmReporter;
import app.playback2.PlayDayCounter;
import app.plugin.PluginUtil;
import app.realtime.ConfigManager2;
import app.solvavo.NativeLibNames;
import app.solvavo.SoVersions;
import device.info.DeviceInfo2;
import nightmode.NightModeUtils;
import patch.AppInfoProvider;

public class AppStartStatisticsTask extends AbstractStatisticsTask {
	private boolean isLaunch;

	/**
	 * Only values above 0 are sent as start_type; with the initial -100 the parameter is left out.
	 */
	private int startType = -100;

	public AppStartStatisticsTask(final Context context, final boolean isLaunch) {
		super(context);
		this.isLaunch = isLaunch;
		AdConfig.setAutoRefreshEnabled(true);
		if (!isLaunch) {
			AppStartStatisticsTask.appStartRecorded = true;
		}
	}

	@Override
	public String getRequestType() {
		return "POST";
	}

	@Override
	public String getUrl() {
		final String value = ConfigManager2.getInstance().getConfigValue(this.getConfigKey());
		return (value == null || value.length() == 0) ? "http://statlog.example/use.php" : value;
	}

	@Override
	public boolean checkSendable() {
		// A launch task is refused until a non-launch task has set appStartRecorded; non-launch
		// tasks always pass.
		if (this.isLaunch && !AppStartStatisticsTask.appStartRecorded) {
			return false;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("StatisticsNew", "-->add AppStartTask record");
		}
		return true;
	}

	@Override
	public void onFailure(String failMessage) {
		// network error disables ad auto refresh, can't send is ignored, and every other message
		// is reported with a fixed code.
		if ("network error".equals(failMessage)) {
			AdConfig.setAutoRefreshEnabled(false);
		} else if (!"can't send".equals(failMessage)) {
			ERM.getInstance().report(11798291, "onFaile msg: " + failMessage);
		}

		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("kdr_erm", "type 1 onFaile: " + failMessage);
		}
	}

	@Override
	public void handleResponse(byte[] result) {
		String data = new String(result);
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("kdr_erm", "type 1 doWithResult: " + data);
		}
		// Any body other than ok, compared case-insensitively, is reported.
		if (!"ok".equalsIgnoreCase(data)) {
			ERM.getInstance().report(11213579, "doWithResult data: " + data);
		}
	}

	@Override
	public ConfigKey getConfigKey() {
		return CommonConfigKeys.statsUseUrl;
	}

	@Override
	protected boolean allowsOffline() {
		return true;
	}

	@Override
	public void onPrepare() {
		final SongInfo2 common = SystemUtils.getCommonEntity(this.context);
		final String imei = StringUtils2.encodeString(common.getLyricUrl()).toString();
		final String pathId = common.getPlayUrl();
		final String versionCode = common.getHashValue();
		final String platformCode = common.getChannelId();
		final String albumId = common.getFileName();
		final String filePath = UrlUtils.encodeUrl(common.getFilePath());
		final String model = UrlUtils.encodeUrl(common.getCoverUrl());
		final String activeType = String.valueOf(1);
		final String bitrate = String.valueOf(common.getBitrate());
		final Md5Hasher hashUtils = new Md5Hasher();
		final String firstTail = "SIGN_SALT_PLACEHOLDER";
		// The m parameter is the MD5 of the encoded id, the version and a fixed tail string,
		// concatenated in that order.
		final String input_string = imei + versionCode + firstTail;
		final String secondTail = hashUtils.md5(input_string);
		final String mnc = SystemUtils.getChannelName(this.context);
		String operatorName = NightModeUtils.getCurrentSkin();
		String simState = NightModeUtils.getThemeId(operatorName);
		// A theme id of 0 gets the default theme extra appended and -1 gets the night extra, e.g.
		// 0 with extra x becomes 0,x; an empty id is sent as 0.
		if ("0".equals(simState)) {
			simState = simState + "," + NightModeUtils.getDefaultThemeExtra(operatorName);
		} else if ("-1".equals(simState)) {
			simState = simState + "," + NightModeUtils.getNightThemeExtra(operatorName);
		}
		// An empty channel name is sent as 00000; status is 2 for launch tasks and 1 otherwise.
		String mnc_final = TextUtils.isEmpty(mnc) ? "00000" : mnc;
		String status = this.isLaunch ? String.valueOf(2) : String.valueOf(1);
		String themeid = TextUtils.isEmpty(simState) ? "0" : simState;
		final Hashtable<String, String> params = this.params;
		params.put("mid", imei);
		CommonSettingPrefs instance = CommonSettingPrefs.getInstance();
		params.put("uid", instance.getUserId() + "");
		params.put("mid", SystemUtils.getAppIdentifier(context));
		params.put("uuid", instance.getUuid(291));
		// eud is added only while the encrypted-settings config is not enabled.
		if (!EncryptedSettings.getInstance().isConfigEnabled()) {
			params.put("eud", EncryptedSettings.getInstance().getValue());
		}
		String[] deviceIdKeys = new String[]{"idev1", "idev2", "mdev1", "mdev2"};
		String[] deviceIds = DeviceInfo2.getDeviceIdInfo(true).materialDetails;
		// Each index picks a key from the four-name array, so materialDetails must hold at most
		// four entries. Empty values and the literal string null are sent as empty strings; all
		// others are RSA-encrypted.
		for (int i = 0; i < deviceIds.length; i++) {
			String curValue = deviceIds[i];
			String encryptValue = "";
			if (!TextUtils.isEmpty(curValue) && !curValue.equalsIgnoreCase("null")) {
				encryptValue = RsaUtils.encrypt(curValue);
			}
			params.put(deviceIdKeys[i], encryptValue);
		}
		if (startType > 0) {
			params.put("start_type", startType + "");
		}
		params.put("chl", pathId);
		params.put("ver", versionCode);
		params.put("plat", platformCode);
		params.put("nettype", this.getNetworkTypeCode(albumId));
		params.put("wh", filePath);
		params.put("locid", "");
		params.put("cellid", "");
		params.put("active_type", activeType);
		params.put("apiver", bitrate);
		params.put("m", secondTail);
		params.put("mnc", mnc_final);
		String oaid2 = SettingPrefs.getInstance().getOaid();
		String sdkOaid = SettingPrefs.getInstance().getSdkOaid();
		params.put("oaid", oaid2);
		params.put("oaid2", sdkOaid);
		params.put("hmos", SystemUtils.getHmVersion());
		putDeviceInfo(params);
		DebugLog.logDebugPair("siganid", "get oaid2-----" + sdkOaid);
		String userAtt = UnicomProxyManager.isUnicomDirectProxyOn()? "1":"0";
		params.put("user_att", userAtt);
		boolean ringToneVailValid = SettingPrefs.getInstance().isRingtoneVailValid();
		String ring_tone = ringToneVailValid? "1":"0";
		params.put("ring_tone", ring_tone);
		boolean grayChannel = SystemUtils.isGrayChannel();
		String huidu = grayChannel ? "1":"0";
		params.put("huidu", huidu);
		params.put("status", status);
		params.put("themeid", themeid);
		params.put("patchid", AppInfoProvider.getPatchVersion());
		params.put("gitversion", DeviceInfo2.getLocalIdHex());
		params.put("model", model);
		String abiType = ApmReporter.getAbiType();
		params.put("package", abiType+"");
		net.jaltador.small.PluginPostParamsHelper.putPluginBuildVersions(params);
		StringBuffer soBuffer = new StringBuffer();
		NativeLibNames[] names = NativeLibNames.values();
		// Lists each native library with a use version above 0 as short name, underscore, version
		// and a comma. For example, versions 3 and 0 for libraries a and b give a_3, with the
		// trailing comma kept; when no library qualifies the value is an empty string.
		for (int i = 0; i < names.length; i++) {
			NativeLibNames name = names[i];
			String soName = name.getShortName();
			int soVer = SoVersions.getSoUseVersion(name.getSoName());
			if (soVer > 0) {
				soBuffer.append(soName)
								.append("_")
								.append(soVer)
								.append(",");
			}
		}
		params.put("soversion", soBuffer.toString());
		String swordVer = SwordEnv.getInstance().getMultiProcessInstallCmd();
		if (!TextUtils.isEmpty(swordVer)) {
			params.put("sword_ver",swordVer);
		}
		String version = PluginUtil.getCode(false);
		params.put("pluginver",version);

		// Days 1 through 7 since first use give user_type 1 plus start_day; day 0 or anything past
		// 7 gives user_type 0 without start_day.
		long startTime = PlayDayCounter.getDaysSinceFirstUse();
		if(startTime <= 7 && startTime >= 1){
			params.put("user_type","1");
			String number = String.valueOf(startTime);
			params.put("start_day",number);
		}else{
			params.put("user_type","0");
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("DevQT", "增加是否彩铃用户-----" + getGetRequestParams());
		}
	}

	private static boolean appStartRecorded;
}

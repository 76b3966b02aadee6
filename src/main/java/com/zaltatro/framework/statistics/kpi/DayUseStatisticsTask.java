/*
 * Builds and posts the type-2 daily usage statistics request, and is the base that the login-check
 * and DAU tasks extend. checkSendable allows one send per calendar day. onPrepare fills the params
 * map with identity, version, theme, signature, device and native-library data. handleResponse and
 * onFailure then report anything other than an "ok" body. getStatType drives both the active_type
 * parameter and which report helpers act, so subclasses override it to route errors to their own
 * codes. The URL comes from the statsUseUrl config entry, the request is a POST, and allowsOffline
 * returns true.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import app.plugin.PluginUtil;
import app.solvavo.NativeLibNames;
import app.solvavo.SoVersions;
import app.realtime.ConfigManager2;
import device.info.DeviceInfo2;
import nightmode.NightModeUtils;
import net.jaltador.small.PluginPostParamsHelper;
import patch.AppInfoProvider;

public class DayUseStatisticsTask extends AbstractStatisticsTask {

    /**
     * Static and shared by all instances. It limits the network-error report to one per day, and
     * checkSendable clears it when a new day is claimed.
     */
    private static boolean networkErrorReported;

    public DayUseStatisticsTask(Context paramContext) {
        super(paramContext);
    }

    /**
     * "network error" is reported under its own code at most once until the flag is cleared.
     * "can't send" is never reported. Any other message is reported every time. Subclasses with
     * another stat type skip all of this.
     */
    private void reportError2(String paramString) {
        if (getStatType() == 2) {
            if (!"network error".equals(paramString)) {
                if (!"can't send".equals(paramString)) {
                    ERM.getInstance().report(11882711, buildErrorMessage(paramString));
                }
            } else {
                if (!networkErrorReported) {
                    networkErrorReported = true;
                    ERM.getInstance().report(11858927, buildErrorMessage(paramString));
                }
            }
        }
    }

    private void reportResponse(String paramString) {
        // The body is compared ignoring case; anything but "ok" is reported with its type prefix,
        // e.g. "type 2 :fail".
        if ((getStatType() == 2) && (!"ok".equalsIgnoreCase(paramString))) {
            ERM.getInstance().report(11367628, "type " + getStatType() + " :" + paramString);
        }
    }

    /**
     * For stat type 2 and message "timeout" this yields "type: 2 msg: timeout"; subclasses get
     * their own type number through getStatType.
     */
    protected String buildErrorMessage(String paramString) {
        return "type: " + getStatType() + " msg: " + paramString;
    }

    protected int getStatType() {
        return 2;
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public String getUrl() {
        ConfigManager2 configManager = ConfigManager2.getInstance();
        // Looked up from ConfigManager2 on each call rather than cached in the task.
        return configManager.getString(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        long item = SettingPrefs.getInstance().getTodayUseDate();
        // The stamp is stored in seconds, so it is multiplied by 1000 before the isToday check.
        if (DateUtils.isToday(item * 1000)) {
            return false;
        }
        // Re-arms the once-per-day network error report only when a new day is claimed.
        networkErrorReported = false;
        // Stamped before the request is sent, and onFailure never resets it, so a failed type-2
        // send is not retried the same day.
        SettingPrefs.getInstance().setTodayUseDate(System.currentTimeMillis() / 1000);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("StatisticsNew", "-->add DayUseTask record");
        }
        return true;
    }

    @Override
    public void handleResponse(byte[] paramArrayOfByte) {
        reportResponse(new String(paramArrayOfByte));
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
        SongInfo2 commonEntity = SystemUtils.getCommonEntity(context);
        String mid = StringUtils2.formatMid(commonEntity.getLyricUrl()).toString();
        String chl = commonEntity.getPlayUrl();
        String ver = commonEntity.getHashValue();
        String plat = commonEntity.getChannelId();
        String activeType = commonEntity.getFileName();
        String wh = commonEntity.getFilePath();
        String activeType2 = String.valueOf(getStatType());
        String apiver = String.valueOf(commonEntity.getBitrate());
        //我们自己的平台
        String signature = new Md5Hasher().hash(mid + ver + "<sign-salt>");

        String currentTheme = NightModeUtils.getCurrentSkinPath();
        String themeId = NightModeUtils.getThemeId(currentTheme);
        // Theme ids "0" and "-1" get a comma and an extra value from the default or night theme
        // helper; e.g. "0" becomes "0," plus that extra. An empty id is sent as "0".
        if ("0".equals(themeId)) {
            themeId += "," + NightModeUtils.getDefaultThemeExtra(currentTheme);
        } else if ("-1".equals(themeId)) {
            themeId += "," + NightModeUtils.getNightThemeExtra(currentTheme);
        }

        params.put("mid", mid);
        params.put("chl", chl);
        params.put("ver", ver);
        params.put("plat", plat);
        params.put("nettype", getNetworkTypeCode(activeType));
        params.put("wh", wh);
        // Location fields are always sent empty.
        params.put("locid", "");
        params.put("cellid", "");
        params.put("active_type", activeType2);
        params.put("apiver", apiver);
        params.put("themeid", TextUtils.isEmpty(themeId) ? "0" : themeId);
        //我们自己的平台
        params.put("m", signature);
        params.put("patchid", AppInfoProvider.getPatchVersion());
        params.put("gitversion", DeviceInfo2.getLocalIdHex());
        params.put("model", Build.MODEL);
        params.put("hmos", SystemUtils.getHmVersion());
        params.put("uid", "" + CommonSettingPrefs.getInstance().getUid());
        putDeviceInfo(params);//设备信息
        putSwordVersion(params);
        PluginPostParamsHelper.putPluginBuildVersions(params);
        StringBuffer soversion = new StringBuffer();
        // Only libraries whose version is above 0 are listed, each as label, underscore, version
        // and a trailing comma. Two libraries at versions 3 and 5 give "A_3,B_5,", and none at all
        // gives an empty string.
        for (NativeLibNames value : NativeLibNames.values()) {
            int i = SoVersions.getSoVersion(value.getName());
            if (i > 0) {
                soversion.append(value.getLabel());
                soversion.append("_");
                soversion.append(i);
                soversion.append(",");
            }
        }
        params.put("soversion", soversion.toString());
        //插件版本上报
        params.put("pluginver", PluginUtil.getCode(false));
    }

    @Override
    public void onFailure(String paramString) {
        // All failure handling goes through the stat-type-gated reporter, so nothing here touches
        // the send stamp.
        reportError2(paramString);
    }
}

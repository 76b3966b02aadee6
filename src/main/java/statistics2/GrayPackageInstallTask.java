/*
 * Reports an install to a fixed GET endpoint, building its query parameters in onPrepare and then
 * signing them. The constructor puts a "uuid" for rule 296, and onPrepare later puts the rule 300
 * value under the same key, which Hashtable.put replaces. onPrepare derives an MD5 "key" from the
 * platform code, version hash, device uuid, normalized mid and local id, and then adds a
 * "signature" over the whole parameter table, so signing has to stay the last step.
 */
package statistics2;

import android.content.Context;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import java.util.Hashtable;

import app.context2.AppState;
import device.info.DeviceInfo2;
import app.realtime.ConfigManager2;

public class GrayPackageInstallTask extends AbstractStatisticsTask {
    public GrayPackageInstallTask(Context context) {
        super(context);
        // Runs at construction, before onPrepare, so this value stays in the table only if
        // onPrepare is never called.
        putUuid(296);
    }

    /**
     * Puts the device uuid of the given rule into the report parameters.
     */
    private void putUuid(int rule) {
        params.put("uuid", CommonSettingPrefs.getInstance().getUuid(rule));
    }

    @Override // AbstractStatisticsTask
    public String getRequestType() {
        return "GET";
    }

    @Override // AbstractStatisticsTask
    public String getUrl() {
        return "https://gateway.service.example/update.mobile/v2/gray/install";
    }

    @Override // AbstractStatisticsTask
    public boolean checkSendable() {
        // Logging depends on the debug flag; the task is reported as sendable in every case.
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("StatisticsNew", "-->add GrayPackageNewInstallTask record");
        }
        return true;
    }

    @Override // AbstractStatisticsTask
    public void handleResponse(byte[] responseData) {
        "OK".equalsIgnoreCase(new String(responseData));
    }

    @Override // AbstractStatisticsTask
    public ConfigKey getConfigKey() {
        return CommonConfigKeys.statsGrayV2Url;
    }

    @Override // AbstractStatisticsTask
    public void onFailure(String function) {
    }

    @Override // AbstractStatisticsTask
    public void onPrepare() {
        SongInfo2 commonEntity = SystemUtils.getCommonEntity(context);
        String mid = StringUtils2.normalize(commonEntity.getLyricUrl());
        String deviceUuid = SystemUtils.getDeviceUuid(context);
        String hashValue = commonEntity.getHashValue();
        String localIdHex = DeviceInfo2.getLocalIdHex();
        // The pieces are joined with no separators, in the order platform code, ver, chl, mid and
        // gitversion, and that order decides the digest; a null piece would join as the text
        // "null".
        String key = "3486" + hashValue + deviceUuid + mid + localIdHex;
        params.put("plat", "3486");
        params.put("ver", hashValue);
        params.put("chl", deviceUuid);
        params.put("gitversion", localIdHex);
        params.put("key", new Md5Hasher().md5(key));
        // Client time is in whole seconds, cut off by integer division: 12345678 ms gives "12345".
        params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("mid", mid);
        params.put("uuid", CommonSettingPrefs.getInstance().getUuid(300));
        // Hashtable rejects null values, so a null dfid here, or a null value for any other key,
        // throws NullPointerException.
        params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        params.put("clientver", String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));
        params.put("appid", ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId));
        Hashtable hashtable = params;
        // The signature is computed over every entry already in the table, so parameters added
        // after this line would not be covered by it.
        hashtable.put("signature", ParamGenerator.generateSignature(hashtable, ""));
    }
}

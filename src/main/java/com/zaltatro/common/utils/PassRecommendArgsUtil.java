/*
 * Fills request parameter containers with device and user identifiers. addDeviceInfo attaches a
 * "device" JSON object built by buildDeviceInfo, and addCommonParams puts mid, uuid, userid and
 * fakem into a Hashtable.
 */
package com.zaltatro.common.utils;

import com.zaltatro.common.datacollect.DataCollector2;
import com.zaltatro.common.setting.CommonSettingPrefs;

import app.context2.AppState;
import app.user.CommonEnvManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PassRecommendArgsUtil {

    public @interface recommendArgs {
    }

    public static void addDeviceInfo(JSONObject ns) throws JSONException {
        // An existing "device" key is left as it is, so repeated calls do not rebuild it.
        if (ns.has("device")) {
            return;
        }
        long now = System.currentTimeMillis();
        JSONObject device = buildDeviceInfo();
        ns.put("device", device);
        // This logs the build time in milliseconds at error level.
        DebugLog.logErrorPair("sampleSystemProperty test", String.valueOf(System.currentTimeMillis() - now));
    }

    /**
     * Hashtable rejects null values, so a null from any of these getters throws
     * NullPointerException and leaves the keys already added in place.
     */
    public static void addCommonParams(Hashtable<String, Object> ns) {
        ns.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
        ns.put("uuid", CommonSettingPrefs.getInstance().getUuid(80));
        ns.put("userid", CommonEnvManager.getUserId());
        ns.put("fakem", DataCollector2.getInstance().getQimei());
    }

    public static JSONObject buildDeviceInfo() throws JSONException {
        JSONObject device = new JSONObject();
        // The text fields are URL-encoded, while width and height are stored as plain numbers.
        device.put("phonebrand", UrlUtils.encodeUrl(SystemUtils.getBrand()));
        device.put("sysmodel", UrlUtils.encodeUrl(SystemUtils.getDeviceModel()));
        device.put("osversion", UrlUtils.encodeUrl(SystemUtils.getOsReleaseVersion()));
        device.put("boot_time", UrlUtils.encodeUrl(SystemUtils.getBootTime()));
        device.put("os_update_time", UrlUtils.encodeUrl(SystemUtils.getOsUpdateTime()));
        putScreenSize(device);
        return device;
    }


    private static void putScreenSize(JSONObject device) {
        try {
            device.put("width", SystemUtils.getWindowWidth(AppState.getContext()));
            device.put("height", SystemUtils.getDisplayHeight(AppState.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

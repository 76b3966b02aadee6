/*
 * Parses the user configuration JSON into a status, error code, user id, data status and a list of
 * named config groups with their items. When SwordSwitches.switches4 is set and the proxy reports
 * support, the proxy's result is returned instead. Empty input yields null. Any parse exception is
 * logged and reported, and whatever was filled in so far is returned.
 */
package app.userconfig2;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.config4.ConfigGroup;
import app.config4.ConfigItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserConfigResponse {
    public int errorCode;
    public List<ConfigGroup> groups;
    public int status;
    public int dataStatus;
    public long userId;

    public static UserConfigResponse parse(String json) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, null, 400918018578465L);
            if (proxyResult.isSupported) {
                return (UserConfigResponse) proxyResult.result;
            }
        }
        // Null or empty input returns null rather than an empty response.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        UserConfigResponse userConfigResponse = new UserConfigResponse();
        // Invalid JSON throws at the constructor, leaving every field at its Java default: status
        // 0, errorCode 0, userId 0 and groups null.
        try {
            JSONObject root = new JSONObject(json);
            userConfigResponse.status = root.optInt("status");
            userConfigResponse.errorCode = root.optInt("error_code");
            // The data object is read only when status is 1. For any other status, only status and
            // errorCode are set.
            if (userConfigResponse.status == 1) {
                JSONObject data = root.optJSONObject("data");
                if (data != null) {
                    // A missing userid gives -1. This differs from the 0 left when the data block
                    // is never parsed.
                    userConfigResponse.userId = data.optLong("userid", -1L);
                    userConfigResponse.dataStatus = data.optInt("status");
                    JSONArray groupArray = data.optJSONArray("group");
                    // groups stays null when the array is missing or empty. It can still end up as
                    // an empty list if no entry is a JSON object.
                    if (groupArray != null && groupArray.length() > 0) {
                        userConfigResponse.groups = new ArrayList<>();
                        for (int i = 0; i < groupArray.length(); i++) {
                            List<ConfigItem> items;
                            JSONObject groupObject = groupArray.optJSONObject(i);
                            // Non-object entries are skipped without adding a group.
                            if (groupObject != null) {
                                ConfigGroup configGroup = new ConfigGroup();
                                configGroup.version = groupObject.optInt("version");
                                configGroup.name = groupObject.optString("name");
                                JSONArray configArray;
                                // items is null when "config" is absent, not an array, or empty,
                                // rather than an empty list.
                                if (groupObject.has("config") && (configArray = groupObject.optJSONArray("config")) != null && configArray.length() > 0) {
                                    List<ConfigItem> configList = new ArrayList<>();
                                    for (int i2 = 0; i2 < configArray.length(); i2++) {
                                        JSONObject configObject = configArray.optJSONObject(i2);
                                        if (configObject != null) {
                                            ConfigItem configItem = new ConfigItem();
                                            configItem.setName(configObject.optString("name"));
                                            // opt keeps the raw JSON type, so a value may be a
                                            // String, a Number, a Boolean or a nested JSON object
                                            // or array.
                                            configItem.setValue(configObject.opt("value"));
                                            if (DebugLog.anyLogEnabled) {
                                                DebugLog.logDebugPair("devPxy", configItem.getName() + "===UserConfig parse===" + configItem.getValue());
                                            }
                                            configList.add(configItem);
                                        }
                                    }
                                    items = configList;
                                } else {
                                    items = null;
                                }
                                configGroup.items = items;
                                userConfigResponse.groups.add(configGroup);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.reportException(e);
        }
        return userConfigResponse;
    }
}

/*
 * Loads the current user's cached IoT device data from an ACache store in the app's files
 * directory and parses it with Gson. The key is the user id followed by a fixed suffix.
 * mineDataMissing records whether the last read produced an object.
 */
package iotdevice;

import android.text.TextUtils;

import app.context2.AppState;

import com.google.gson.Gson;
import com.zaltatro.android.iotdevice.entity.IotDeviceDataRes;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;

import java.io.File;

import app.account2.UserSession;

public class IotDeviceUtil {
    private static final String dataDir = AppState.getContext().getFilesDir() + File.separator + "iot_device";
    public static boolean mineDataMissing = false;

    public static IotDeviceDataRes getIotDeviceMineData() {
        ACache aCache = ACache.get(new File(dataDir));
        String resultJson = aCache.getAsString(UserSession.getUserId() + "key_iot_device_mine_data");

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("IotDeviceUtil", "getIotDeviceMineData json:" + resultJson);
        }

        if (!TextUtils.isEmpty(resultJson)) {
            try {
                mineDataMissing = false;
                return new Gson().fromJson(resultJson, IotDeviceDataRes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when the cached string is empty or parsing threw, so both cases set the flag and
        // return null.
        mineDataMissing = true;
        return null;
    }
}

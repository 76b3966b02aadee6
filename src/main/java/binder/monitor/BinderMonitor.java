/*
 * Reads a JSON config string once and sets two static values: whether binder sampling is on, and
 * the sampling percent. Any exception is caught and logged, and fields already assigned keep their
 * values.
 */
package binder.monitor;

import android.text.TextUtils;
import android.util.Log;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import org.json.JSONObject;

public class BinderMonitor {

    private static volatile boolean sampling;
    private static volatile float samplingPercent;

    public static void init() {
        try {
            Log.i("BinderMonitor", " init init init  ");
            String sp = ConfigManager2.getInstance().getConfig(CommonConfigKeys.binderTimeData);
            Log.i("BinderMonitor", " data666 " + sp);

            // Both fields stay unchanged unless the config is non-empty and has a non-empty
            // "percent".
            if (!TextUtils.isEmpty(sp)) {
                JSONObject jsonObject = new JSONObject(sp);
                String percent = jsonObject.optString("percent", "");
                if (!TextUtils.isEmpty(percent)) {

                    int type = jsonObject.optInt("type");

                    // Sampling is on for type 2 or on a gray channel. For example, type 1 off a
                    // gray channel gives false, but the percent is still stored.
                    sampling = type == 2 || SystemUtils.isGrayChannel();
                    // A non-numeric percent throws NumberFormatException here, which is caught
                    // below after sampling has already been assigned.
                    samplingPercent = Float.parseFloat(percent);

                    DebugLog.logInfoWithStack("BinderMonitor", type + " percent " + percent + " sampling " + samplingPercent);

                }
            }

            Log.i("BinderMonitor", " sampledCodes " + sampling);
        } catch (Exception e) {
            Log.i("BinderMonitor", " Exception " + e.getMessage());
            e.printStackTrace();

        }
    }
}

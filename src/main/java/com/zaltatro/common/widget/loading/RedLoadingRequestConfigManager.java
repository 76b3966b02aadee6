package com.zaltatro.common.widget.loading;

import android.text.TextUtils;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;

/**
 * Which slow loadings send their requests to the error report: the config
 * "listen.otherparam.redloading.report" lists "reqId" or "reqId:para1" entries joined by ",";
 * empty (the default) reports none.
 */
public class RedLoadingRequestConfigManager {

    private static final ConfigKey KEY = new ConfigKey("listen.otherparam.redloading.report");
    private static final RedLoadingRequestConfigManager INSTANCE = new RedLoadingRequestConfigManager();

    public static RedLoadingRequestConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isReportEnabled(int reqId, int para1) {
        String config = ConfigManager2.getInstance().getConfig(KEY);
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        String id = String.valueOf(reqId);
        String idWithType = reqId + ":" + para1;
        for (String entry : config.split(",")) {
            String e = entry.trim();
            if (e.equals(id) || e.equals(idWithType)) {
                return true;
            }
        }
        return false;
    }
}

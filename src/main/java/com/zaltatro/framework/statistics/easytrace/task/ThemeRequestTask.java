/*
 * Builds a GET statistics request that reports a theme id to a URL read from realtime config under
 * the stats key. The constructor picks extra data for theme ids "0" and "-1", and onPrepare fills
 * the request parameters, including an MD5 signature over the device mid and version code.
 * Responses and failures are both ignored.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import app.realtime.ConfigManager2;
import nightmode.NightModeUtils;

public class ThemeRequestTask extends AbstractStatisticsTask {
    private String themeId;
    private String sourceId;
    private String encodedExtra;

    public ThemeRequestTask(Context context, String themeId, String sourceId) {
        super(context);
        this.themeId = themeId;
        this.sourceId = sourceId;

        if ("0".equals(this.themeId)) {
            this.encodedExtra = NightModeUtils.getDefaultThemeExtra(this.sourceId);
        } else if ("-1".equals(this.themeId)) {
            this.encodedExtra = NightModeUtils.getNightThemeExtra(this.sourceId);
        }
    }

    @Override
    public String getRequestType() {
        return "GET";
    }

    @Override
    public String getUrl() {
        return ConfigManager2.getInstance().getConfig(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        // Every instance is sendable, with no precondition checked.
        return true;
    }

    @Override
    public void handleResponse(byte[] response) {
    }

    @Override
    public void onFailure(String result) {
    }

    @Override
    public ConfigKey getConfigKey() {
        return CommonConfigKeys.statsKgmUrl;
    }

    @Override
    public void onPrepare() {
        // ver carries the app's version code. The signature m is the MD5 of mid,
        // that version and a fixed salt, so ver and m must stay consistent.
        String mid = StringUtils2.toMid(SystemUtils.getDeviceId(context));
        String platId = SystemUtils.getNetworkType2(context);
        int version = SystemUtils.getVersionCode(context);
        String m = new Md5Hasher().getMd5(mid + version + "SIGN_SALT_PLACEHOLDER");

        params.put("type", "42");
        params.put("mid", mid);
        params.put("platid", platId);
        params.put("ver", String.valueOf(version));
        // Falls back to an empty string if the hasher returns null or empty.
        params.put("m", TextUtils.isEmpty(m) ? "" : m);

        // With themeId "-1" and extra "abc" this sends "-1,abc"; with an empty or null extra it
        // sends "-1"; with an empty or null themeId it sends "" whatever the extra is.
        params.put("themeid", TextUtils.isEmpty(this.themeId) ? "" : (this.themeId + ("".equals(this.encodedExtra) || TextUtils.isEmpty(this.encodedExtra) ? "" : ("," + this.encodedExtra))));
        params.put("extra_m", "");
    }
}

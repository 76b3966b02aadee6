/*
 * Saves and loads third-party login values through the shared CommonSettingPrefs store. The four
 * QQ zone fields are written together in one ExtraBundle batch and read back under the same keys
 * into a TokenInfo. The WeChat open id is stored and read on its own. When nothing has been saved,
 * loading gives empty strings and zero times.
 */
package com.zaltatro.common.useraccount;

import android.content.Context;

import com.zaltatro.common.setting.CommonSettingPrefs;

import app.bundle.ExtraBundle;

/**
 * 保存第三方获取的配置信息
 */
public class ThirdPartyTokenStore {
    public static void saveQqZoneAuth(Context context, TokenInfo accessToken) {
        ExtraBundle extraBundle = new ExtraBundle();
        extraBundle.setText("new_qq_zone_token", accessToken.getAccessToken());
        // The key names must match those read in loadQqZoneAuth. The value stored under the
        // open-id key comes back as the second TokenInfo constructor argument.
        extraBundle.setText("new_qq_zone_open_id", accessToken.getRefreshToken());
        extraBundle.setTime("new_qq_zone_expires_time", accessToken.getExpireTime());
        extraBundle.setTime("new_qq_zone_duration_time", accessToken.getValidSeconds());
        CommonSettingPrefs.getInstance().putValues(extraBundle);
    }

    public static void saveWechatOpenId(String wechatOpenId) {
        ExtraBundle extraBundle = new ExtraBundle();
        extraBundle.setText("wechat_open_id", wechatOpenId);
        CommonSettingPrefs.getInstance().putValues(extraBundle);
    }

    public static TokenInfo loadQqZoneAuth(Context context) {
        TokenInfo info = new TokenInfo(
                CommonSettingPrefs.getInstance().getString("new_qq_zone_token", ""),
                CommonSettingPrefs.getInstance().getString("new_qq_zone_open_id", "")
        );
        // Both times default to 0L when never saved, so a fresh install yields a TokenInfo with
        // empty strings and zero times.
        info.setExpireTime(CommonSettingPrefs.getInstance().getLong("new_qq_zone_expires_time", 0L));
        info.setValidSeconds(CommonSettingPrefs.getInstance().getLong("new_qq_zone_duration_time", 0L));
        return info;
    }

    public static String getWechatOpenId() {
        return CommonSettingPrefs.getInstance().getString("wechat_open_id", "");
    }

}

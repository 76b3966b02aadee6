/*
 * Posts a login report, carrying the login type given at construction, to the statsLoginDetailUrl
 * address. onPrepare reads identity values from SystemUtils.getCommonEntity, adds the app channel
 * and the current network type code, and sends the login type as decimal text. The task is always
 * sendable and ignores both the response and failures.
 */
package app.stats.login;

import android.content.Context;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

/**
 * 登录统计类
 *
 */
public class LoginStatisticsTask extends AbstractStatisticsTask {
    private int loginType;

    /**
     * loginType is sent under login_type without any range check.
     */
    public LoginStatisticsTask(Context context, int loginType) {
        super(context);
        this.loginType = loginType;
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public String getUrl() {
        return ConfigManager2.getInstance().getString(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        return true;
    }

    @Override
    public void handleResponse(byte[] data) {
    }

    @Override
    public ConfigKey getConfigKey() {
        return CommonConfigKeys.statsLoginDetailUrl;
    }

    @Override
    public void onPrepare() {
        SongInfo2 comment = SystemUtils.getCommonEntity(context);
        String lyric = StringUtils2.safeValue(comment.getLyricUrl()).toString();
        String hash1 = comment.getHashValue();
        String pId1 = comment.getChannelId();
        String apiVer = String.valueOf(comment.getBitrate());
        params.put("mid", lyric);
        params.put("ver", hash1);
        // The key names differ from the GET tasks: the channel goes under chl and the platform
        // under plat, not cid and platid.
        params.put("chl", SystemUtils.getAppChannel2(context));
        params.put("nettype", getNetworkTypeCode(SystemUtils.getNetworkType(context)));
        params.put("plat", pId1);
        params.put("apiver", apiVer);
        params.put("login_type", String.valueOf(loginType));
    }

    @Override
    public void onFailure(String message) {
    }

}

/*
 * Turns login and registration callbacks into statistics reports. onLoginSuccess and
 * onRegisterResult both build a LoginRecord from the constructor's account and login source and
 * from the stored login entrance. Each then hands that record to both StatisticsReporter and
 * EasyTraceReporter. After a login it always expires the user token and saves the manual login
 * time when the source is not automatic; after a registration result it expires the token only for
 * certain sources and error codes.
 */
package app.download.event;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.text.TextUtils;

import account.LoginRequestParams2;
import account.TextRecord;

import app.report5.LoginRecord;
import app.stats.login.UserLoginExTask;
import app.eventstats.StartupKpiReporter;
import reporting.StatisticsReporter;

import com.zaltatro.common.event.IUserLoginEvent;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.LoginEasyTraceTask;
import com.zaltatro.common.useraccount.UserTokenHelper;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import netapm.NetApmData;

import logintrace.LoginTask;

public class LoginEventAdapter implements IUserLoginEvent {

    /**
     * Defaults to an empty string so the two-argument constructor still passes a non-null value to
     * setDeviceId.
     */
    private String account = "";
    private String loginSource;
    private Context context;

    public LoginEventAdapter(Context context, String loginSource) {
        this.context = context;
        this.loginSource = loginSource;
    }

    public LoginEventAdapter(Context context, String account, String loginSource) {
        this.context = context;
        this.account = account;
        this.loginSource = loginSource;
    }

    @Override
    public void onLoginSuccess(long kugouUserId, String token, int
            loginType, DownloadRequest request, int loginMode,
                               boolean isOneKeyLogin, boolean loggedIn, boolean vip, NetApmData netApmData) {
        // Sent through dispatchAsync with only the context and user id, separate from the
        // LoginRecord built below.
        StatisticsDispatcher.dispatchAsync(new UserLoginExTask(context, kugouUserId));

        //登录行为统计
        LoginRecord loginRecord = new LoginRecord();
        loginRecord.setDeviceId(account);
        loginRecord.setNickname(loginSource);
        // Entrance 1, 2 and 3 become status 3, 4 and 5; any other entrance leaves the record's
        // status unset.
        switch (CommonSettingPrefs.getInstance().getLoginEntrance()) {
            case 1:
                loginRecord.setStatus(3);
                break;
            case 2:
                loginRecord.setStatus(4);
                break;
            case 3:
                loginRecord.setStatus(5);
                break;
        }

        // Mode 4 picks one of two labels by isOneKeyLogin, mode 3 labels only loginType 92, 93 or
        // 3, and mode 1 has one fixed label; e.g. mode 3 with loginType 5 keeps the empty string.
        String type = "";
        if (loginMode == 4) {
            type = isOneKeyLogin ? "一键登录" : "验证码登录";
        } else if (loginMode == 3) {
            if (loginType == 92) {
                type = "微信";
            } else if (loginType == 93) {
                type = "QQ";
            } else if (loginType == 3) {
                type = "微博";
            }
        } else if (loginMode == 1) {
            type = "密码登录";
        }
        loginRecord.setUserId(type);
        loginRecord.setLoggedIn(loggedIn);
        loginRecord.setVip(vip);
        StatisticsReporter.report(new LoginEasyTraceTask(context, loginRecord, netApmData));

        // Null-safe match on the automatic-login label; it feeds the platform mapping and decides
        // whether the manual login time is saved.
        boolean isAutoLogin = loginSource != null && loginSource.equals("自动登录");

        int platform = StartupKpiReporter.getInstance().mapLoginPlatform(isAutoLogin, loginMode, loginType);
        EasyTraceReporter.report(new LoginTask(context, loginRecord, platform, netApmData));
        // Only these two source labels add a simple report; any other source sends nothing more
        // here.
        if ("收藏".equals(loginSource)) {
            EasyTraceReporter.reportSimple(Function2Part1.LOGIN_SUCCESS_FAVORITE);
        } else if ("个人中心客态".equals(loginSource)) {
            EasyTraceReporter.reportSimple(Function2Part1.LOGIN_SUCCESS_GUEST_PROFILE);
        }

        UserTokenHelper.expireUserToken();

        if (!isAutoLogin) {
            //登录成功
            SpUtils.getDefault().putLong("last_manual_login_time", System.currentTimeMillis());
        }
    }

    @Override
    public void onAccountInfo(int operator, LoginRequestParams2 param, TextRecord textRecord) {
        // param is tested first, so when operator is 1 and both param and a labelled textRecord
        // exist, only LOGIN_WITH_PARAMS is sent; operators other than 1 send nothing.
        if (operator == 1 && param != null) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(FunctionPart1.LOGIN_WITH_PARAMS));
        } else if (operator == 1 && textRecord != null && !TextUtils.isEmpty(textRecord.label)) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(FunctionPart1.LOGIN_WITH_TEXT_RECORD));
        }
    }

    @Override
    public void onRegisterResult(String email, String psw, int resultCode, int
            errorCode, DownloadRequest loginRequest, NetApmData netApmData) {
        LoginRecord loginRecord = new LoginRecord();
        loginRecord.setDeviceId(account);
        loginRecord.setNickname(loginSource);
        switch (CommonSettingPrefs.getInstance().getLoginEntrance()) {
            case 1:
                loginRecord.setStatus(3);
                break;
            case 2:
                loginRecord.setStatus(4);
                break;
            case 3:
                loginRecord.setStatus(5);
                break;
        }
        // The error code goes into the count field; no login type label is set, and LoginTask gets
        // no platform value.
        loginRecord.setCount(errorCode);
        StatisticsReporter.report(new LoginEasyTraceTask(context, loginRecord, netApmData));
        EasyTraceReporter.report(new LoginTask(context, loginRecord, netApmData));

        // Expiry needs both a code other than 20018 and one of the two automatic source labels;
        // e.g. 20018 from an automatic login keeps the token.
        if (errorCode != 20018) {
            if ("自动登录".equals(loginSource) || "自动更新令牌".equals(loginSource)) {
                UserTokenHelper.expireUserToken();
            }
        }
    }
}

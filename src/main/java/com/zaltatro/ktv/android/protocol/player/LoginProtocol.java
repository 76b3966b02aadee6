/*
 * Sends the login request built from locally stored profile data and reports timing to the APM
 * recorder. login reads the login type, nickname, sex and avatar from CommonSettingPrefs and the
 * device id from DeviceInfoUtils. getHeadImgUrl, isInvalidHeadImg and normalizeSex clean these
 * values before they become request parameters. APM start time and parameters are recorded just
 * before the request. The success callback records the end time and a success flag before handing
 * the SLogin to the listener. apmPara, set through setApmPara, is read by getErrorParam at both
 * points, so it should be set before login is called.
 */
package com.zaltatro.ktv.android.protocol.player;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.ktv.homestat.KtvHomeStats;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.dto.sing.player.SLogin;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.config8.ConfigReader;

public class LoginProtocol extends ProtocolClient {

    /**
     * Returned by getErrorParam and recorded as APM "para1" when the request starts and again on
     * success. It stays null until setApmPara is called.
     */
    private String apmPara;

    public LoginProtocol(Context context) {
        super(context);
    }

    /**
     * Builds the parameters and callback, allows one retry, records APM start data, then sends to
     * the URL for loginUrl. Retries are forwarded to listener.onRetry rather than ending the call.
     */
    public void login(final Callback listener) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 197632921533974L).isSupported) {
                return;
            }
        }
        // The login type is sent as fromType and also picks the avatar source in getHeadImgUrl: 0
        // reads the own avatar, and any other value reads the bound avatar for the current user
        // id.
        int curType = CommonSettingPrefs.getInstance().getLoginType();
        String imei = DeviceInfoUtils.getDeviceId(context);
        String nickName = CommonSettingPrefs.getInstance().getNickName();
        int sex = normalizeSex(CommonSettingPrefs.getInstance().getSex());
        String headImg = getHeadImgUrl(curType);

        putParam("fromType", curType);
        putParam("imei", imei);
        putParam("nickName", nickName);
        putParam("sex", sex);
        // headimg is left out entirely when the cleaned URL is empty, which happens whenever
        // isInvalidHeadImg rejects the stored avatar.
        if (!TextUtils.isEmpty(headImg)) {
            putParam("headimg", headImg);
        }

        ConfigKey configKey = KtvConfigKeys.loginUrl;
        String url = ConfigReader.getFallbackConfig(configKey);
        ResponseCallback2<SLogin> responseCallback = new ResponseCallback2<SLogin>(SLogin.class) {
            @Override
            public void onSuccess(SLogin resp, boolean isCache) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(resp, Boolean.valueOf(isCache), this, 197568497023511L).isSupported) {
                        return;
                    }
                }
                // Reads the same "para1" value as at request start, so changing apmPara in between
                // shows up only here. recordTime uses the same -2L argument as setStartTime.
                ApmMgrDelegate.getInstance().recordValue(LoginProtocol.this.getApmData(), "para1", LoginProtocol.this.getErrorParam());
                ApmMgrDelegate.getInstance().setFlag(LoginProtocol.this.getApmData(), true);
                ApmMgrDelegate.getInstance().recordTime(LoginProtocol.this.getApmData(), -2L);
                if (listener != null) {
                    listener.onSuccess(resp);
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy3Arg(statusCode, errorMessage, error, this, 197572791991312L).isSupported) {
                        return;
                    }
                }
                // Failures are forwarded without any APM record, so only successful logins get an
                // end time and flag.
                if (listener != null) {
                    listener.onFailure(statusCode, errorMessage, error);
                }
            }

            @Override
            public void onRetry(int statusCode, String errorMessage, CommentListError error, int retryNo) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy4Arg(Integer.valueOf(statusCode), errorMessage, error, Integer.valueOf(retryNo), this, 197577086958609L).isSupported) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onRetry(statusCode, errorMessage, error, retryNo);
                }
            }
        };
        // Allows one retry, and each attempt is reported through onRetry below.
        responseCallback.setRetryCount(1);
        // Start time and parameters are recorded before requestWithListener, so the measured time
        // includes the whole request. realtime1 is the current card type from KtvHomeStats.
        ApmMgrDelegate.getInstance().setStartTime(getApmData(), -2L);
        ApmMgrDelegate.getInstance().recordValue(getApmData(), "para1", getErrorParam());
        ApmMgrDelegate.getInstance().recordValue(getApmData(), "realtime1", String.valueOf(KtvHomeStats.Companion.getCardType()));
        super.requestWithListener(configKey, url, responseCallback);
    }

    public void setApmPara(String errorPara) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(errorPara, this, 197628626566677L).isSupported) {
                return;
            }
        }
        apmPara = errorPara;
    }

    @Override
    public String getErrorParam() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197654396370963L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return apmPara;
    }

    @Override
    public ApmDataEnum getApmData() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197650101403666L);
            if (proxyResult.isSupported) {
                return (ApmDataEnum) proxyResult.result;
            }
        }
        return ApmDataEnum.v4;
    }

    /**
     * Reads loginSingleThread through ConfigManager2. If that key has no value, the answer is
     * true.
     */
    @Override
    public boolean shouldRunSingleThread() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197658691338260L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return ConfigManager2.getInstance().getBoolean(KtvConfigKeys.loginSingleThread, true);
    }

    /**
     * Returns the avatar path to send, or "" when the stored URL fails isInvalidHeadImg.
     */
    private String getHeadImgUrl(int type) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(type), this, 197637216501271L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String headImg;
        if (type == 0) {
            headImg = CommonSettingPrefs.getInstance().getAvatarUrl();
        } else {
            headImg = CommonSettingPrefs.getInstance().getBoundAvatarUrl(String.valueOf(CommonSettingPrefs.getInstance().getUserId()));
        }
        if (isInvalidHeadImg(headImg)) {
            headImg = "";
            return headImg;
        }
        // keep only the path after the host
        if (URLUtil.isHttpUrl(headImg) && headImg.contains("a.example")) {
            headImg = headImg.substring(headImg.indexOf("a.example") + 9);
        }
        return headImg;
    }

    private int normalizeSex(int sex) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(sex), this, 197641511469072L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // 0 and 1 are kept, and any other value becomes 2. For example, -1 or 5 both send sex=2.
        return (sex == 0 || sex == 1) ? sex : 2;
    }

    /**
     * Returns true for anything URLUtil.isValidUrl rejects, such as null or an empty string, so a
     * missing avatar becomes "" instead of being sent.
     */
    private boolean isInvalidHeadImg(String headImg) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(headImg, this, 197645806436369L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!URLUtil.isValidUrl(headImg)) {
            return true;
        }
        // One fixed URL is rejected, compared without regard to case.
        if (headImg.equalsIgnoreCase("http://img.a.example/icon/100/20100101/20100101144839177870.jpg")) {
            return true;
        }
        // Also rejects any URL containing this nested path fragment.
        return headImg.contains("/icon/100/http://i/http://img.a.example/icon");
    }

    /**
     * Separate from ProtocolCallback because login also reports each retry attempt through
     * onRetry.
     */
    public interface Callback {
        void onFailure(int statusCode, String errorMessage, CommentListError error);

        void onSuccess(SLogin response);

        void onRetry(int statusCode, String errorMessage, CommentListError error, int retryNo);
    }
}

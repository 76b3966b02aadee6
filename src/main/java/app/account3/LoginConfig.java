/*
 * Reads login-related switches from the remote config through ConfigManager2 and fetches a client
 * configuration string over HTTP. Every method first checks SwordSwitches.switches5, and when it
 * is set and SwordProxy reports the call as supported, the proxy's result is returned and the
 * normal logic is skipped (the void fetch just returns). The boolean getters turn integer, boolean
 * or string config values into flags, each with its own default. The fetch sends its request on
 * the io scheduler and reports the parsed outcome to the caller's Callback on the Android main
 * thread.
 */
package app.account3;

import android.text.TextUtils;

import com.zaltatro.android.common.protocol.CodedProtocolException;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.cylevel.network.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.util.empty.PrivateEnvConfig;
import net.rentarex.HttpRequestHelper;

public class LoginConfig {
    /**
     * Returns true when the config int equals 1, and the default is also 1, so a missing key
     * counts as disabled unless the config sets another value.
     */
    public static boolean isLoginDisabled() {
        boolean z = true;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 440182608647215L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (ConfigManager2.getInstance().getInt(new ConfigKey("listen.switchparam.cylevel.login_disable_code"), 1) != 1) {
            z = false;
        }
        return z;
    }

    /**
     * This method and the four after it share one rule: true when the key is absent or 0, false
     * for any non-zero value, e.g. kg_check_bind_mobile=2 gives false.
     */
    public static boolean isCheckBindMobile() {
        boolean z = true;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 440191198582313L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (ConfigManager2.getInstance().getInt(new ConfigKey("listen.switchparam.cylevel.kg_check_bind_mobile"), 0) != 0) {
            z = false;
        }
        return z;
    }

    public static boolean isCheckBindWx() {
        boolean z = true;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 440186903615016L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (ConfigManager2.getInstance().getInt(new ConfigKey("listen.switchparam.cylevel.kg_check_bind_wx"), 0) != 0) {
            z = false;
        }
        return z;
    }

    public static boolean isCheckMobile() {
        boolean z = true;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 440195493549610L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (ConfigManager2.getInstance().getInt(new ConfigKey("listen.switchparam.cylevel.kg_check_mobile"), 0) != 0) {
            z = false;
        }
        return z;
    }

    public static boolean isKgForceLogin() {
        boolean z = true;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 440204083484204L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (ConfigManager2.getInstance().getInt(new ConfigKey("listen.switchparam.cylevel.kg_force_login"), 0) != 0) {
            z = false;
        }
        return z;
    }

    public static boolean isKgJumpUrl() {
        boolean z = true;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 440208378451501L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (ConfigManager2.getInstance().getInt(new ConfigKey("listen.switchparam.cylevel.kg_jump_url"), 0) != 0) {
            z = false;
        }
        return z;
    }

    /**
     * Unlike the switches above, this is true only for exactly 1; the default 0 and any other
     * value, such as 2, give false.
     */
    public static boolean isRealtimeForceLogin() {
        boolean z = true;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 440178313679918L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (ConfigManager2.getInstance().getInt(new ConfigKey("realtime.listen.switchparam.login.force_login"), 0) != 1) {
            z = false;
        }
        return z;
    }


    /**
     * Returns true only when errorCode exactly matches one entry of the list; a null errorCode
     * never matches, since split entries are never null.
     */
    public static boolean isIgnoreKgErrorCode(String errorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(errorCode, null, 440199788516907L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        String errorBlackCodesValue = ConfigManager2.getInstance().getString(new ConfigKey("listen.switchparam.cylevel.kg_error_code_black"));
        // A non-empty config value replaces the built-in list entirely rather than adding to it.
        if (TextUtils.isEmpty(errorBlackCodesValue)) {
            errorBlackCodesValue = "34182,34258,30798,34123,34175";
        }
        // Entries are not trimmed, so "34182, 34258" yields " 34258", which does not match
        // "34258".
        String[] errorBlackCodes = errorBlackCodesValue.split(",");

        for (String code : errorBlackCodes) {
            if (TextUtils.equals(code, errorCode)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("lsl_login", "LoginConfigUtils.isIgnoreKgErrorCode: true-" + errorCode);
                }
                return true;
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("lsl_login", "LoginConfigUtils.isIgnoreKgErrorCode: false-" + errorCode);
        }

        return false;
    }
    /**
     * Without a supported proxy result this returns false; no config key is read.
     */
    public static boolean isExperimentalLogin() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 440174018712621L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        boolean z=false;
        return z;
    }


    public static boolean isQqMusicSchemeAuth() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 440212673418798L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Reads a boolean rather than an int and defaults to true when the key is missing.
        return ConfigManager2.getInstance().getBoolean(new ConfigKey("listen.switchparam.cylevel.qq_music_scheme_auth"),true);
    }


    /**
     * 获取客户端配置
     */
    public static void fetchClientConfig(final Callback<String, Throwable> resultCallback) {
        if (SwordSwitches.switches5 != null) {
            // When the proxy handles the call, no request is made and resultCallback is never
            // invoked.
            if (SwordProxy.proxy1Arg(resultCallback, null, 440216968386095L).isSupported) {
                return;
            }
        }
        // The config may supply the URL list. Otherwise the single default is built from the cylevel
        // host.
        String[] urls = Utils.getUrlsOrDefault(new ConfigKey("realtime.listen.login.url.get_client_config"), "https://" + PrivateEnvConfig.getCylevelHost() + "/v1/qmx_homepage/get_client_config");

        // All parameters are sent as strings; appid is taken from SystemUtils.getConfiguredTimeout
        // as written.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("version", String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));
        paramMap.put("appid", String.valueOf(SystemUtils.getConfiguredTimeout()));
        paramMap.put("channel", String.valueOf(SystemUtils.getAppChannel2(AppState.getContext())));
        // The request runs on Schedulers.io() and both actions run on the main thread. Transport
        // failures reach the second Action1 unwrapped, while empty, unparsable or unsuccessful
        // responses are wrapped in CodedProtocolException by the first.
        HttpRequestHelper.fetchObservable(urls, null, paramMap, "get_client_config", null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        String str = null;
                        // A supported proxy result here skips all handling, leaving resultCallback
                        // uncalled for this response.
                        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(responseBody, this, 440113889169455L).isSupported) {
                            try {
                                // A null body becomes "" so it takes the same empty-response path
                                // as a body with no content.
                                if (responseBody != null) {
                                    // string() reads the whole body and can throw IOException,
                                    // which the catch reports with code 1000031.
                                    str = responseBody.string();
                                } else {
                                    str = "";
                                }
                                // An empty body is reported with code 1000181 and never reaches
                                // the JSON parser.
                                if (TextUtils.isEmpty(str)) {
                                    if (resultCallback != null) {
                                        resultCallback.onError(new CodedProtocolException("response is null", 1000181));
                                        return;
                                    }
                                    return;
                                }
                                // Text that is not a JSON object makes this throw JSONException,
                                // caught below with code 1000031.
                                JSONObject response = new JSONObject(str);
                                // Only status 1 is success; a missing status reads as 0 and takes
                                // the error branch. The data field goes out as a string, "" if
                                // absent, and a nested object arrives as its JSON text.
                                if (response.optInt("status") == 1) {
                                    if (resultCallback != null) {
                                        resultCallback.onResult(response.optString("data"));
                                    }
                                } else if (resultCallback != null) {
                                    // Missing fields give errcode -1 and errmsg "", e.g.
                                    // {"status":0} yields CodedProtocolException("", -1).
                                    int errCode = response.optInt("errcode", -1);
                                    String errMsg = response.optString("errmsg");
                                    resultCallback.onError(new CodedProtocolException(errMsg, errCode));
                                }
                            } catch (Exception e2) {
                                if (resultCallback != null) {
                                    // e2.getMessage() can be null for exceptions built without a
                                    // message.
                                    resultCallback.onError(new CodedProtocolException(e2.getMessage(), 1000031));
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (resultCallback != null) {
                            // The Throwable is forwarded unchanged, so callers cannot assume every
                            // error is a CodedProtocolException.
                            resultCallback.onError(throwable);
                        }
                    }
                });
    }


}

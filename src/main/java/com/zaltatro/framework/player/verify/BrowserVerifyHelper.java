/*
 * Decides whether a media browser client package may browse, returning a CheckResult2 at once and,
 * when a token must be fetched, finishing later through a callback. checkAllowBrowsing runs its
 * gates in order: a per-package config switch, the whitelist, the root hints' UCAR flag and car
 * package list, then a stored token window in UcarPrefs. An expired token starts one signed POST
 * through requestAuthorize. onAuthResult or onAuthError then stores the outcome, clears
 * authRequesting, sets a per-package cooldown and asks UcarDialogHelper to refresh the root so the
 * client asks again.
 */
package com.zaltatro.framework.player.verify;

import retrofit2.MultiUrlRetrofitBuilder;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NavigationBarUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlayerLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import belsavo.BrowserLogger;
import belsavo.UcarDialogHelper;
import belsavo.UcarPrefs;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 类描述：MediaBrowserService 鉴权校验工具类
 */
public class BrowserVerifyHelper {
    /**
     * Car connection client packages accepted when the root hints carry the UCAR flag;
     * isUcarWhitelisted also reads this list for packages other than the two it checks first.
     */
    public static final String[] carPackages = {"com.vivo.carlauncher", "com.vivo.car.networking", "com.miui.carlink",
            "com.oplus.ocar", "com.hihonor.auto", "com.samsung.android.carlink"};
    /**
     * True from when an authorization request is sent until onAuthResult or onAuthError runs, so
     * checkAllowBrowsing does not start another request while one is pending, for any package.
     */
    public static boolean authRequesting = false;
    /**
     * Set by every checkAllowBrowsing call that gets past the first two gates: true when the root
     * hints hold a non-empty appid.
     */
    public static boolean hasAppId;

    /**
     * Outcome of a check: isAllowed says which of allowWay or refuseReason is set, and the other
     * stays 0. Allow ways are 1 for a valid stored token, 2 for a successful authorization and 3
     * for the whitelist; refuse reasons 1 to 7 are returned at the gates in checkAllowBrowsing.
     */
    public static class CheckResult2 {
        public boolean isAllowed;
        public int refuseReason;
        public int allowWay;
        public static CheckResult2 createAllowed(int reason) {
            CheckResult2 result = new CheckResult2();
            result.isAllowed = true;
            result.allowWay = reason;
            return result;
        }
        public static CheckResult2 createRefused(int reason) {
            CheckResult2 result = new CheckResult2();
            result.isAllowed = false;
            result.refuseReason = reason;
            return result;
        }
        @Override
        public String toString() {
            return "CheckResult{" +
                    "isAllowed=" + isAllowed +
                    ", refuseReason=" + refuseReason +
                    ", allowWay=" + allowWay +
                    '}';
        }
    }

    /**
     * Returns at once; refuse reason 6 means a request was started or is pending, and onAuthResult
     * later gets createAllowed(2) only on success, while a failure only refreshes the root. The
     * first gate that matches returns, e.g. a whitelisted package with no appid is allowed (3)
     * before rootHints is checked for null.
     */
    public static CheckResult2 checkAllowBrowsing(String clientPackageName, Bundle rootHints, Action1<CheckResult2> onAuthResult) {
        // Refuse reason 1: the config switch keyed "Ucar_" plus the client package is off; refuse
        // reason 2 below covers an empty package name.
        String useUcar = PlayConfigUtil.instance.isAllowedByConfig("Ucar"+"_"+clientPackageName)?"1":"0";
        if (!"1".equals(useUcar)) {
            BrowserLogger.logError("[checkAllowBrowsing] ucar disable return false !!!");
            return CheckResult2.createRefused(1);
        }
        if (TextUtils.isEmpty(clientPackageName)) {
            BrowserLogger.logError("[checkAllowBrowsing] clientPackageName is empty !!!");
            return CheckResult2.createRefused(2);
        }
        boolean uCarWhiteUsed = isUcarWhitelisted(clientPackageName);
        hasAppId = (rootHints != null && !TextUtils.isEmpty(rootHints.getString("appid")));
        BrowserLogger.logError("[checkAllowBrowsing] sHasAppId： " + hasAppId);
        // The whitelist applies only when no appid was supplied; a client that sends an appid must
        // pass the token check even if it is whitelisted.
        if (!hasAppId && uCarWhiteUsed) {
            BrowserLogger.logError("[checkAllowBrowsing] white list !!");
            return CheckResult2.createAllowed(3);
        }
        // Refuse reason 3; reached only by non-whitelisted clients, since a null rootHints already
        // makes hasAppId false.
        if (rootHints == null) {
            BrowserLogger.logError("[checkAllowBrowsing] rootHints is null !!!");
            return CheckResult2.createRefused(3);
        }
        boolean isUCar = rootHints.getBoolean("UCAR", false);
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logSimple("KGMediaSession", "isFromUCar: " + isUCar + ",clientPackageName" + clientPackageName);
        }
        // Only clients flagged UCAR in the hints and listed in carPackages go on; every other
        // client falls through to refuse reason 4.
        if (isUCar && clientPackageName != null) {
            boolean isPackageValid = false;
            for (String s : carPackages) {
                if (TextUtils.equals(clientPackageName, s)) {
                    isPackageValid = true;
                    break;
                }
            }
            if (isPackageValid) {
                String appId = rootHints.getString("appid");
                String secret = rootHints.getString("secret");
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("KGMediaSession", "appid:%s, secret:%s", appId, "***");
                }
                // Refuse reason 5: both appid and secret are needed to sign the request.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(secret)) {
                    return CheckResult2.createRefused(5);
                } else {
                    long starttime = UcarPrefs.getInstance().getLong("token_start_time", 0L);
                    long expire_time = UcarPrefs.getInstance().getLong("expire_time", 0L);
                    // expire_time is used as a length in seconds counted from token_start_time:
                    // start 1000, expiry 7200 and now 5000 s give 4000 < 7200, so the token is
                    // valid. With nothing stored both values are 0 and the difference is never
                    // below 0, so the token counts as expired.
                    boolean isTokenValid = (System.currentTimeMillis() / 1000 - starttime) < expire_time;
                    if (isTokenValid) {
                        return CheckResult2.createAllowed(1);
                    } else {
                        // Refuse reason 7: a request for this package ended less than 10 s ago
                        // (server answer) or 5 s ago (error).
                        if (isInCooldown(clientPackageName)) return CheckResult2.createRefused(7);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("KGMediaSession", "isTokenValid: " + isTokenValid);
                        }
                        UcarPrefs.getInstance().putBoolean("authThirdToken", isTokenValid);
                        // isTokenValid is always false here, so only authRequesting decides
                        // whether to send; the request and both callbacks run on the io scheduler.
                        if (!isTokenValid && !authRequesting) {
                            authRequesting = true;
                            Observable<AppIdVerifyBean> authorize = requestAuthorize(appId, secret);
                            authorize.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                                    subscribe(bean -> onAuthResult(onAuthResult, clientPackageName, bean),
                                            e -> onAuthError(clientPackageName, e));
                        }
                        // Refuse reason 6 both when a request was just started and when one was
                        // already pending.
                        return CheckResult2.createRefused(6);
                    }
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGMediaSession", "isPackageValid false return...");
        }
        return CheckResult2.createRefused(4);
    }


    /**
     * The body map passed to getAuthorize is sent as JSON through the Gson converter that
     * requestAuthorize adds.
     */
    interface VerifyServices {

        @Headers("Content-Type:application/json; charset=UTF-8")
        @POST
        Observable<AppIdVerifyBean> getAuthorize(@Body Object object);
    }

    /**
     * Builds a one-off Retrofit client over the configured base URLs, falling back to the built-in
     * default, and returns the call unsubscribed; nothing is sent until the caller subscribes.
     */
    private static Observable<AppIdVerifyBean> requestAuthorize(String appId, String secret) {
        String[] videoUrl;
        MultiUrlRetrofitBuilder builder = new MultiUrlRetrofitBuilder();
        videoUrl = Utils.getUrlsOrDefault(CommonConfigKeys.mapsdkLoginByThirdUrl, "https://apiopen.vendor.example/v1/dev_authorize{-1982913736}");
        builder.baseUrls(videoUrl);
        builder.name("authAppId");
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.applyDefaults();
        String mid = StringUtils2.toMid(SystemUtils.getChannelId(AppState.getContext()));

        // timestamp is in seconds and nonce is a random UUID with its dashes removed (32 hex
        // characters), so each request signs different values.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        Map<Object, Object> params = new HashMap<>();
        params.put("openappid", appId);
        params.put("mid", mid);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        // The signature is computed over the four values above plus the secret and added
        // afterwards, so it is not part of its own input; the secret itself never goes into the
        // body.
        String sign = signParams(params, secret);
        params.put("signature", sign);
        return builder.build().create(VerifyServices.class).getAuthorize(params);

    }

    /**
     * Reads FLAG_SYSTEM from the installed package's ApplicationInfo; a package that is not
     * installed counts as not a system app.
     */
    private static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, 0);
            return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppUtil", "Package not found: " + packageName, e);
            return false;
        }
    }

    /**
     * False whenever the ucarWhitelist switch is off. The two packages checked first pass only on
     * the device type reported by NavigationBarUtils and only as system apps; on other devices
     * they fail. Any other package fails when the checkPack switch is on, and otherwise passes
     * when it is in carPackages.
     */
    private static boolean isUcarWhitelisted(String packageName) {
        PlayConfigUtil instance = PlayConfigUtil.instance;
        String uCarWhiteUsed = instance.isAllowedByConfig("ucarWhitelist")?"1":"0";
        if (!"1".equals(uCarWhiteUsed)) {
            return false;
        }
        // vivo 车机包需为 vivo 设备上的系统应用
        if (("com.vivo.car.networking".equals(packageName) || "com.vivo.carlauncher".equals(packageName))) {
            if (NavigationBarUtils.isVivo()) {
                return isSystemApp(AppState.getContext(), packageName);
            }
        } else {
            String checkPack = instance.isAllowedByConfig("checkPack")?"1":"0";
            if ("1".equals(checkPack)) {
                return false;
            }
            for (String carPackage : carPackages) {
                if (TextUtils.equals(packageName, carPackage)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On success the server time and expiry are stored, so the next checkAllowBrowsing sees a
     * valid token window, and the caller is given createAllowed(2). On failure only authThirdToken
     * is cleared and the caller gets no callback. Both paths release authRequesting, start a 10 s
     * cooldown and refresh the root so the client asks again.
     */
    private static void onAuthResult(Action1 onAuthResult, String clientPackageName, AppIdVerifyBean bean) {
        if (bean != null && bean.isSucceed() && bean.getData() != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MediaBrowser", "checkAllowBrowsing success " + "servertime: " + bean.getData().getServerTime() + ",getExpiresA: " + bean.getData().getExpiresAt());
            }
            UcarPrefs.getInstance().putLong("token_start_time", bean.getData().getServerTime());
            UcarPrefs.getInstance().putLong("expire_time", bean.getData().getExpiresAt());
            UcarPrefs.getInstance().putBoolean("authThirdToken", true);
            if (onAuthResult != null) {
                onAuthResult.call(CheckResult2.createAllowed(2));
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("MediaBrowser", "checkAllowBrowsing fail");
            }
            UcarPrefs.getInstance().putBoolean("authThirdToken", false);
        }
        authRequesting = false;
        setCooldown(clientPackageName, 10 * 1000);
        UcarDialogHelper.refreshRoot();
        BrowserLogger.logError("sendRootRefresh");
    }

    /**
     * The error path sets a 5 s cooldown, shorter than the one after a server answer, and does not
     * call the caller's callback.
     */
    private static void onAuthError(String clientPackageName, Throwable e) {
        BrowserLogger.logError("checkAllowBrowsing fail with exception: " + android.util.Log.getStackTraceString(e));
        authRequesting = false;
        setCooldown(clientPackageName, 5 * 1000);
        UcarDialogHelper.refreshRoot();
    }

    //冷却时间，实现退避重试机制
    private static HashMap<String, Long> cooldownUntil = new HashMap<>();

    /**
     * Stores an elapsedRealtime deadline, which keeps counting through sleep and ignores
     * wall-clock changes; a later call for the same key replaces the earlier deadline.
     */
    private static void setCooldown(String key, long ms) {
        cooldownUntil.put(key, SystemClock.elapsedRealtime() + ms);
    }


    /**
     * A key with no stored deadline is treated as deadline 0, so it is never in cooldown.
     */
    private static boolean isInCooldown(String key) {
        Long until = cooldownUntil.get(key);
        if (until == null) until = 0L;
        return SystemClock.elapsedRealtime() < until;
    }


    /**
     * 鉴权签名
     */
    private static String signParams(Map<Object, Object> params, String secret) {
        // Only the values are signed, not the keys: all values and the secret are sorted as
        // strings, joined with no separator and hashed with SHA-1, e.g. values "b" and "d" with
        // secret "c" give the SHA-1 of "bcd". Null params return an empty string.
        if (params == null) {
            return "";
        }
        List<String> list = new ArrayList<>();
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            list.add(String.valueOf(entry.getValue()));
        }
        if (secret == null) {
            secret = "";
        }
        list.add(secret);
        Collections.sort(list);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i));
        }
        // sha1Hex yields 40 lowercase hex characters; toHexUpper hex-encodes the bytes of those
        // characters and hexToString decodes them back, so the returned signature is that same
        // 40-character lowercase text.
        String sign = sha1Hex(stringBuilder.toString());
        sign = toHexUpper(sign);
        sign = hexToString(sign);
        return sign;
    }

    /**
     * 字符串字节转大写hex
     */
    private static String toHexUpper(String val) {
        // Each byte becomes two uppercase digits, high nibble first, e.g. 'a' (0x61) gives "61";
        // the bytes come from the default charset.
        String str = "0123456789ABCDEF";
        char[] chars = str.toCharArray();
        StringBuilder stringBuilder = new StringBuilder("");
        byte[] bt = val.getBytes();
        for (int i = 0; i < bt.length; i++) {
            stringBuilder.append(chars[(bt[i] & 0xf0) >> 4]);
            stringBuilder.append(chars[bt[i] & 0x0f]);
        }
        return stringBuilder.toString().trim();
    }

    /**
     * sha1算法
     */
    private static String sha1Hex(String val) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(val.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bytesToHex(digest);
    }

    /**
     * 字节转hex
     */
    private static String bytesToHex(byte[] bytes) {
        // Negative bytes are shifted into 0..255 and single digits get a leading zero, so -1 gives
        // "ff" and 10 gives "0a"; a 20-byte SHA-1 digest gives 40 characters.
        String result = "";

        for (byte b : bytes) {
            int n;
            n = b;
            if (n < 0) {
                n = 256 + n;
            }
            String result_ = Integer
                    .toHexString(n);
            if (result_.length() == 1) {
                result += "0" + result_;
            } else {
                result += result_;
            }
        }
        return result;
    }

    /**
     * 大写hex转字符串
     */
    private static String hexToString(String val) {

        // Expects uppercase digits as toHexUpper produces, read in pairs; with an odd length the
        // last character is ignored because bytes holds length / 2 entries.
        char[] hexs = val.toCharArray();
        byte[] bytes = new byte[val.length() / 2];
        String str = "0123456789ABCDEF";
        int n;

        for (int i = 0; i < bytes.length; i++) {
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }

        return new String(bytes);
    }
}

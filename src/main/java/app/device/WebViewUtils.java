/*
 * Helpers for in-app web pages: they read query parameters and substrings of a URL to decide page
 * behaviour, build JSON with device and user details, map WebView error text to HTTP-like codes,
 * lay a warning banner over plain-http pages, run JavaScript on the UI thread and open URLs in
 * other apps. Every method is static and first asks SwordProxy: when SwordSwitches.switches1 is
 * set and the proxy reports isSupported, the method returns the proxy's result, or simply returns,
 * without running its own body. The only shared state is signCache, which buildSignParams fills
 * and appendSignParams reads. addHttpRiskNotice works only once the fragment's view exists.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account3.StringUtil;
import app.context2.AppState;
import app.dialog6.CommonDialog;
import app.evlenia.EvleNiaUrls;
import app.logging.Logger2;
import app.model12.ThirdAuthInfo;
import nightmode.NightModeUtils;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import com.zaltatro.android.R;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.flexowebview.FlexoWebArgsParser;
import com.zaltatro.android.common.utils.ClipboardUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UserDataUtils;
import com.zaltatro.common.widget.loading.LoadingConfig;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;
import com.zaltatro.ktv.android.main.help.WebUrlHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Objects;

import org.json.JSONObject;

public class WebViewUtils {

    /**
     * Holds the "code=...&hash=..." query fragment. It is null until the first buildSignParams
     * call, then reused for the life of the process because it is static.
     */
    private static String signCache;

    /**
     * 针对活动页域名 追加签名参数
     */
    public static String appendSignParams(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 79478370996744L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            Uri parse = Uri.parse(url);
            String host = parse.getHost();
            String code = parse.getQueryParameter("code");
            String hash = parse.getQueryParameter("hash");
            // Only the two listed activity hosts qualify. A URL with no host makes host.equals
            // throw, and the empty catch then returns the URL unchanged.
            boolean isCheckSign = Objects.equals(host, "topic1.musicapp.example") || host.equals("huodong.musicapp.example");
            // The signature is added at most once. It is skipped when the exact cached fragment is
            // already present, or when the URL carries its own code or hash value, so existing
            // values are never overwritten. The second buildSignParams call reuses the cache.
            if (isCheckSign && !url.contains(buildSignParams()) && TextUtils.isEmpty(code) && TextUtils.isEmpty(hash)) {
                // Example: ".../a" becomes ".../a?code=<d>&hash=<h>", while ".../a?x=1" becomes
                // ".../a?x=1&code=<d>&hash=<h>".
                String symbol = url.indexOf("?") > 0 ? "&" : "?";
                url += (symbol + buildSignParams());
            }
        } catch (Exception e) {

        }
        return url;
    }

    /**
     * 针对http协议 增加风险提示
     */
    public static void addHttpRiskNotice(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragment, null, 79504140800526L).isSupported) {
            return;
        }
        if (fragment == null) return;
        // A config value of exactly 1 turns the banner off entirely.
        if (1 == ConfigManager2.getInstance().getInt(KGConfigKeysBase.hideH5HttpInterruptEntry)) {
            return;
        }
        //set风险提示
        BaseBundle bundle = fragment.getArguments();
        if (bundle != null) {
            //判断http白名单 non http or http not in whitelist
            String url = bundle.getString("web_url");
            // Only plain http URLs from the fragment's "web_url" argument get the notice. https,
            // other schemes and a missing URL stop here.
            if (TextUtils.isEmpty(url) || !url.startsWith("http://")) {
                return;
            }
            //白名单合法 除外
            if (UrlWhitelist.getInstance().matchesWhitelist(url)) {
                return;
            }
            // The event is reported before the view checks, so it is still sent when no banner can
            // be added.
            EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceKeys2.HTTP_RISK_NOTICE)
                    .setSvar1(url));
            // getView() is null before the fragment's view is created; then only the report above
            // happens.
            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                ViewGroup.LayoutParams params = null;
                // The banner is full width and 40dp tall. Only a RelativeLayout or FrameLayout
                // root gets LayoutParams; any other root leaves params null and nothing is added.
                if (fragmentView instanceof RelativeLayout) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dipToPx(40.0F));
                } else if (fragmentView instanceof FrameLayout) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dipToPx(40.0F));
                }
                if (params != null) {
                    LayoutInflater layoutInflater = LayoutInflater.from(fragment.getContext());
                    final View riskLayout = layoutInflater.inflate(R.layout.view_http_url_risk_notice
                            , ((ViewGroup) fragmentView), false);
                    TextView tv_notice_link = riskLayout.findViewById(R.ViewIdResources.tv_notice_link);
                    tv_notice_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the shown link copies the full http URL to the clipboard and
                            // confirms with a toast.
                            ClipboardUtils.copyText(AppState.getContext(), url);
                            ToastUtil.showToast(AppState.getContext(), "链接已复制到剪切板");
                        }
                    });
                    tv_notice_link.setText(url);
                    View.OnClickListener closeClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Close removes the banner from whatever parent it ended up in. A
                            // later tap finds no parent and does nothing.
                            ViewParent viewParent = riskLayout.getParent();
                            if (viewParent != null && viewParent instanceof ViewGroup) {
                                ((ViewGroup) viewParent).removeView(riskLayout);
                            }
                        }
                    };
                    riskLayout.findViewById(R.ViewIdResources.iv_close_notice).setOnClickListener(closeClickListener);

                    final ViewGroup.LayoutParams layoutParams = params;
                    final ViewGroup contentView = (ViewGroup) fragmentView;
                    final View titleBar = contentView.findViewById(R.ViewIdResources.common_title_bar_main);
                    // Without a title bar the banner is added at once at the top of the root.
                    if (titleBar != null) {
                        // Posting to the title bar defers the work until after layout, when its
                        // on-screen bounds are known. Reading them at once could give an empty
                        // rect.
                        titleBar.post(new Runnable() {
                            @Override
                            public void run() {
                                Rect rect = new Rect();
                                titleBar.getGlobalVisibleRect(rect);
                                // Both LayoutParams types built above extend MarginLayoutParams,
                                // so the banner is pushed down to the title bar's visible bottom.
                                // For example, a bar ending at 200px gives topMargin 200. If the
                                // bar is not visible, bottom is 0, the margin stays 0 and the
                                // banner sits at the top.
                                if (rect.bottom > 0 && layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = rect.bottom;
                                }
                                contentView.addView(riskLayout, layoutParams);
                            }
                        });
                    } else {
                        ((ViewGroup) fragmentView).addView(riskLayout, params);
                    }
                }
            }

        }
    }

    /**
     * 比较url中参数
     */
    public static boolean isQueryParamEquals(String url, String param, String value) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(url, param, value, null, 79512730735624L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String queryParam = uri.getQueryParameter(param);
            // The comparison uses the decoded value. TextUtils.equals counts two nulls as equal,
            // so a missing parameter matches a null value.
            return TextUtils.equals(queryParam, value);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 执行JS
     */
    public static void evaluateJs(WebView webView, String js) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(webView, js, null, 79508435767823L).isSupported) {
            return;
        }
        if (webView == null) {
            return;
        }
        // evaluateJavascript must run on the UI thread. Off it, the call reposts itself through
        // the WebView's queue, and the repeated call passes this check.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJs(webView, js);
                }
            });
            return;
        }
        // The script's result string is received but not used beyond the proxy hook.
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 79388176681995L).isSupported) {
                    return;
                }
            }
        });
    }

    private static String buildSignParams() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 79482665964041L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The signature is computed only while the cache is empty, so at most once per process in
        // normal use.
        if (TextUtils.isEmpty(signCache)) {
            Md5Hasher hashUtils = new Md5Hasher();
            // The device id's MD5, in lowercase hex, becomes the code value.
            String deviceHash = hashUtils.digest(SystemUtils.getDeviceId(AppState.getContext()), "UTF-8").toLowerCase();
            String calCode = deviceHash + "SIGN_SALT_PLACEHOLDER";
            // The hash value is the lowercase MD5 of the code string with the fixed salt constant
            // appended. Both values therefore depend only on the device id.
            String code = new Md5Hasher().digest(calCode, "UTF-8").toLowerCase();
            signCache = "code=" + deviceHash + "&" + "hash=" + code;
        }
        return signCache;
    }

    /**
     * 获取原生设备信息
     */
    public static JSONObject getDeviceInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 79495550865932L);
            if (swordProxyResult.isSupported) {
                return (JSONObject) swordProxyResult.result;
            }
        }
        // appid defaults to the app's version code.
        long appid = SystemUtils.versionCode;
        try {
            // The config value replaces the default only when it parses as a long. An empty or
            // non-numeric string throws, and the default is kept.
            appid = Long.valueOf(ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId));
        } catch (Exception ignored) {

        }
        JSONObject deviceObject = new JSONObject();
        try {
            deviceObject.put("version", StringUtil.getVersionCode(AppState.getContext()));
            deviceObject.put("majorVersion", 12);
            deviceObject.put("appid", appid);
            deviceObject.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
            deviceObject.put("dfid", CommonSettingPrefs.getInstance().getDfid());
            deviceObject.put("uuid", CommonSettingPrefs.getInstance().getUuid(146));
            deviceObject.put("plat", 1);
            deviceObject.put("deviceType", Build.MODEL);
            deviceObject.put("osVersion", Build.VERSION.SDK_INT);

            // Night mode gives 0, a custom skin 1, anything else 2. Night mode wins when both are
            // true.
            int loadingType = 0;
            if (NightModeUtils.isNightMode()) {
                loadingType = 0;
            } else if (NightModeUtils.isCustomSkin()) {
                loadingType = 1;
            } else {
                loadingType = 2;
            }
            deviceObject.put("loadingType", loadingType);
            // The "loadingVersion" key is present only when the loading optimization is enabled.
            // Otherwise it is absent, not empty.
            if (LoadingConfig.isOptimizationEnabled()) {
                deviceObject.put("loadingVersion", "v20");
            }
            loadingType = 0;
            if (NightModeUtils.isNightMode()) {
                loadingType = 0;
            } else if (NightModeUtils.isCustomSkin()) {
                loadingType = 1;
            } else {
                loadingType = 2;
            }
            deviceObject.put("loadingType", loadingType);

            // The bar heights are measured in pixels and sent converted to dp.
            int statusBarHeight = SystemUtils.getStatusBarHeightCompat(AppState.getContext());
            int titleBarHeight = AppState.getContext().getResources().getDimensionPixelOffset(com.zaltatro.common.R.dimen.common_title_bar_height);
            deviceObject.put("dpStatusBarHeight", SystemUtils.pxToDipWith(AppState.getContext(), statusBarHeight));
            deviceObject.put("dpTitleBarHeight", SystemUtils.pxToDipWith(AppState.getContext(), titleBarHeight));
            deviceObject.put("dpTipsBarHeight", SystemUtils.pxToDipWith(AppState.getContext(), SongPage.getHornMaxHeight()));
            deviceObject.put("dpPlayBarHeight", SystemUtils.pxToDipWith(AppState.getContext(), SongPage.getPlayingBarHeight()));
            deviceObject.put("dpNavBarHeight", SystemUtils.pxToDipWith(AppState.getContext(), SongPage.getNavigationBarHeight()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceObject;
    }

    /**
     * 获取用户信息
     */
    public static JSONObject getUserInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 79499845833229L);
            if (swordProxyResult.isSupported) {
                return (JSONObject) swordProxyResult.result;
            }
        }
        JSONObject userObject = new JSONObject();
        try {
            // If any lookup here throws, the object is returned with only the keys added before
            // the failure, possibly none.
            ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
            userObject.put("isLogin", CommonEnvManager.isLoggedIn());
            userObject.put("kugouID", loginInfo.timestamp);
            userObject.put("photo", UserDataUtils.loadUserDataFromSettings().getAvatarUrl());
            userObject.put("nickname", CommonEnvManager.getUserRealName9());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userObject;
    }

    /**
     * 根据DescriptionCode 获取HttpError的Code
     */
    public static int getErrorCode(String descriptionCode) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(descriptionCode, null, 79435421322766L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        if (TextUtils.isEmpty(descriptionCode)) {
            return 0;
        }
        // The first match in this order wins, and matching is by substring. So "net error 4040"
        // returns 404, and a text holding both "302" and "500" returns 302.
        if (descriptionCode.contains("204")) {
            return 204;
        } else if (descriptionCode.contains("302")) {
            return 302;
        } else if (descriptionCode.contains("303")) {
            return 303;
        } else if (descriptionCode.contains("304")) {
            return 304;
        } else if (descriptionCode.contains("307")) {
            return 307;
        } else if (descriptionCode.contains("400")) {
            return 400;
        } else if (descriptionCode.contains("401")) {
            return 401;
        } else if (descriptionCode.contains("403")) {
            return 403;
        } else if (descriptionCode.contains("404")) {
            return 404;
        } else if (descriptionCode.contains("407")) {
            return 407;
        } else if (descriptionCode.contains("500")) {
            return 500;
        } else if (descriptionCode.contains("502")) {
            return 502;
        } else if (descriptionCode.contains("503")) {
            return 503;
        } else if (descriptionCode.contains("<title>网页无法打开</title>") || descriptionCode.contains("<title>網頁無法使用</title>") || descriptionCode.toLowerCase().contains("<title>webpage not available</title>")) {
            return -404;
        }
        // 0 means no recognized code; null or empty input also gives 0.
        return 0;
    }

    /**
     * Returns a javascript: URL whose function yields an object with the number of meta tags, the
     * document title, and whether the first 1000 characters of the root element's HTML contain an
     * empty nested head/body structure.
     */
    public static String getPageCheckScript() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 79426831388172L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "javascript:;(function(){return { meta: document.getElementsByTagName('meta').length, title: document.title, isSpecialBody: document.documentElement.innerHTML.slice(0, 1000).indexOf('<head><head></head><body></body></head>') != -1 " + " }})()";
    }

    /**
     * H5页面，从交易结果页返回后，仍然保留
     */
    public static boolean isHoldPageAfterPay(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 79469781061646L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // A host is required, so relative or opaque strings return false.
            if (!TextUtils.isEmpty(uri.getHost())) {
                String value = uri.getQueryParameter("holdPageAfterPay");
                // The value must be exactly "1"; for example "true" or "01" gives false.
                if (value != null && !TextUtils.isEmpty(value) && value.equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * H5页面，禁止滑动返回
     */
    public static boolean isDisableSwipeExit(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 79465486094349L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (!TextUtils.isEmpty(uri.getHost())) {
                    String value = uri.getQueryParameter("disableSwipeExit");
                    // First checks the decoded query parameter for an exact "1".
                    if (!TextUtils.isEmpty(value) && "1".equals(value)) {
                        return true;
                    }
                    // Falls back to a raw substring test anywhere in the URL. A fragment such as
                    // "#/p?disableSwipeExit=1", which getQueryParameter does not see, still
                    // returns true.
                    return url.contains("disableSwipeExit=1");
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the method returns false.
            Logger2.logForce("WebViewUtilLog", "isDisableSwipeExitWebview e:" + Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * 判断是否为 不可用的页面
     */
    public static boolean isWebPageUnavailable(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 79431126355469L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Looks for the same three error-page texts that getErrorCode checks, without the title
        // tags. The English text is compared in lowercase.
        return (url.contains("网页无法打开") || url.contains("網頁無法使用") || url.toLowerCase().contains("webpage not available"));
    }

    /**
     * 判断是否为 K歌帮助页面
     */
    public static boolean isKtvHelpUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 79456896159755L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // The result comes entirely from WebUrlHelper.isHideAppPlayBar.
        return WebUrlHelper.isHideAppPlayBar(url);
    }

    /**
     * 判断是否为 K歌分享页面
     */
    public static boolean isKtvShareUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 79452601192458L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // The result comes entirely from WebUrlHelper.isHideTitleBar.
        return WebUrlHelper.isHideTitleBar(url);
    }

    /**
     * 判断是否有底部 PlayBar
     *
     * @return 是否没有底部PlayBar
     */
    public static boolean isNoPlayingBar(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 79444011257864L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // Matches only the URL-encoded form, where "%3d" is an encoded '='. Lowercasing lets
            // "%3D" match as well. So "...?from=x%3Fhas_playing_bar%3D0" gives true, but a plain
            // "has_playing_bar=0" gives false.
            return url.toLowerCase().contains("has_playing_bar%3d0");
        }
        return false;
    }

    /**
     * 不走进度条的白名单
     */
    public static boolean isWhitelistedUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 79448306225161L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // The result is the inverse of EvleNiaUrls.shouldShowLoadingBar: URLs that do not show the
        // loading bar count as listed.
        return !EvleNiaUrls.shouldShowLoadingBar(url);
    }

    public static boolean isBlacklistedUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 79439716290063L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // The result comes entirely from EvleNiaUrls.isHideTitleBar.
        return EvleNiaUrls.isHideTitleBar(url);
    }


    /**
     * 判断是否为 K歌直播页面
     */
    public static boolean isKtvLiveUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 79461191127052L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // The result comes entirely from WebUrlHelper.isShowFloatingPlayBar.
        return WebUrlHelper.isShowFloatingPlayBar(url);
    }

    public static boolean isSuningUrl(FlexoWebArgsParser.FlexoWebConfig flexoWebConfig) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(flexoWebConfig, null, 79474076028943L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // A case-sensitive prefix test on the config's URL. An http scheme or an uppercase host
        // returns false, and so does an empty URL.
        return !TextUtils.isEmpty(flexoWebConfig.getUrl()) && flexoWebConfig.getUrl().startsWith("https://m.suning.com");
    }

    public static void showAlertDialog(Context context, String message) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, message, null, 79491255898635L).isSupported) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context);
        // 8 and 0 are View.GONE and View.VISIBLE, so the dialog shows a single button labelled
        // close.
        dialog.setNegativeVisibility(8);
        dialog.setPositiveVisibility(0);
        dialog.setPositiveText("关闭");
        dialog.setTitle(com.zaltatro.common.R.string.kg_dialog_title_tip);
        dialog.setContentText(message);
        dialog.show();
    }

    public static void openExternalUrl(Context context, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, url, null, 79486960931338L).isSupported) {
            return;
        }
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        i.setData(Uri.parse(url));
        // The intent starts only if some activity resolves it, checked with the application
        // context. Otherwise nothing happens and no message is shown.
        if (SystemUtils.canResolveIntent(AppState.getContext(), i)) {
            try {
                context.startActivity(i);
            } catch (Exception e) {
                // Launch failures are reported through DebugLog instead of being thrown to the
                // caller.
                DebugLog.reportException(e);
            }
        }
    }

}

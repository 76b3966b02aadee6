/*
 * A WebView subclass that adds values to outgoing page loads and restricts which JavaScript bridge
 * and client may be installed. Plain loadUrl(String) first runs appendCommonParams. That method
 * reads two bitmask query parameters, ssr_url_param and ssr_header_param, maps each set bit
 * through buildParamPair to an app or user value, adds those values to the query or to a header
 * map, and rebuilds the query in sorted order. Both loadUrl overloads then refresh the DevOps
 * bridge via updateJsInterface and pass javascript: URLs through toSafeJavascript. initWebView
 * runs from every constructor: it enables JavaScript, registers the "external" bridge and
 * optionally a js_checker bridge, and installs a DataCollectWebViewClient. Most methods first ask
 * SwordProxy and return early, or return its result, when it reports the call as supported.
 */
package com.zaltatro.common.datacollect.view.web;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.datacollect.DataCollector2;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.UserDataUtils;
import com.zaltatro.common.utils.SimOperatorUtils;
import com.zaltatro.common.web.apicacher.WebBridgeDispatcher;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.realtime.ConfigManager2;
import app.account3.BelriVikStateUtils;
import app.belrivik.VipEvent;
import app.user.CommonEnvManager;
import app.user2.UserLabelManager;
import app.context2.AppState;
import app.router.CommonModuleFactory;
import app.ad.JaltaVoUtils;
import app.h5.statistics.H5Statistics;
import app.h5.statistics.StatisticsLock;
import devops.env.DevOpsEnvironment;
import devops.env.WebPreloader;
import nightmode.NightModeUtils;
import org.json.JSONObject;

public class DataCollectWebView extends WebView {

    /**
     * Query parameter whose integer value is a bitmask. Bit n, counting from 1 at the lowest bit,
     * asks for common parameter n from buildParamPair to be appended to the URL query. The key
     * itself is removed from the final URL.
     */
    private final String urlParamKey = "ssr_url_param";
    /**
     * Same bitmask scheme as urlParamKey, but the chosen values go into the HTTP header map
     * instead of the query. It is also removed from the final URL.
     */
    protected final String headerParamKey = "ssr_header_param";
    /**
     * Name under which initWebView registers jsExternal, so pages reach it as window.external.
     */
    String jsInterfaceName = "external";

    /**
     * Matches a "KgWebMobileCall." member reference such as KgWebMobileCall.close;
     * toSafeJavascript uses it to guard that call.
     */
    private Pattern kgCallPattern = Pattern.compile("KgWebMobileCall\\.\\w+");

    DataCollectWebExternal jsExternal =new DataCollectWebExternal();
    DataCollectWebViewClient webViewClient;
    /**
     * Process-wide cache for isGeolocationEnabled. It stays null until the first read, and after
     * that the config value is not read again.
     */
    private static Boolean geolocationCache=null;

    public DataCollectWebView(Context context) {
        super(context);
        initWebView();
    }

    public DataCollectWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public DataCollectWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    @Override
    public void loadUrl(String url) {
        // When the proxy handles the call, the load is skipped entirely.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(url, this, 435827511744553L).isSupported) {
            return;
        }
        // A null URL is ignored silently rather than passed to the platform.
        if (url == null) {
            return;
        }

        // No header map is passed here, so only query parameters requested through ssr_url_param
        // change the loaded URL.
        url = appendCommonParams(url,null);

        try {
            // Refreshing the bridge before every load lets a change to the DevOps switch take
            // effect on the next page.
            updateJsInterface();
            // Exceptions from the platform load are reported and swallowed, so callers never see a
            // failure.
            super.loadUrl(toSafeJavascript(url));
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(url, additionalHttpHeaders, this, 435831806711850L).isSupported) {
            return;
        }
        if (url == null) {
            return;
        }

        // This overload skips appendCommonParams. The caller's URL and headers are loaded as
        // given, apart from the javascript: guard.
        try {
            updateJsInterface();
            super.loadUrl(toSafeJavascript(url), additionalHttpHeaders);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    // 给 KgWebMobileCall 调用加上存在性判断，避免页面未注入时报错
    private String toSafeJavascript(String url){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 435866166450730L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Non-javascript URLs and empty strings are returned unchanged.
        if(!TextUtils.isEmpty(url) && url.startsWith("javascript:")){
            String result = url;
            if(DebugLog.isDebug){
                DebugLog.logDebugPair("webviewJs",String.format("covertToSafe: %s",url));
            }
            // Scripts already wrapped in try are treated as handling missing objects themselves
            // and are left alone.
            if(!url.startsWith("javascript:try")){
                Matcher matcher = kgCallPattern.matcher(url);
                // Only the first match is rewritten. For example,
                // "javascript:KgWebMobileCall.close(1)" becomes "javascript:window.KgWebMobileCall
                // && KgWebMobileCall.close && KgWebMobileCall.close(1)", so the call
                // short-circuits when the object or the method is absent.
                if(matcher.find()){
                    String called = matcher.group();
                    result = matcher.replaceFirst("window.KgWebMobileCall && " + called + " && " + called);
                }
            }
            if(DebugLog.isDebug){
                DebugLog.logDebugPair("webviewJs",String.format("origin: %s, result: %s",url,result));
            }
            return result;
        }
        return url;
    }

    /**
     * These fields are static, so the last size reported through HookJsChecker.getHeight is shared
     * by every instance. The literals apply until a page reports its size.
     */
    public static int pageHeight = 393;
    public static int pageWidth = 634;


    /**
     * Bridge registered as js_checker when the config enables it. The page uses it to report its
     * size and whether the injected script ran.
     */
    final class HookJsChecker extends DataCollectWebExternal {
        @JavascriptInterface
        public void getHeight(int height, int width) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(height, width, this, 436020785275438L).isSupported) {
                return;
            }
            DebugLog.logDebugPair("siganid", "height:" + height + " width: " + width);
            // Bridge methods run on a WebView background thread, not the main thread, and they
            // write these static fields directly.
            pageHeight = height;
            pageWidth = width;
        }

        @JavascriptInterface
        public void getSource(final String html) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(html, this, 436016490308141L).isSupported) {
                return;
            }
            DebugLog.logDebugPair("siganid", "html："+html);
            // "2" is the value the retry script below passes on success. Any other value,
            // including the 1 sent from its catch block, schedules another attempt.
            if (html.equals("2")) {
                DebugLog.logDebugPair("siganid", "inject success");
                return;
            }
            // Posting to the main looper is needed because loadUrl must run on the UI thread,
            // while bridge calls arrive on another thread.
            SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper());
            safeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Retries stop once hookTimes reaches 10. With the 2000 ms delay, that is
                    // about 20 seconds of attempts unless setHookTimes resets the count.
                    if(hookTimes<10){
                        DebugLog.logDebugPair("siganidweb","再次注入web");
                        // The script starts with "javascript:try" and contains neither an http
                        // scheme nor an ssr key, so appendCommonParams and toSafeJavascript both
                        // return it unchanged.
                        DataCollectWebView.this.loadUrl("javascript:try{" +
                                "toObj2(2);" +
                                "}"+"catch(e){" +
                                "window.js_checker.getSource(1);" +
                                "}");
                        hookTimes++;
                    }
                }
            },2000);
        }
    }

    String currentUrl ="";
    String content="";
    /**
     * Count of js_checker retries already scheduled. It is volatile so that a value set through
     * setHookTimes is seen by the delayed runnables.
     */
    volatile int hookTimes = 0;

    /**
     * Tracks whether the CylevelEnvironment bridge is registered, so updateJsInterface adds or
     * removes it only when the state changes.
     */
    private boolean cylevelInstalled = false;


    private void updateJsInterface() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 435844691613741L).isSupported) {
            return;
        }
        // Adds the bridge when DevOps mode turns on and removes it when it turns off. Repeated
        // calls in the same state do nothing.
        if (DevOpsEnvironment.isEnabled()) {
            if (!cylevelInstalled) {
                super.addJavascriptInterface(new WebPreloader.WebBridge(), "CylevelEnvironment");
                cylevelInstalled = true;
            }
        } else {
            if (cylevelInstalled) {
                super.removeJavascriptInterface("CylevelEnvironment");
                cylevelInstalled = false;
            }
        }
    }

    private String getSkinColorJson(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435883346319918L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Delegates to whichever ISkinColorUtilsDelegate implementation the module factory has
        // cached.
        return CommonModuleFactory.getInstance().getCachedImpl(ISkinColorUtilsDelegate.class).getSkinColorJson();
    }

    private String getSkinVersion(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435887641287215L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Fields are put one at a time. If one getter throws, the returned JSON holds only the
        // fields added before it, and the result is never null.
        JSONObject json = new JSONObject();
        try{
            json.put("skinVersion", NightModeUtils.getSkinVersion());
            json.put("user_type", BelriVikStateUtils.getInstance().getVipUserType());
            json.put("user_y_type", BelriVikStateUtils.getInstance().getVipUserYType());
            json.put("svip_level", BelriVikStateUtils.getInstance().getSvipLevel());
            json.put("svip_score", BelriVikStateUtils.getInstance().getSvipScore());
        }catch(Exception e){
            DebugLog.reportException(e);
        }
        return json.toString();
    }

    private int getThemeType(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435891936255016L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The checks run in this order, so a night-mode skin reports 0 even if it is also a VIP
        // theme. The value 4 means no check matched.
        return NightModeUtils.isNightMode()? 0:
                NightModeUtils.isSolidColorSkin()?1:
                        NightModeUtils.isCustomTheme()?2:
                                NightModeUtils.isVipTheme()?3:4;
    }

    /**
     * Highest bit position that appendCommonParams decodes. It matches the last case in
     * buildParamPair (26, qimei); higher bits are ignored.
     */
    private final int queryBitLimit = 26;
    /**
     * 映射参数类型到参数名和值
     * @param paramType 参数类型（二进制位序号）
     * @param isHeader 是否用于header，header中的昵称会编码
     * @return 参数名和值
     */
    private  Pair<String,String> buildParamPair(int paramType,boolean isHeader){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(paramType, isHeader, this, 435879051352621L);
            if (result.isSupported) {
                return (Pair<String, String>) result.result;
            }
        }
        // Unless a case overrides it, the value stays "-". So uuid (13) always yields "-", and
        // dfid yields "-" when none is stored.
        String paramName = "";
        String paramValue = "-";
        switch (paramType){
            case 1:
                paramName = "appid";
                paramValue = String.valueOf(ConfigManager2.getInstance().getValue(CommonConfigKeys.tunedAppId));
                break;
            case 2:
                paramName = "mid";
                paramValue = SystemUtils.getAppIdentifier(AppState.getContext());
                break;
            case 3:
                paramName = "dfid";
                if (!TextUtils.isEmpty(CommonSettingPrefs.getInstance().getDfid()))
                    paramValue =  CommonSettingPrefs.getInstance().getDfid();
                break;
            case 4:
                paramName = "clienttime";
                paramValue =  String.valueOf(SystemUtils.currentTimeSeconds());
                break;
            case 5:
                paramName = "userid";
                paramValue = String.valueOf(CommonEnvManager.getUserId());
                break;
            case 6:
                paramName = "token";
                paramValue = CommonEnvManager.getUnicomAccountTokenOrName();
                break;
            case 7:
                paramName = "user_label";
                // The value is URL-encoded here for both the query and the header path.
                paramValue = UrlUtils.encodeUrl(UserLabelManager.getInstance().getUserLabel());
                break;
            case 8:
                paramName = "clientver";
                paramValue = String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
                break;
            case 9:
                paramName = "os_version";
                paramValue = UrlUtils.encodeUrl(SystemUtils.getOsReleaseVersion());
                break;
            case 10:
                paramName = "user_type";
                paramValue = String.valueOf(CommonEnvManager.getVipUserTypeSafe());
                break;
            case 11:
                paramName = "network";
                paramValue = NetworkUtils.getNetworkType(AppState.getContext());
                break;
            case 12:
                paramName = "area_code";
                paramValue = CommonEnvManager.getLanguageCode();
                break;
            case 13:
                paramName = "uuid";
                break;
            case 14:
                paramName = "service";
                // Concatenating with the empty string turns the operator type into its decimal
                // text.
                paramValue = "" + SimOperatorUtils.getOperatorType(1);
                break;
            case 15: {
                paramName = "musicType";
                paramValue = CommonEnvManager.getVipTypeLocal() + "";
                break;
            }
            case 16:{
                paramName = "vipType";
                paramValue = CommonEnvManager.getUnicomCardType()+ "";
                break;
            }
            case 17:{
                paramName = "clientColor";
                paramValue = getSkinColorJson();
                break;
            }
            case 18:{
                paramName = "skinVersion";
                paramValue = getSkinVersion();
                break;
            }
            case 19:{
                paramName = "barHeights";
                paramValue = WebBridgeDispatcher.getSystemInfo();
                break;
            }
            case 20:{
                paramName = "themeType";
                paramValue = getThemeType() + "";
                break;
            }
            case 21: {
                paramName = "statusColor";
                paramValue = VipIdentityUtils.getVipButtonColor();
                break;
            }
            case 22: {
                paramName = "appIconVersion";
                paramValue = String.valueOf(1);
                break;
            }
            case 23: {
                paramName = "supportVipFeature";
                paramValue = String.valueOf(VipEvent.getSupportVipFeature());
                break;
            }
            case 24:
                paramName = "photo";
                paramValue = String.valueOf(UserDataUtils.loadUserDataFromSettings().getPhoto());
                break;
            case 25:
                paramName = "nickname";
                // Logged-out users get an empty nickname. For headers the nickname is URL-encoded;
                // on the query path, encoding is left to Uri.Builder.appendQueryParameter.
                if (!CommonEnvManager.isLoggedIn()){
                    paramValue = "";
                }else{
                    paramValue = isHeader?UrlUtils.encodeUrl(String.valueOf(CommonSettingPrefs.getInstance().getNickname())):String.valueOf(CommonSettingPrefs.getInstance().getNickname());
                }
                break;
            case 26:
                paramName = "qimei";
                paramValue = DataCollector2.getInstance().getQimei();
                break;
            // Unknown positions give an empty name and value. appendCommonParams never reaches
            // this case, because every offset from 1 to queryBitLimit has a case.
            default:
                paramValue = "";
                break;
        }

        return new Pair<>(paramName, paramValue);
    }

    /**
     * 拼接通用的参数到url中
     * @param url 网页地址
     * @param additionalHttpHeaders header map
     * @return 拼接并排序参数后的url
     */
    public String appendCommonParams(String url, Map<String, String> additionalHttpHeaders){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, additionalHttpHeaders, this, 435874756385324L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // URLs with no http(s) scheme and neither bitmask key, such as javascript: snippets, are
        // returned untouched without being parsed.
        if(!url.contains("http://")
                && !url.contains("https://") && !url.contains(headerParamKey) && !url.contains(urlParamKey)){
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            Set<String> queryParams = uri.getQueryParameterNames();
            Uri.Builder builder = uri.buildUpon();

            // A URL with no query has nothing to decode.
            if (queryParams.isEmpty()){
                return url;
            }
            //没有需要额外加的参数
            if(!queryParams.contains(urlParamKey)&&!queryParams.contains(headerParamKey)){
                return url;
            }
            int urlBits = 0;
            boolean hasUrlParam = false;
            if(queryParams.contains(urlParamKey)){
                // A non-numeric value throws here. The catch below reports it, and the original
                // URL is returned.
                urlBits= Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter(urlParamKey)));
                hasUrlParam = true;
            }
            int headerBits = 0;
            boolean hasHeaderParam = false;
            if(queryParams.contains(headerParamKey)){
                headerBits= Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter(headerParamKey)));
                hasHeaderParam = true;
            }
            // Zero or negative masks mean no parameters were requested; in that case the URL keeps
            // its ssr keys unchanged.
            if (urlBits <= 0&&headerBits<=0){
                return url;
            }
            //按二进制位逐个追加参数
            String paramKey;
            String paramValue;
            int paramOffset = 1;
            // Decodes the mask from the lowest bit up. Example: ssr_url_param=5 (binary 101) gives
            // offset 1, appid; offset 2 is skipped; offset 3 gives dfid. urlBits then becomes 0
            // and the loop ends.
            while (hasUrlParam&&urlBits > 0) {
                if (urlBits % 2 == 1) {
                    Pair<String,String> pair = buildParamPair(paramOffset,false);
                    paramKey = pair.first;
                    paramValue = pair.second;
                    //已有同名参数时不追加
                    if (!queryParams.contains(paramKey)&&!Objects.equals(paramKey, "userid")&&!Objects.equals(paramKey, "token")){
                        builder.appendQueryParameter(paramKey,paramValue);
                    }
                }
                urlBits = urlBits / 2;
                paramOffset++;
                // paramOffset is checked after the increment, so offsets 1 to 26 are processed and
                // bit 27 and above are dropped.
                if(paramOffset>queryBitLimit){
                    break;
                }
            }

            paramOffset = 1;
            // Creates a local map when the caller gave none. The method returns only the URL, so
            // header values reach the caller only through a map the caller passed in.
            if(hasHeaderParam && additionalHttpHeaders==null){
                additionalHttpHeaders = new HashMap<>();
            }
            while (hasHeaderParam&&headerBits > 0) {
                if (headerBits % 2 == 1) {
                    Pair<String,String> pair = buildParamPair(paramOffset,true);
                    paramKey = pair.first;
                    paramValue = pair.second;
                    // Headers the caller already set take precedence over generated ones.
                    if (!additionalHttpHeaders.containsKey(paramKey)){
                        additionalHttpHeaders.put(paramKey,paramValue);
                    }
                }
                headerBits = headerBits / 2;
                paramOffset++;
                if(paramOffset>queryBitLimit){
                    break;
                }
            }

            // A userid header other than "0" also adds a venusid header holding
            // CommonEnvManager.getCachedVipTime().
            if(additionalHttpHeaders != null && additionalHttpHeaders.containsKey("userid") && !"0".equals(additionalHttpHeaders.get("userid"))){
                additionalHttpHeaders.put("venusid", CommonEnvManager.getCachedVipTime());
            }

            Uri lastUri = builder.build();
            // lastUri already holds every parameter, so the builder's query is cleared and rebuilt
            // from it.
            builder.clearQuery();
            //排序所有参数
            ArrayList<String> keys = new ArrayList<>(lastUri.getQueryParameterNames());
            keys.remove(urlParamKey);
            keys.remove(headerParamKey);
            // Keys are sorted in natural String order, for example appid, clienttime, dfid.
            Collections.sort(keys);
            for (String key : keys) {
                builder.appendQueryParameter(key, lastUri.getQueryParameter(key));
            }
            return builder.build().toString();
        } catch (Exception e) {
            // Any failure, including a parse error, falls back to the unmodified url.
            DebugLog.reportException(e);
        }

        return url;
    }

    @Override
    public void addJavascriptInterface(final Object object, String name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(object, name, this, 435861871483433L).isSupported) {
            return;
        }
        // Names other than "external" pass straight through to the platform.
        if (!name.equals("external")) {
            DebugLog.logDebugPair("siganid", "addJavascriptInterface:" + name);
            super.addJavascriptInterface(object,name);
            return;
        }
        // The "external" name only accepts DataCollectWebExternal objects. Any other object makes
        // this throw a NullPointerException instead of being registered.
        if (!(object instanceof DataCollectWebExternal)) {
            throw new NullPointerException("注册的 js 接口没继承DataCollectWebExternal");
        } else {
            DebugLog.logDebugPair("siganid", "addJavascriptInterface:" + name);
            DebugLog.logDebugPair("siganid", "addJavascriptInterface:" + object.getClass().getName());
            super.addJavascriptInterface(object,name);
        }
    }


    public static boolean isGeolocationEnabled(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 435870461418027L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Read once per process, so later config changes do not affect new views.
        if(geolocationCache==null){
            geolocationCache = ConfigManager2.getInstance().getBooleanValue(KGConfigKeys.WEBVIEW_GEO_LOCATION_ENABLE, false);
        }
        return geolocationCache;
    }

    public void initWebView(){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 435848986581038L).isSupported) {
            return;
        }
        // Runs from every constructor, before any load.
        updateJsInterface();
        getSettings().setJavaScriptEnabled(true);
        // Turns off WebView password saving.
        getSettings().setSavePassword(false);
        SystemUtils.setUserAgentSuffix(this, false);
        // Registered through super, so the override's type check is not repeated; jsExternal is
        // already a DataCollectWebExternal.
        super.addJavascriptInterface(jsExternal, jsInterfaceName);
        DebugLog.logDebugPair("evleNia", "initWebViewClient 2 " + jsExternal);
        if(DataCollectConfig.getInstance().isJsCheckerEnabled()){
            super.addJavascriptInterface(new HookJsChecker(),"js_checker");
        }

        // The client is a fresh DataCollectWebViewClient, which the setWebViewClient override
        // requires.
        webViewClient = new DataCollectWebViewClient();
        setWebViewClient(webViewClient);
        JaltaVoUtils.saveUserAgent(this);
        // Uses the cached process-wide flag from isGeolocationEnabled.
        getSettings().setGeolocationEnabled(isGeolocationEnabled());
        H5Statistics.recordInitEndTime();
    }

    public String getContent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435836101679147L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return content;
    }

    public void setUrl(String url){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(url, this, 435823216777256L).isSupported) {
            return;
        }
        currentUrl = url;
    }

    public void setHookTimes(int hookTimes){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hookTimes, this, 435840396646444L).isSupported) {
            return;
        }
        this.hookTimes = hookTimes;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(client, this, 435853281548335L).isSupported) {
            return;
        }
        // Any other client type throws, so the client can only be replaced with a
        // DataCollectWebViewClient subclass. Null also throws, because instanceof is false for
        // null.
        if (!(client instanceof DataCollectWebViewClient)) {
            throw new NullPointerException("注册的 webViewClient 接口没继承DataCollectWebViewClient");
        }else{
            super.setWebViewClient(client);
        }
    }

    static{
        // Runs once when the class is initialized, before the first instance exists.
        StatisticsLock.noOp();
    }
}

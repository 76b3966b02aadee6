/*
 * Serves as a web bridge handler that answers page-side calls for reporting, signing, network
 * routing and event posting. Each public method tagged with a command code starts by asking
 * SwordProxy whether it supports the call. If it does, the proxy's result is returned and the body
 * does not run. Otherwise the method parses the JSON string sent by the page, and then does one of
 * three things: it forwards the data to the web callback when that callback is an
 * IKugouTingWebCallback, hands a task to a statistics reporter, or builds a JSON reply. Most
 * methods return an empty string when nothing is to be sent back, and several swallow JSON errors
 * instead of throwing.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.network;

import app.stats.EasyTraceReporter;

import android.os.BaseBundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.flexowebview.IKugouTingWebCallback;
import com.zaltatro.android.app.flexowebview.KugouTingWebLogicOld;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.retry.RetryConfigInfo;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.statistics.easytrace.task.SimpleTrackTask;
import com.zaltatro.framework.tasksys.CouponTaskWebUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.payload.NameHolder;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reporting.StatisticsReporter;

import app.webcache.CacheStats;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import app.report.PageLoadParams;

/**
 * The bridge annotation marks this handler, and each public method carrying a WebCallCmd code
 * handles that single command and returns a string to the page.
 */
@WebBridgeSupport
public class NetworkBridgeHandler extends JsBridgeHandler {

    /**
     * Passes every argument to JsBridgeHandler unchanged, which makes mDelegateFragment,
     * mWebCallback, mContext and mOriginUrl available to the command methods below.
     */
    public NetworkBridgeHandler(int handlerId, String originUrl, IKugouBaseWebCallback webCallback, DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(handlerId, originUrl, webCallback, fragment, handlerConfig);
    }


    /**
     * 是否关闭代理
     *
     * @return true表示关闭
     */
    private boolean disableProxy() {
        // Every method in this class begins with this guard. When the switch holder is non-null
        // and the proxy reports the call as supported, the proxy's result is returned in place of
        // the method body.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 72018012691983L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Returns true only when the hosting fragment is a VipFelxoWebFragment. nativeNetCall
        // passes this flag on to the API dispatcher.
        return mDelegateFragment instanceof VipFelxoWebFragment;
    }


    /**
     * 解析H5传入的埋点数据并上报
     */
    private void sendBIStatistic(String message) {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(message, this, 72022307659784L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // An empty or null message is ignored before any JSON parsing, so it produces no report
        // and no exception.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // These start empty so that a missing key still leaves a non-null string, and the
        // emptiness check further down then decides whether to report.
        String a = "", r = "", b = "", ft = "";
        try {
            JSONObject jsonObject = new JSONObject(message);
            HashMap<String, Object> map = KugouTingWebLogicOld.jsonToMap(jsonObject);
            // Pulls out the four reserved keys. Each value is cast straight to String, so a
            // numeric "a" in the JSON would not be read as text here.
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String s = (String) iterator.next();
                if (s.equals("a")) {
                    a = (String) map.get(s);
                } else if (s.equals("r")) {
                    r = (String) map.get(s);
                } else if (s.equals("b")) {
                    b = (String) map.get(s);
                } else if (s.equals("ft")) {
                    ft = (String) map.get(s);
                }
            }
            // The reserved keys are removed so that only the page's extra fields are left in the
            // map, which then becomes the task's custom parameter map.
            if (map.containsKey("a")) {
                map.remove("a");
            }
            if (map.containsKey("r")) {
                map.remove("r");
            }
            if (map.containsKey("b")) {
                map.remove("b");
            }
            if (map.containsKey("ft")) {
                map.remove("ft");
            }
            DebugLog.logDebugPair(" qrs ", "  " + a);
            // A report is sent only when a, r and b are all non-empty, while ft may stay empty.
            // For example, {"a":"1001","r":"x","b":"y","c":"z"} builds an event (1001, "x", "y",
            // "") with custom params {c: z}.
            if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(r) && !TextUtils.isEmpty(b)) {
                FunctionTraceTask task = new KeywordTask(mContext, new EasyTraceEvent(Integer.parseInt(a), r, b, ft));
                if (!map.isEmpty()) {
                    task.setCustomParamMap(map);
                }
                BaseBundle bundle;
                // If the fragment was opened with a "web_bi_msg_id" argument, that id is attached
                // as svar1, which links the report to the page that raised it.
                if ((bundle = mDelegateFragment.getArguments()) != null && bundle.containsKey("web_bi_msg_id")) {
                    task.setSvar1(bundle.getString("web_bi_msg_id"));
                }
                StatisticsReporter.report(task);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 加密请求，始终返回参数错误
     *
     * @param params 请求报文
     */
    @WebCallCmd(cmdCode = 267)
    public String callEncrypt(String params) {
        // The proxy may still override this call. Without an override, the reply below is returned
        // whatever params hold.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71992242888201L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        return "wrong params（参数错误）";
    }

    @WebCallCmd(cmdCode = 173)
    public String callGetSigns(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71953588182024L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Delegates to getSigns, which holds the signing logic and can also be called directly.
        return getSigns(params);
    }


    /**
     * 将H5的API上报数据转交给页面回调
     *
     * @param params 上报数据
     */
    @WebCallCmd(cmdCode = 1267)
    public String callH5ApiReport(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71970768051212L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Only the IKugouTingWebCallback kind of callback can accept API reports. With any other
        // callback the data is dropped and an error is logged, and in both cases the page receives
        // "".
        boolean call1267 = mWebCallback instanceof IKugouTingWebCallback;

        if (call1267) {
            ((IKugouTingWebCallback) mWebCallback).onH5ApiReport(params);
        } else {
            DebugLog.logErrorPair("H5StatisticsEvent", "调用1267 mWebCallback instanceof IKugouTingWebCallback: " + call1267);
        }

        return "";
    }

    @WebCallCmd(cmdCode = 1203)
    public String callH5EndTime(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71957883149321L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Marks when the page reports it has finished loading and sends that moment, together with
        // params, to the callback so it can close its progress-bar timing.
        boolean call1203 = mWebCallback instanceof IKugouTingWebCallback;
        if (call1203) {
            // elapsedRealtime is monotonic and counts time spent in deep sleep, so the end mark
            // stays comparable with other elapsedRealtime readings.
            long now = SystemClock.elapsedRealtime();
            DebugLog.logInfoWithStack("H5StatisticsEvent", "调用1203 时间戳 " + now);
            ((IKugouTingWebCallback) mWebCallback).setProgressBarReportEnd(now, params);
            // Cache statistics are reported for a sampled share of calls only, with the percentage
            // read from remote config (default 10). The report carries the hit count, request
            // count, current URL (or "" if null) and URLs.
            if (SystemUtils.isPickedByPercent(ConfigManager2.getInstance().getInt(KGConfigKeysBase.H5SharedVendorReportSamplePercent, 10))) {
                String originUrl = mWebCallback.getCurrentUrl();
                originUrl = originUrl == null ? "" : originUrl;
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.WEB_CACHE_STATS)
                        .setSvar1(CacheStats.getInstance().getHitCount())
                        .setSvar2(CacheStats.getInstance().getRequestCount())
                        .setAbsSvar3(originUrl)
                        .setIvar1(CacheStats.getInstance().getUrls())
                );
            }
        } else {
            DebugLog.logErrorPair("H5StatisticsEvent", "调用1203 mWebCallback instanceof IKugouTingWebCallback: " + call1203);
        }
        // The reset runs on every path, including non-matching callbacks. Each end-time call
        // therefore starts a fresh cache-statistics window for the next page load.
        CacheStats.getInstance().reset();
        return "";
    }


    @WebCallCmd(cmdCode = 1246)
    public String callH5RedWarn(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71962178116618L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Defaults are kept when parsing fails, so the callback still receives status 0 and empty
        // desc and extra instead of being skipped.
        int status = 0;
        String desc = "";
        String extra = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            status = jsonObject.optInt("status", 0);
            desc = jsonObject.optString("desc");
            extra = jsonObject.optString("extra");
        } catch (JSONException e) {
            DebugLog.reportException(e);
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("callH5RedWarn", "调用1246 json error");
            }
        }

        // The red-warning data goes only to an IKugouTingWebCallback. With any other callback it
        // is discarded, with a log only when debugging is on.
        if (mWebCallback instanceof IKugouTingWebCallback) {
            ((IKugouTingWebCallback) mWebCallback).onH5RedWarnUpload(status, desc, extra);
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("callH5RedWarn", "调用1246 mWebCallback instanceof IKugouTingWebCallback: false");
            }
        }
        return "";
    }


    @WebCallCmd(cmdCode = 1254)
    public String callH5WhiteScreenTest(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71966473083915L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // This command takes no input: params is ignored and the white-screen test is started on
        // the callback.
        if (mWebCallback instanceof IKugouTingWebCallback) {
            ((IKugouTingWebCallback) mWebCallback).callH5WhiteScreenTest();
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("callH5WhiteScreenTest", "调用1254 mWebCallback instanceof callH5WhiteScreenTest: false");
            }
        }

        return "";
    }


    @WebCallCmd(cmdCode = 1337)
    public String callH5YellowTimeStamp(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71975063018509L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns whatever timestamp string the callback supplies. When the callback is some other
        // type the page receives "".
        if (mWebCallback instanceof IKugouTingWebCallback) {
            return ((IKugouTingWebCallback) mWebCallback).callH5YellowTimeStamp();
        }
        return "";

    }

    /**
     * 发送埋点数据
     */
    @WebCallCmd(cmdCode = 295)
    public String callSendBIStatistic(String message) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(message, this, 71996537855498L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // All parsing and reporting happen in sendBIStatistic, so this command always answers ""
        // whether or not a report was sent.
        sendBIStatistic(message);
        return "";
    }


    @WebCallCmd(cmdCode = 147)
    public String callStatistics(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71949293214223L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Absent fields become 0 or "". The event is still built and reported with those
            // defaults.
            int id = jsonObject.optInt("id", 0); // 埋点事件ID
            String name = jsonObject.optString("name");
            String category = jsonObject.optString("category");
            String source = jsonObject.optString("source", "");
            String dest = jsonObject.optString("dest", "");

            SimpleTrackTask task;
            // The constructor that takes a source is used only when the page sent a non-empty
            // source string.
            if (StringUtils2.isEmpty(source)) {
                task = new SimpleTrackTask(mContext, id, name, category);
            } else {
                task = new SimpleTrackTask(mContext, id, name, category, source);
            }

            task.setFileType(dest);
            // The task is handed to a background service for reporting, and the page's dest value
            // travels as the task's file type.
            BackgroundServiceUtil.reportTask(task);

        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return "";
    }


    @WebCallCmd(cmdCode = 1472)
    public String getAckHost(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 72009422757389L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Reply shape is {"status":1,"data":[[hosts for domain 0],[hosts for domain 1],...]}, with
        // one inner array per requested domain, in request order.
        JSONObject resultObj = new JSONObject();
        JSONArray resultArray = new JSONArray();
        try {
            // Empty params or a body without "domains" yields {"status":0} and no data field.
            if (TextUtils.isEmpty(params)) {
                resultObj.put("status", 0);
                return resultObj.toString();
            }
            JSONObject json = new JSONObject(params);
            if (!json.has("domains")) {
                resultObj.put("status", 0);
                return resultObj.toString();
            }
            JSONArray domainsArray = json.optJSONArray("domains");
            for (int i = 0; i < domainsArray.length(); i++) {
                String domain = domainsArray.optString(i);
                // Each domain's retry records come from the ack service proxy, and every record
                // becomes one full host URL in the inner array.
                RetryConfigInfo retryConfig = AckServiceProxy.getRetryConfig(domain);
                JSONArray hostArray = new JSONArray();
                for (RetryConfigInfo.RetryRecord retryRecord : retryConfig.records) {
                    switch (retryRecord.protocol) {
                        case 1:
                        case 2:
                            hostArray.put("https://" + retryRecord.host);
                            break;
                        default:
                            hostArray.put("http://" + retryRecord.host);
                            break;
                    }
                }
                resultArray.put(hostArray);
            }
            resultObj.put("data", resultArray);
            resultObj.put("status", 1);
            return resultObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1092)
    public String getAntiCrawlerParams(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71987947920904L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        Map<String, String> deviceInfo = ParamGenerator.buildParams(null);  //获得反爬虫公共参数
        JSONObject jsonObject = new JSONObject();

        // Each map entry is copied into the JSON object on its own, so a put that fails drops only
        // that entry and the rest are still returned.
        for (Map.Entry<String, String> entryObj : deviceInfo.entrySet()) {
            try {
                jsonObject.put(entryObj.getKey(), entryObj.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    @WebCallCmd(cmdCode = 1129)
    public String getLastOpenedWebviewInfo(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71983652953103L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns the page-load parameters held by the PageLoadParams singleton, serialized as a
        // string. The request params are not used.
        return PageLoadParams.getInstance().getParams().toString();
    }

    @WebCallCmd(cmdCode = 764)
    public String getSignature(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 72005127790092L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Signing for this command is left entirely to CouponTaskWebUtil, and its result is
        // returned as is.
        return CouponTaskWebUtil.signRequest(params);
    }


    /**
     * Builds a signature chosen by the request's "type" and returns it with the client fields
     * used. The reply is {"sign","appid","clientver","mid","clienttime"}, or "" on any exception.
     */
    public String getSigns(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 72013717724686L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("morgan", params);
        }
        // 签名算法有两种，一种是1,2
        // 一种是 3
        String resultStr = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing type reads as 0, and so does any type other than 1, 2 or 3. In that case
            // sign stays "" but the client fields are still returned.
            int type = jsonObject.optInt("type");

            // The app id comes from remote config and falls back to SystemUtils.versionCode when
            // empty, so appid is never empty in the reply.
            String appId = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
            if (TextUtils.isEmpty(appId)) {
                appId = String.valueOf(SystemUtils.versionCode);
            }
            String appKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
            String clientVer = String.valueOf(SystemUtils.getVersionCode(mContext));
            String mId = SystemUtils.getAppIdentifier(mContext);
            // Client time is in whole seconds since the epoch, and the same value is signed and
            // returned so the server can check it.
            String clientTime = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = "";

            if (type == 2) {
                // appId + appKey + clientVer + clientTime
                sign = Md5Hasher.hash(appId + appKey + clientVer + clientTime);
            } else if (type == 1) {
                // Type 1 signs the four client fields plus every request key except "type". A
                // request key with the same name as a client field is listed twice, and both
                // entries use the local client value.
                List<String> keyList = new ArrayList<>();
                keyList.add("appid");
                keyList.add("clientver");
                keyList.add("mid");
                keyList.add("clienttime");
                Iterator<String> iterable = jsonObject.keys();
                while (iterable.hasNext()) {
                    String key = iterable.next();
                    if (!key.equals("type")) {
                        keyList.add(key);
                    }
                }
                // Keys are sorted lexicographically. For {"type":1,"b":"2","a":"1"} the string is
                // "a=1&appid=A&b=2&clienttime=T&clientver=V&mid=M", and sign = MD5 of that string
                // followed by appKey.
                Collections.sort(keyList);
                StringBuilder builder = new StringBuilder();
                for (String key : keyList) {
                    String v = "";
                    if (key.equals("appid")) {
                        v = appId;
                    } else if (key.equals("clientver")) {
                        v = clientVer;
                    } else if (key.equals("mid")) {
                        v = mId;
                    } else if (key.equals("clienttime")) {
                        v = clientTime;
                    } else {
                        v = jsonObject.optString(key);
                    }

                    // Keys with empty values are left out of the signed string completely, with no
                    // "key=" part, so the page must drop the same keys when checking.
                    if (TextUtils.isEmpty(v)) {
                        continue;
                    }

                    builder.append(key);
                    builder.append("=");
                    builder.append(v);
                    builder.append("&");
                }
                // Removes the trailing separator. For type 1 the builder is never empty, because
                // appid and clienttime always have values.
                if (builder.charAt(builder.length() - 1) == '&') {
                    builder.deleteCharAt(builder.length() - 1);
                }

                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("morgan", "type 1: " + builder);
                }

                sign = Md5Hasher.hash(builder.toString() + appKey);
            } else if (type == 3) {
                List<String> keyList = new ArrayList<>();
                // Type 3 signs only the keys of the nested "data" object, using the same sort,
                // skip-empty and join rules, and adds no client fields to the signed string.
                JSONObject dataObj = jsonObject.optJSONObject("data");
                Iterator<String> iterable = dataObj.keys();
                while (iterable.hasNext()) {
                    String key = iterable.next();
                    keyList.add(key);
                }
                Collections.sort(keyList);
                StringBuilder builder = new StringBuilder();
                for (String key : keyList) {
                    String v = "";
                    v = dataObj.optString(key);

                    if (TextUtils.isEmpty(v)) {
                        continue;
                    }

                    builder.append(key);
                    builder.append("=");
                    builder.append(v);
                    builder.append("&");
                }
                // If "data" is missing or every value is empty, an exception is raised here or
                // above and the catch turns the whole reply into "".
                if (builder.charAt(builder.length() - 1) == '&') {
                    builder.deleteCharAt(builder.length() - 1);
                }

                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("morgan", "type 1: " + builder);
                }

                sign = Md5Hasher.hash(builder.toString() + appKey);
            }
            // All signing types return the same field set, so the page reads appid, clientver, mid
            // and clienttime from this reply when it sends the request.
            JSONObject resObj = new JSONObject();
            resObj.put("sign", sign);
            resObj.put("appid", appId);
            resObj.put("clientver", clientVer);
            resObj.put("mid", mId);
            resObj.put("clienttime", clientTime);
            resultStr = resObj.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
            resultStr = "";
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("morgan", "resultStr: " + resultStr);
        }
        return resultStr;
    }

    @WebCallCmd(cmdCode = 186)
    public String nativeNetCall(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71979357985806L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The page's API request is dispatched along with the callback, the proxy flag from
        // disableProxy and the origin URL. The fixed "AndroidCallback" string is returned straight
        // away, whatever happens during dispatch.
        KugouWebUtils.dispatchApiCall(params, mWebCallback, disableProxy(), mOriginUrl);
        return "AndroidCallback";
    }


    @WebCallCmd(cmdCode = 757)
    public String singerQAMessageListener(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 72000832822795L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Only a non-empty callback name is posted on the default EventBus, wrapped in a
            // NameHolder. Invalid JSON prints a stack trace and still returns "".
            String callback = jsonObject.optString("callback");
            if (!StringUtils2.isEmpty(callback)) {
                EventBus.getDefault().post(new NameHolder(callback));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}

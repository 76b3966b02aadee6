package app.filecache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.fanxing.util.NameValueUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.KtvProtocolUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.zaltatro.ktv.framework.common.kghttp.KgAsyncHttpClient;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import app.apm3.ApmReporter;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.util8.SignUtil2;
import app.util8.StringUtils2;
import apm.ApmTracker;

public class ProtocolClient {
    public static long timeOffset;
    private static int versionCode = 1;
    private boolean useGzip = ConfigManager2.getInstance().getBoolean(KtvConfigKeys.ktvProtocolSyncRequest, true);
    private static File cacheDir;
    protected final static ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    protected final static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    static final Handler mainHandler = new SafeHandler(Looper.getMainLooper());
    private static volatile FileCache cacheStore = null;
    protected KgAsyncHttpClient httpClient = null;
    protected Context context = null;
    protected ResponseCallback2<?> callback = null;
    protected volatile Map<String, Object> params = new ConcurrentSkipListMap<>();
    private TreeMap<String, Object> extraParams = new TreeMap<>();
    private boolean forceRefresh;
    private ProtocolCallback protocolCallback;
    private ConfigKey configKey;
    private String requestMethod;
    private boolean syncMode = false;
    protected boolean enabled = false;

    public ProtocolClient(Context context) {
        this(context, false);
    }

    public ProtocolClient(Context context, boolean encrypt) {
        this.context = context == null ? AppState.getContext() : context;
        if (httpClient == null) {
            httpClient = new KgAsyncHttpClient(!useAsyncRequest());
            httpClient.setTimeout(20 * 1000);
        }
        httpClient.setEncryptRequests(encrypt);
        if (cacheStore == null) {
            TaskExecutor.getExecutor().execute(this::initCacheDefault);
        }
    }

    static void accessDeliverCached(ProtocolClient client, String content, String msg) {
        client.deliverCached(content, msg);
    }

    static String accessLoadCachedResponse(ProtocolClient client, boolean needRefresh) {
        return client.loadCachedResponse(needRefresh);
    }

    private boolean checkRequestUrl(String requestUrl) {
        if (!DeviceInfoUtils.isNetworkConnected(context)) {
            notifyFailure(-11, context.getString(R.string.ktv_no_network),
                    CommentListError.client, 0);
            return true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("[request]: " + requestUrl);
        }
        if (!URLUtil.isValidUrl(requestUrl)) {
            notifyFailure(-13, "请求地址异常，试下重启APP", CommentListError.client, 0);
            return true;
        }
        return false;
    }

    private void deliverCached(String content, String msg) {
        if (TextUtils.isEmpty(content)) {
            notifyFailure(-14, msg, CommentListError.cache, 0);
        } else {
            deliverData(content, true);
        }
    }

    private boolean isActive() {
        if (ConfigManager2.getInstance().getIntOrDefault(KtvConfigKeys.ktvCheckCallbackAlive, 1) != 1) {
            return true;
        }
        if (protocolCallback != null) {
            Object object = DeviceInfoUtils.getConstantFieldValue(protocolCallback, null, null);
            if (object != null) {
                if (object instanceof KtvBaseFragment) {
                    KtvBaseFragment baseFragment = (KtvBaseFragment) object;
                    if (!baseFragment.isAlive())
                        return false;
                }
            }
        }
        return true;
    }

    private void notifyFailure(int code, String message, CommentListError type, int statusCode) {
        if (callback == null) {
            return;
        }
        if (isOfflineMode() && type != CommentListError.cache) {
            requestOffline(configKey, message);
        } else {
            final String msg = TextUtils.isEmpty(message) ? CommonEnvManager.
                    checkNetMode() ? "请求服务器失败，请重试一下吧" :
                    context.getString(R.string.ktv_only_wifi_connect_tips) : message;
            if (!isActive()) {
                return;
            }
            if (callback.getRetryCount() == 0) {
                callback.deliverError(code, msg, type);
            } else {
                if (KtvProtocolUtils.isMainThread()) {
                    callback.postError(code, msg, type, statusCode);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.postError(code, msg, type, statusCode);
                        }
                    });
                }
            }
        }
    }

    private void requestOffline(ConfigKey configKey, String message) {
        requestInternal(configKey, false, message);
    }

    private void deliverData(final String content, boolean cached) {
        if (callback != null && isActive()) {
            callback.setPostFront(forceRefresh);
            callback.parseAndDeliver(content, cached);
        }
    }

    public boolean shouldRunSingleThread() {
        return false;
    }

    private void dispatchAsync(final ConfigKey configKey, final String message, final boolean useCache) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                fetchData(configKey, message, useCache);
            }
        };
        if (shouldRunSingleThread()) {
            singleExecutor.execute(runnable);
        } else {
            cachedExecutor.execute(runnable);
        }
    }

    private void fetchData(ConfigKey configKey, String message, boolean useCache) {
        Map<String, Object> overrideParams = getOverrideParams();
        String cacheKey = (useCache || useParamsForKey()) ? buildCacheKey(configKey.key,
                overrideParams == null ? params : overrideParams) : null;
        if (useCache) {
            fetchWithCache(configKey, message, cacheKey);
        } else {
            sendRequest(configKey, message, cacheKey);
        }
        clearParams();
    }

    private String hashedCacheName() {
        String cacheDirByConfigKey;
        cacheDirByConfigKey = configKey.key + "@";
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebug("cacheDirByConfigKey:" + cacheDirByConfigKey);
        }
        return SignUtil2.md5OfString(cacheDirByConfigKey);
    }

    private String getCacheSubPath() {
        return File.separator + hashedCacheName();
    }


    private void sendRequest(final ConfigKey configKey, final String message, String userHint) {
        if (useGzip) {
            httpClient.setRunSynchronously(true);
        }
        if ("GET".equals(requestMethod)) {
            Header[] headers = RequestSigner.signHeaders(buildGetHeaders(), message);
            httpClient.setHeaders(headers);
            httpClient.postBinarySync(configKey, message, buildHeaderParams(message),
                    new ProtocolResponseHandler(userHint));
        } else if ("POST".equals(requestMethod)) {
            Header[] headers = RequestSigner.signHeaders(buildPostHeaders(), message);
            httpClient.setHeaders(headers);
            httpClient.postEntitySync(configKey, message, buildPostParams(message), buildSignedEntity(message),
                    new ProtocolResponseHandler(userHint));
        } else {
            if (isCdnUrl(message)) {
                Header[] headers = RequestSigner.signHeaders(buildGetHeaders(), message);
                httpClient.setHeaders(headers);
                httpClient.postBinarySync(configKey, message, buildHeaderParams(message),
                        new ProtocolResponseHandler(userHint));
            } else {
                Header[] headers = RequestSigner.signHeaders(buildPostHeaders(), message);
                httpClient.setHeaders(headers);
                httpClient.postEntitySync(configKey, message, buildPostParams(message), buildSignedEntity(message),
                        new ProtocolResponseHandler(userHint));
            }
        }
    }

    private void fetchWithCache(ConfigKey configKey, String message, String cacheKey) {
        FileCache.Entry cache = readCache(getCacheSubPath(), cacheKey);
        if (cache != null && !TextUtils.isEmpty(cache.content)
                && cache.lastModified > System.currentTimeMillis()
                - getCacheExpiryMillis()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverData(cache.content, true);
                }
            });
        } else {
            sendRequest(configKey, message, cacheKey);
        }
    }

    public void requestWithKey(ConfigKey configKey) {
        requestInternal(configKey, false, "");
    }

    public void requestWithCallback(ConfigKey configKey, ProtocolCallback callback) {
        protocolCallback = callback;
        requestInternal(configKey, false, "");
    }
    public void requestInternal(ConfigKey configKey, boolean needRefresh, String message) {
        final String msg = message;
        final boolean refresh = needRefresh;
        this.configKey = configKey;
        if (syncMode) {
            try {
                deliverCached(loadCachedResponse(refresh), msg);
            } catch (Throwable t) {
                notifyFailure(-14, msg, CommentListError.cache, 0);
            }
        } else {
            final Runnable task = new ProtocolTask(this, needRefresh, message);
            if (ThreadUtils2.isMainThread()) {
                task.run();
            } else {
                mainHandler.post(task);
            }
        }
    }

    @Nullable
    private String loadCachedResponse(boolean needRefresh) {
        String content = null;
        String cacheKey = getCachedValue(configKey);
        FileCache.Entry cache = readCache(getCacheSubPath(), cacheKey);
        if (cache != null && !TextUtils.isEmpty(cache.content)) {
            if (needRefresh
                    || getCacheExpiryMillis() == 0
                    || (cache.lastModified > System.currentTimeMillis()
                    - getCacheExpiryMillis())) {
                content = cache.content;
            }
        }
        return content;
    }

    public void onRawResponse(String data) {
    }

    public long getCacheExpiryMillis() {
        return 7 * 24 * 60 * 60 * 1000;//7天
    }

    public void onSuccessObject(JSONObject jsonObject) {

    }

    public int getResultCode(JSONObject jsonObject) throws JSONException {
        return jsonObject.getInt("code");
    }

    public boolean shouldCacheResult() {
        return true;
    }

    public String getMessageKey(int code) {
        return null;
    }

    public HashSet getAllowedErrorCodes() {
        return null;
    }

    public String getErrorParam() {
        return "";
    }

    private void clearParams() {
        params.clear();
    }

    @Deprecated
    public void requestWithListener(ConfigKey configKey, String refreshType, ResponseCallback2<?> callback) {
        requestFull(configKey, refreshType, false, callback);
    }

    public void requestWithListenerAndCallback(ConfigKey configKey, String refreshType,
                                               ResponseCallback2<?> callback, ProtocolCallback protocolCallback) {
        this.protocolCallback = protocolCallback;
        requestFull(configKey, refreshType, false, callback);
    }

    public void onFillParams(Map<String, Object> map) {

    }

    public void fillExtendParams() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("fillExtendParams");
        }
    }

    public boolean isNoCacheResponse() {
        return false;
    }

    public boolean isClearCacheEnabled() {
        return false;
    }

    public synchronized String buildCacheKey(String msg, Map<String, Object> params) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        String key = msg + "@" + (params == null || params.isEmpty() ? "" : params.toString());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebug("cacheKey:" + key);
        }
        return SignUtil2.md5OfString(key);
    }

    private void initCache(Context context) {
        if (cacheStore == null) {
            synchronized (ProtocolClient.class) {
                if (cacheStore == null) {
                    versionCode = DeviceInfoUtils.getVersionCode(context);
                    cacheDir = StorageUtils.getCacheFile(context, "kugou_ktv_protocol",
                            versionCode + "");
                    if (cacheDir == null) {
                        return;
                    }
                    if (!cacheDir.exists()) {
                        if (cacheDir.getParentFile().exists()) {
                            FileUtil.clearDirectory(cacheDir.getParentFile().getPath());
                        }
                        cacheDir.mkdirs();
                    } else {
                        if (cacheDir.isFile()) {
                            FileUtil.deleteFile(cacheDir, 3);
                        }
                        cacheDir.mkdirs();
                    }
                    try {
                        cacheStore = FileCache.open(cacheDir, versionCode, 15 * 1024 * 1024);
                    } catch (Exception ex) {
                        DebugLog.reportException(ex);
                    }
                }
            }
        }
    }

    private void initCacheDefault() {
        initCache(AppState.getContext());
    }

    public static FileCache.Entry readCache(String cacheSubPath, String cacheKey) {
        if (cacheStore != null && !TextUtils.isEmpty(cacheKey)) {
            return cacheStore.read(cacheSubPath, cacheKey);
        }
        return null;
    }

    public static void saveCache(String cacheSubPath, String cacheKey, String result) {
        if (cacheStore != null && !TextUtils.isEmpty(result) && !TextUtils.isEmpty(cacheKey)) {
            cacheStore.write(cacheSubPath, cacheKey, result);
        }
    }

    public HttpEntity buildFormEntity(Map<String, Object> params) {
        HttpEntity entity = null;
        if (params != null && params.size() >= 0) {
            try {
                entity = new UrlEncodedFormEntity(NameValueUtil.toNameValuePairs(params), "UTF-8");
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return entity;
    }

    public boolean isOfflineMode() {
        return false;
    }

    public boolean useParamsForKey() {
        return false;
    }

    public Map<String, Object> getOverrideParams() {
        return null;
    }

    public String getCachedValue(ConfigKey configKey) {
        String cacheKey = buildCacheKey(configKey.key, params);
        if (params.isEmpty()) {
            cacheKey = buildCacheKey(configKey.key, extraParams);
        }
        return cacheKey;
    }

    public boolean useAsyncRequest() {
        return true;
    }

    public boolean hasSecondaryApm() {
        return false;
    }

    public boolean isSecondaryApmEnabled() {
        return true;
    }

    public ApmDataEnum getSecondaryApmData() {
        return null;
    }

    public String getSecondaryApmCode() {
        return "00";
    }

    public boolean isApmReportEnabled() {
        return true;
    }

    public ApmDataEnum getApmData() {
        return null;
    }

    public String getApmEventKey() {
        return "";
    }

    public String getApmCode() {
        return "00";
    }

    public boolean isCdnUrl(String requestUrl) {
        return !TextUtils.isEmpty(requestUrl) && requestUrl.contains("/cdn/");
    }

    public void putList(String key, List list) {
        if (!TextUtils.isEmpty(key) && !CollectionUtil.isEmpty(list)) {
            // 列表值以BEL控制符拼接
            String joined = StringUtils2.joinList(list, String.valueOf('\u0007'));
            params.put(key, joined);
        }
    }

    public void putParam(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            params.put(key, value);
        }
    }

    public void reportError(int statusCode) {
        switch (statusCode) {
            case 1000404:
            case 1000502:
            case 1000302:
            case 1000303:
            case 1000304:
            case 1000307:
            case 1000400:
            case 1000401:
            case 1000403:
            case 1000407:
            case 1000503:
                ApmReporter.reportHttpError(getApmData(), getApmCode(), statusCode - 1000000,
                        isApmReportEnabled());
                if (hasSecondaryApm()) {
                    ApmReporter.reportHttpError(getSecondaryApmData(), getSecondaryApmCode(),
                            statusCode - 1000000, isSecondaryApmEnabled());
                }
                ApmReporter.reportHttpErrorByKey(getApmEventKey(), getApmCode(), statusCode - 1000000);
                break;
            default:
                ApmReporter.reportNetError(getApmData(), getApmCode(), statusCode, isApmReportEnabled());
                if (hasSecondaryApm()) {
                    ApmReporter.reportNetError(getSecondaryApmData(), getSecondaryApmCode(), statusCode,
                            isSecondaryApmEnabled());
                }
                ApmReporter.reportNetErrorByKey(getApmEventKey(), getApmCode(), statusCode);
                break;
        }
    }

    public void requestFull(ConfigKey configKey, String message,
                            boolean readFromCacheFirst, ResponseCallback2<?> callback) {
        this.configKey = configKey;
        if (callback != null) {
            this.callback = callback;
        }
        this.requestPath = message.trim();
        extraParams.clear();
        fillExtendParams();
        boolean isRequestUrlError = checkRequestUrl(message);
        if (isRequestUrlError) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logWarning("KtvNetErr", "未配置：" + configKey);
            }
            return;
        }
        extraParams.putAll(params);
        if (useAsyncRequest()) {
            dispatchAsync(configKey, requestPath, readFromCacheFirst);
        } else {
            fetchData(configKey, requestPath, readFromCacheFirst);
        }
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void onHeaders(Header[] headers, boolean success) {
    }

    protected String requestPath;

    public void setCallback(ResponseCallback2<?> callback) {
        this.callback = callback;
    }


    public HttpEntity buildSignedEntity(String url) {
        int appId = ConfigManager2.getInstance().getInt(CommonConfigKeys.tunedAppId);
        String token = CommonEnvManager.getUnicomAccountTokenOrName();
        String deviceId = CommonSettingPrefs.getInstance().getDeviceId();
        params.put("appid", appId);
        params.put("token", token);
        params.put("pid", StringUtils2.getCurrentUserId());
        params.put("version", String.valueOf(DeviceInfoUtils.getVersionCode(context)));
        params.put("platform", 1);
        params.put("device", deviceId);
        params.put("times", System.currentTimeMillis() + timeOffset);
        params.put("channel", SystemUtils.getChannel(context));
        params.put("device2", new Md5Hasher().encode(DeviceInfoUtils.getUserKey(context), "utf-8"));
        params.put("pluginVersion", Small.getBundleVersion(Plugin.ANDROIDKTV));
        params.put("mid", getMachineId());
        params.put("usemkv", 1);
        params.put("cdfid", CommonSettingPrefs.getInstance().getCdfid());
        params = RequestSigner.signParamsDefault(params, url);
        String sign = SignUtil2.signMapParams(params);
        params.put("sign", sign);
        return buildFormEntity(params);
    }

    public String getMachineId() {
        return SystemUtils.getMid(context);
    }

    public Header[] buildPostHeaders() {
        long userId = StringUtils2.getCurrentUserId();
        if (userId > 0) {
            return new Header[]{new BasicHeader("pid", String.valueOf(userId))};
        } else {
            return new Header[0];
        }
    }

    @NonNull
    public Header[] buildGetHeaders() {
        return new Header[0];
    }

    public Hashtable<String, Object> buildHeaderParams(String url) {
        int appId = ConfigManager2.getInstance().getInt(CommonConfigKeys.tunedAppId);
        params.put("appid", appId);
        params.put("version", String.valueOf(DeviceInfoUtils.getVersionCode(context)));
        params.put("platform", 1);
        params.put("pluginVersion", Small.getBundleVersion(Plugin.ANDROIDKTV));
        params.put("channel", SystemUtils.getChannel(context));
        params.put("usemkv", 1);
        onFillParams(params);
        params = RequestSigner.signParams(params, url);
        params.put("sign", SignUtil2.signParams(params));
        Hashtable<String, Object> paramsString = new Hashtable<String, Object>();
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            paramsString.put(key, String.valueOf(params.get(key)));
        }
        return paramsString;
    }

    public Hashtable<String, Object> buildPostParams(String url) {
        return null;
    }


    public void setSyncMode(boolean syncMode) {
        this.syncMode = syncMode;
    }

    class ProtocolResponseHandler implements KgAsyncHttpClient.KgBinaryAsynResponseHandler {

        private String cacheKey;

        ProtocolResponseHandler(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onFailure(int statusCode, @Nullable Header[] headers, String message) {
            if(DebugLog.anyLogEnabled) {
                DebugLog.logInfo("[" + requestPath + "][response fail]: status: "
                        + statusCode + ", err: " + message);
            }
            onHeaders(headers, false);
            reportError(statusCode);
            if (statusCode == 1000005
                    || statusCode == 1000006) {
                notifyFailure(-14, message, CommentListError.network, statusCode);
            } else {
                notifyFailure(-14, message, CommentListError.server, statusCode);
            }
        }

        @Override
        public void onSuccess(int statusCode, @Nullable Header[] headers, byte[] content) {
            if(DebugLog.anyLogEnabled) {
                DebugLog.logInfo("[" + requestPath + "][response statusCode]: " + statusCode);
            }
            onHeaders(headers, true);
            switch (statusCode) {
                case 200:
                case 206:
                    if (content != null && content.length > 0) {
                        parseResponse(content, cacheKey);
                        return;
                    }
                default:
                    if (getApmData() != null) {
                        ApmMgrDelegate.getInstance().recordValue(getApmData(), "para1", getErrorParam());
                    }
                    ApmReporter.reportHttpError(getApmData(), getApmCode(), statusCode, isApmReportEnabled());
                    if (hasSecondaryApm()) {
                        ApmReporter.reportHttpError(getSecondaryApmData(), getSecondaryApmCode(), statusCode,
                                isSecondaryApmEnabled());
                    }
                    String key = getApmEventKey();
                    if (!TextUtils.isEmpty(key)) {
                        ApmTracker.getInstance().recordWithDetail(key, "para1", getErrorParam());
                        ApmReporter.reportHttpErrorByKey(key, getApmCode(), statusCode);
                    }
                    notifyFailure(-14, "status:" + statusCode, CommentListError.server, statusCode);
                    break;
            }
        }

    }

    public void parseResponse(byte[] resultBytes, String cacheKey) {
        try {
            final String content = new String(resultBytes, "UTF-8");
            onRawResponse(content);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("[" + requestPath
                        + "][response content]: " + content);
            }
            JSONObject jsonObject = new JSONObject(content);
            int statusCode = getResultCode(jsonObject);
            if (statusCode == 0) {
                onSuccessObject(jsonObject);
                String data = jsonObject.getString("data");
                deliverData(data, false);
                if (!TextUtils.isEmpty(cacheKey)) {
                    if (!(("{}".equals(data) || isNoCacheResponse()) && !shouldCacheResult())) {
                        if (isClearCacheEnabled()) {
                            if (hashedCacheName() != null) {
                                FileUtil.deleteDirectory(cacheDir.getPath() + getCacheSubPath());
                            }
                        }
                        saveCache(getCacheSubPath(), cacheKey, data);
                    }
                }
            } else {
                final String key = getMessageKey(statusCode);
                if (!TextUtils.isEmpty(key)) {
                    notifyFailure(statusCode, jsonObject.getString(key), CommentListError.protocol, 0);
                } else {
                    String message = jsonObject.getString("msg");
                    HashSet errorCodes = getAllowedErrorCodes();
                    if (errorCodes != null) {
                        if (!errorCodes.contains(statusCode)) {
                            if (getApmData() != null) {
                                ApmMgrDelegate.getInstance().recordValue(getApmData(), "para1",
                                        getErrorParam());
                            }
                            ApmReporter.reportProtocolError(getApmData(), getApmCode(), statusCode,
                                    isApmReportEnabled());
                            if (hasSecondaryApm()) {
                                ApmReporter.reportProtocolError(getSecondaryApmData(), getSecondaryApmCode(),
                                        statusCode, isSecondaryApmEnabled());
                            }
                            String resultKey = getApmEventKey();
                            if (!TextUtils.isEmpty(resultKey)) {
                                ApmTracker.getInstance().recordWithDetail(resultKey, "para1", getErrorParam());
                                ApmReporter.reportProtocolErrorByKey(resultKey, getApmCode(), statusCode);
                            }
                        }
                    } else {
                        if (getApmData() != null) {
                            ApmMgrDelegate.getInstance().recordValue(getApmData(), "para1",
                                    getErrorParam());
                        }
                        ApmReporter.reportProtocolError(getApmData(), getApmCode(), statusCode,
                                isApmReportEnabled());
                        if (hasSecondaryApm()) {
                            ApmReporter.reportProtocolError(getSecondaryApmData(), getSecondaryApmCode(),
                                    statusCode, isSecondaryApmEnabled());
                        }
                        String resultKey = getApmEventKey();
                        if (!TextUtils.isEmpty(resultKey)) {
                            ApmTracker.getInstance().recordWithDetail(resultKey, "para1", getErrorParam());
                            ApmReporter.reportProtocolErrorByKey(resultKey, getApmCode(), statusCode);
                        }
                    }
                    notifyFailure(statusCode, message, CommentListError.protocol, 0);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("parse SMessage fail: " + e.getMessage());
            }
            notifyFailure(-15, "", CommentListError.server, 0);
        } catch (OutOfMemoryError oome) {
            notifyFailure(-15, "", CommentListError.protocol, 0);
        }
    }

}

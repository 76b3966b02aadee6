/*
 * Shared static helpers for the network layer. They add common fields and an MD5 signature to
 * request parameter tables, and they check sampled JSON request and response bodies for very long
 * strings and two marker characters. They also turn Retrofit responses and thrown errors into
 * NetApmData records, read URL lists and values from ConfigManager2, build query strings, and
 * stream a response body into a file. The only mutable shared state is the sampling flag, which is
 * decided lazily on first use and then kept for the life of the process. In addCommonParams, every
 * field must be placed before the signature is computed. executeWithApm ties together call
 * execution, fallback data and the two APM builders.
 */
package com.zaltatro.common.network;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import app.context2.AppState;
import netapm.NetApmData;
import app.net.okhttp.HttpStatusException;
import app.realtime.ConfigManager2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import exception.report.ErrorCodeHelper;
import app.stats.EasyTraceReporter;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.protocol.CodedProtocolException;
import com.zaltatro.android.voicehelper.api.DownloadListener;
import com.zaltatro.common.apm.auto.net.ResponseHandlerForApm;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

import rx.functions.Func0;

/**
 * 网络模块的通用工具方法集合。
 * <p>
 * 包括：APM 数据、签名计算、请求/响应内容检查、参数拼装、文件下载。
 */
public class Utils {

    /**
     * Mutates and returns the same table the caller passed in; a null table returns null and
     * nothing is computed.
     */
    public static Hashtable<String, Object> addCommonParams(Hashtable<String, Object> params) {
        if (params == null) {
            return null;
        }
        String dfid = CommonSettingPrefs.getInstance().getDfid();
        params.put("appid", ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId));
        // Seconds since the epoch, not milliseconds, because of the integer division by 1000.
        params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000L));
        params.put("clientver",
                String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));
        // Empty or null dfid is sent as "-" so the key is always present with a non-empty value.
        params.put("dfid", TextUtils.isEmpty(dfid) ? "-" : dfid);
        params.put("mid",
                SystemUtils.getAppIdentifier(AppState.getContext()));
        params.put("uuid", CommonSettingPrefs.getInstance().getUuid(54));
        // The signature is computed last so its digest covers every entry already in the table,
        // both the caller's entries and the common fields above. Entries added after this call are
        // not covered.
        params.put("signature",
                getSignFromTable(SystemUtils.getDefaultKey(), params, null));
        return params;
    }

    // =============== APM 上报 ===============

    /**
     * 采样时检查 JSON 请求体中的字符串字段：过长或含边界标记时打点上报。
     */
    public static void reportRequestBody(RequestBody body, String requestId) {
        // The sampling check runs before any body serialization, so unsampled processes skip the
        // parsing cost entirely.
        if (!shouldSample()) {
            return;
        }
        try {
            // A body with no content type throws here and ends in the catch below, so it is
            // skipped silently, like non-JSON bodies.
            if (!body.contentType().subtype().contains("json")) {
                return;
            }
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            // Only top-level string values of a JSON object are inspected. A JSON array body
            // throws, is caught, and nested objects are not examined.
            JSONObject object = new JSONObject(buffer.readUtf8());
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                Object value = object.get(keys.next());
                if (value instanceof String) {
                    String str = (String) value;
                    // One string can produce two reports, one for length and one for markers. Both
                    // use the same event and are told apart by svar3 ("length" vs "valid").
                    if (str.length() > 2000) {
                        EasyTraceReporter.reportDefault(
                                new FunctionTraceTask(EasyTraceEvent.RESP_OUT_OF_BOUND)
                                        .setSvar1("req")
                                        .setSvar2(truncateForLog(str))
                                        .setAbsSvar3("length")
                                        .setSvar4(requestId));
                    }
                    if (str.contains(markerStart) || str.contains(markerEnd)) {
                        EasyTraceReporter.reportDefault(
                                new FunctionTraceTask(EasyTraceEvent.RESP_OUT_OF_BOUND)
                                        .setSvar1("req")
                                        .setSvar2(truncateForLog(str))
                                        .setAbsSvar3("valid")
                                        .setSvar4(requestId));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 采样时去掉 JSON 响应中的边界标记并打点；未采样、为空或非 JSON 时原样返回。 */
    public static String stripMarkers(String response, String requestId) {
        // The order is sampling, then null, then JSON validity; any failed check returns the input
        // unchanged.
        if (!shouldSample()) {
            return response;
        }
        if (response == null) {
            return response;
        }
        try {
            // Parsed only to validate; the parsed object is discarded and the original string is
            // processed.
            new JSONObject(response);
        } catch (Exception e) {
            // 非 JSON 响应不处理
            return response;
        }

        // Encoding to UTF-8 and decoding back gives an equal string only when the text has no
        // unpaired surrogates, because Java replaces those during encoding. Responses that fail
        // this check keep their markers.
        if (response.equals(new String(response.getBytes(kotlin.text.Charsets.UTF_8), kotlin.text.Charsets.UTF_8))) {
            // 含边界标记时打点，并去掉标记
            if (response.contains(markerStart) || response.contains(markerEnd)) {
                EasyTraceReporter.reportDefault(
                        new FunctionTraceTask(EasyTraceEvent.RESP_OUT_OF_BOUND)
                                .setSvar1("resp")
                                .setSvar2(truncateForLog(response))
                                .setSvar4(requestId));

                // String.replace removes every occurrence, not just the first.
                response = response.replace(markerStart, "");
                response = response.replace(markerEnd, "");
            }
        }
        return response;
    }

    /**
     * 同步执行 Retrofit Call，结果为空时使用默认值，并附上 APM 数据。
     */
    public static <T extends INetApmData> T executeWithApm(Call<T> call, Func0<T> defaultData) {
        // Blocks the calling thread, since Call.execute is synchronous. A non-success HTTP code
        // yields a null body, so the default is used while apmData records E3.
        T data = null;
        NetApmData apmData;
        try {
            Response<T> response = call.execute();
            data = response.body();
            apmData = buildApmDataFromResponse(response);
        } catch (Exception e) {
            // If execute throws, data stays null and the fallback from defaultData is returned
            // with error APM data attached.
            apmData = buildErrorApmData(e);
            DebugLog.logException("response", e);
        }
        if (data == null) {
            data = defaultData.call();
        }
        // The result can still be null if defaultData returns null; in that case no APM data is
        // attached.
        if (data != null && apmData != null) {
            data.setNetApmData(apmData);
        }
        return data;
    }

    /**
     * Null and empty strings are returned as is. For example, truncate("abcdef", 3) gives "abc",
     * and a string at or under size is returned unchanged.
     */
    public static String truncate(String src, @IntRange(from = 1) int size) {
        if (!TextUtils.isEmpty(src) && src.length() > size) {
            src = src.substring(0, size);
        }
        return src;
    }

    public static String truncateForLog(String src) {
        return truncate(src, 2000);
    }

    /**
     * Null means not yet decided; once set, the value never changes for the process.
     */
    private static Boolean samplingEnabled;

    /**
     * 0~1000 以内，随机采样，默认0
     */
    private static boolean shouldSample() {
        // nextFloat()*1000 lies in [0, 1000), so a configured value of 5 samples about 5 in 1000
        // processes. The default 0 never samples, because nothing is below 0.
        if (samplingEnabled == null) {
            float flag = ConfigManager2.getInstance().getFloat(KGConfigKeys.respOutOfBoundSample, 0F);
            samplingEnabled = new SecureRandom().nextFloat() * 1000 < flag;
        }
        return samplingEnabled;
    }

    // =============== 配置辅助 ===============

    @Deprecated
    public static String[] getConfigUrls(ConfigKey configKey) {
        return ConfigManager2.getInstance().getStringArray(configKey);
    }

    /**
     * 返回某个 ConfigKey 对应 URL 列表；列表中的非法 URL 自动回退为 defaultUrl；
     * 完全未配置时也返回仅含 defaultUrl 的数组。
     */
    public static String[] getUrlsOrDefault(ConfigKey configKey, String defaultUrl) {
        String[] urls = getConfigUrls(configKey);
        if (urls != null) {
            for (int r = 0; r < urls.length; r++) {
                String url = urls[r];
                if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
                    urls[r] = defaultUrl;
                }
            }
        }
        // A missing or empty configuration yields a one-element array, so callers always get at
        // least one URL.
        if (urls == null || urls.length == 0) {
            return new String[]{defaultUrl};
        }
        return urls;
    }

    // =============== 错误映射 ===============

    public static NetApmData buildErrorApmData(Throwable error) {
        // Any Error subclass gets the fixed code 1000031; exceptions are mapped through
        // ErrorCodeHelper.
        int errorType;
        if (error instanceof Error) {
            errorType = 1000031;
        } else {
            errorType = ErrorCodeHelper.getErrorCode((Exception) error);
        }
        // The same code is passed to createApmData and also set explicitly as the error code.
        NetApmData netApmData = ResponseHandlerForApm.createApmData(errorType, "");
        netApmData.setErrorCode(errorType);
        netApmData.setErrorMessage(error.getMessage());
        netApmData.setErrorClass(error.getClass().getName());
        return netApmData;
    }

    /**
     * 把各类异常统一映射到 NetApmData 的 HTTP 状态码 / E2 / E3 类别。
     * <p>
     * - HttpStatusException → HTTP 状态码 + E3
     * - HttpException       → HTTP 状态码 + E3
     * - CodedProtocolException → 业务码 + E2
     * - 其余                  → ErrorCodeHelper 映射
     */
    public static NetApmData buildApmDataFromError(Throwable error) {
        // Only one level of ExecutionException is unwrapped, so failures from futures are
        // classified by their direct cause.
        NetApmData netApmData = null;
        if (error instanceof ExecutionException) {
            Throwable cause = error.getCause();
            if (cause != null) {
                error = cause;
            }
        }
        int httpStatusCode;
        // The HTTP and protocol branches build a fresh NetApmData with te/fs set. Only the
        // remaining branches go through createApmData, in the null check below.
        if (error instanceof HttpStatusException) {
            httpStatusCode = ((HttpStatusException) error).getStatusCode();
            netApmData = new NetApmData();
            netApmData.setTe("E3");
            netApmData.setFs(String.valueOf(httpStatusCode));
        } else if (error instanceof HttpException) {
            httpStatusCode = ((HttpException) error).code();
            netApmData = new NetApmData();
            netApmData.setTe("E3");
            netApmData.setFs(String.valueOf(httpStatusCode));
        } else if (error instanceof CodedProtocolException) {
            httpStatusCode = ((CodedProtocolException) error).getCode();
            netApmData = new NetApmData();
            netApmData.setTe("E2");
            netApmData.setFs(String.valueOf(httpStatusCode));
        } else if (error instanceof Exception) {
            httpStatusCode = ErrorCodeHelper.getErrorCode((Exception) error);
        } else {
            httpStatusCode = 1000031;
        }
        if (netApmData == null) {
            netApmData = ResponseHandlerForApm.createApmData(httpStatusCode, "");
        }

        // The error code, message and class are set in every branch, after any unwrapping, so they
        // describe the cause rather than the wrapper.
        netApmData.setErrorCode(httpStatusCode);
        netApmData.setErrorMessage(error.getMessage());
        netApmData.setErrorClass(error.getClass().getName());
        return netApmData;
    }

    /** 把 retrofit Response 转为 NetApmData（HTTP 码 + 业务错误类别）。 */
    public static NetApmData buildApmDataFromResponse(Response<?> response) {
        final int responseCode = response.code();
        String errCode = "";
        String errMsg = "";
        // Only 200 and 206 count as success; any other code, including other 2xx codes, is classed
        // E3. For example, 404 gives te "E3" and fs "404".
        if (responseCode != 200 && responseCode != 206) {
            errMsg = "" + responseCode;
            errCode = "E3";
        } else if (response.body() == null) {
            errMsg = "" + responseCode;
            errCode = "E2";
        }

        NetApmData netApmData = new NetApmData();
        netApmData.setTe(errCode);
        netApmData.setFs(errMsg);
        netApmData.setHttpCode(responseCode);
        okhttp3.Request request = response.raw().request();
        netApmData.setDomain(request.url().host());
        netApmData.setRequestInfo(request.method() + " " + request.url());
        netApmData.setResponseInfo(responseCode + " " + response.message());
        return netApmData;
    }

    // =============== 请求参数构建 ===============

    /**
     * 使用配置的 salt（为空时用默认密钥）生成签名。
     */
    public static String getSign(String str) {
        // The empty salt makes getSignWithSalt fall back to tunedAppKey and then to the default
        // key.
        return getSignWithSalt(str, "");
    }

    /**
     * 指定 salt 生成签名（优先用传入 salt，为空时读配置 tunedAppKey，再为空则默认密钥）。
     */
    public static String getSignWithSalt(String str, String salt) {
        String signSalt;
        if (!TextUtils.isEmpty(salt)) {
            signSalt = salt;
        } else {
            signSalt = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
            if (TextUtils.isEmpty(signSalt)) {
                signSalt = SystemUtils.defaultKey;
            }
        }

        // The salt wraps both ends of the input. For example, salt "k" and str "a=1" hash "ka=1k".
        str = signSalt + str + signSalt;
        return Md5Hasher.hashString(str);
    }

    /**
     * 通过参数列表生成签名。
     */
    public static String getSignFromTable(String key, Hashtable<String, Object> table, String appendedStr) {
        // Keys are sorted and concatenated as key=value with no separator, then appendedStr is
        // added and the key wraps both ends. For example, {b:2, a:1}, appendedStr "x" and key "K"
        // digest "Ka=1b=2xK".
        if (table != null && table.size() >= 0) {
            StringBuilder builder = new StringBuilder();
            Set<String> e = table.keySet();
            String[] tmps = e.toArray(new String[e.size()]);
            // The comparator is natural String ordering, which compares UTF-16 code units, so "B"
            // sorts before "a".
            Arrays.sort(tmps, new Comparator<String>() {
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            for (String k : tmps) {
                builder.append(k);
                builder.append("=");
                builder.append(table.get(k));
            }
            if (!TextUtils.isEmpty(appendedStr)) {
                builder.append(appendedStr);
            }
            String secret = key + builder.toString() + key;
            // Logs the joined parameters without the surrounding key.
            DebugLog.logDebug("apicacher:getSign -> 中间字符串 ->" + builder.toString());
            return new Md5Hasher().digest(secret);
        }
        return "";
    }

    /**
     * 通过参数 Map 生成签名。
     */
    public static String getSignFromMap(String key, Map<String, Object> table, String appendedStr) {
        // Uses the same algorithm as getSignFromTable, so equal entries give equal digests in
        // either container. A null value in a map is appended as the text "null".
        if (table != null && table.size() >= 0) {
            StringBuilder builder = new StringBuilder();
            Set<String> e = table.keySet();
            String[] tmps = e.toArray(new String[e.size()]);
            Arrays.sort(tmps, new Comparator<String>() {
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            for (String k : tmps) {
                builder.append(k);
                builder.append("=");
                builder.append(table.get(k));
            }
            if (!TextUtils.isEmpty(appendedStr)) {
                builder.append(appendedStr);
            }
            String secret = key + builder.toString() + key;
            DebugLog.logDebug("apicacher:getSign -> 中间字符串 ->" + builder.toString());
            return new Md5Hasher().digest(secret);
        }
        return "";
    }

    /**
     * Copies into a HashMap<String, Object> only to match getSignFromMap's parameter type; no
     * extra string is appended.
     */
    public static String getSignWithMap(String key, Map<String, String> map) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(map);
        return getSignFromMap(key, params, null);
    }

    /**
     * The third argument is appended after the sorted pairs and inside the key wrapping. It is not
     * used as a salt the way getSignWithSalt uses one.
     */
    public static String getSignWithMapAndSalt(String key, Map<String, String> map, String appendedStr) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(map);
        return getSignFromMap(key, params, appendedStr);
    }

    /**
     * 读取配置值，空时返回默认值。
     */
    public static String getConfigOrDefault(ConfigKey configKey, String defKey) {
        // Both null and empty configured strings fall back to defKey.
        String str = ConfigManager2.getInstance().getString(configKey);
        if (!StringUtils2.isEmpty(str)) {
            return str;
        }
        return defKey;
    }

    // =============== QueryString/URL ===============

    public static String buildQueryString(Map<String, ?> params) {
        // Keys are sorted so the same map always produces the same string. Pairs are joined with
        // no separator and no URL encoding, for example {b:2, a:1} gives "a=1b=2". Empty keys are
        // skipped.
        if (params == null || params.isEmpty()) {
            return "";
        }

        // To have a consistent URL from this method, sort the properties by
        // key.
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);

        StringBuilder qs = new StringBuilder();
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            qs.append(key);
            qs.append("=");
            qs.append(params.get(key));
        }
        return qs.toString();
    }

    /**
     * A null url is returned as null. The query is joined with "&" if the url already has a "?",
     * otherwise with "?".
     */
    public static String appendQuery(String url, String query) {
        if (url == null) {
            return url;
        }

        if (url.contains("?")) {
            return url + "&" + query;
        }
        return url + "?" + query;
    }

    // =============== 文件下载 ===============

    public static boolean downloadFile(final String path, @Nullable ResponseBody body) {
        return downloadFileWithListener(path, body, null);
    }

    public static boolean downloadFileWithListener(final String path,
                                                   @Nullable ResponseBody body, DownloadListener l) {
        // A null body reports onFailed and returns false without touching the file system.
        if (body == null) {
            if (l != null) {
                l.onFailed();
            }
            return false;
        }

        File file = new File(path);
        InputStream is = null;
        OutputStream os = null;
        boolean success = false;
        try {
            // An existing file is overwritten, because FileOutputStream truncates it. If creation
            // returns false, an IllegalStateException is raised; it is not an IOException, so it
            // propagates to the caller after onFailed.
            if (!file.exists() && !file.createNewFile()) {
                if (l != null) {
                    l.onFailed();
                }
                throw new IllegalStateException(String.format("cannot create new file %s", path));
            }
            int read;
            byte[] fileReader = new byte[4096];
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            is = body.byteStream();
            os = new FileOutputStream(file);

            if (l != null) {
                l.onStart();
            }

            while (true) {
                read = is.read(fileReader);
                if (read == -1) {
                    break;
                }

                os.write(fileReader, 0, read);

                fileSizeDownloaded += read;
                if (l != null) {
                    // Progress is a whole-number percentage; for example, 2048 of 8192 bytes gives
                    // 25.
                    l.onProgress((int) (100 * fileSizeDownloaded / fileSize));
                }
                DebugLog.logDebugPair("zlx_download", "file download: " + fileSizeDownloaded + " of " + fileSize);
            }
            // Success is set and onSuccess is called only after the whole stream has been written
            // and flushed, before the streams are closed.
            os.flush();
            success = true;
            if (l != null) {
                l.onSuccess(file);
            }
        } catch (IOException e) {
            // Read, write or create errors that are IOExceptions report onFailed and return false
            // instead of propagating.
            success = false;
            if (l != null) {
                l.onFailed();
            }
        } finally {
            // Both streams are closed in finally on every path, including the propagated
            // IllegalStateException.
            IoCloseUtils.closeStream(is);
            IoCloseUtils.closeStream(os);
        }

        return success;
    }

    // =============== 内嵌类型 ===============

    /**
     * 可附带 APM 数据的返回类型需实现此接口。
     */
    public interface INetApmData {
        /**
         * Implemented by result types so executeWithApm can attach APM data to either the real
         * body or the fallback object.
         */
        void setNetApmData(NetApmData apmData);
    }

    /**
     * 边界标记字符：请求/响应中出现时打点，响应中会被去掉。
     */
    public static final String markerStart = new String("\u0736".getBytes(kotlin.text.Charsets.UTF_8), kotlin.text.Charsets.UTF_8);
    /**
     * Both markers are single characters built by a UTF-8 round trip. They are checked in request
     * bodies and removed from responses by stripMarkers.
     */
    public static final String markerEnd = new String("\u0737".getBytes(kotlin.text.Charsets.UTF_8), kotlin.text.Charsets.UTF_8);

}

/*
 * Fetches lyric data for a song hash with a signed asynchronous GET and reports the outcome
 * through a Callback. downloadLyric first runs local guards, each ending in onResult with a
 * negative code. It then builds the query, signs the headers and hands a response handler to the
 * inherited httpClient. The handler sends an HTTP status, a server status with its info text, a
 * transport error code or a local negative code to onResult, and the only path to onData runs
 * through status 200, a format check, non-empty content and a non-empty Base64 decode. Failures
 * are also reported to ApmReporter under DOWNLOAD_LYRIC.
 */
package com.zaltatro.babu.protocol;

import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.RequestSigner;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.apm3.ApmReporter;
import app.account3.Base64Codec;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.increase.protocol.ProtocolHeaders;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.framework.common.kghttp.KgAsyncHttpClient;

import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 下载歌词
 */
@Deprecated
public class DownloadLyricProtocol extends ProtocolClient {
    private static final String DOWN_LYRIC_URL = "http://lyrics.musicservice.example/download";
    
    public DownloadLyricProtocol(Context context) {
        super(context);
    }
    
    /**
     * Receives the outcome of downloadLyric: onResult for every failure path, onData only with a
     * non-empty decoded byte array.
     */
    public interface Callback {
        
        void onData(byte[] data);
        
        void onResult(int resultCode, String info, CommentListError commentListError);
    }
    
    /**
     * Null-safe wrapper for onResult; the onData call on the success path has its own null check.
     */
    private void invokeCallback(Callback callback, int resultCode, String info, CommentListError commentListError) {
        if (callback != null) {
            callback.onResult(resultCode, info, commentListError);
        }
    }
    
    @Override
    @NonNull
    public Header[] buildGetHeaders() {
        return ProtocolHeaders.getBasicHeaders();
    }
    
    /**
     * Ten transport codes with a 1000000 offset are reported as failures with the offset removed,
     * e.g. 1000404 becomes 404 under "02"; any other code goes to report unchanged with an empty
     * tag.
     */
    @Override
    public void reportError(int errorCode) {
        if (errorCode == 1000404 || errorCode == 1000502 || errorCode == 1000302 || errorCode == 1000303
                || errorCode == 1000304 || errorCode == 1000307 || errorCode == 1000401 || errorCode == 1000403
                || errorCode == 1000407 || errorCode == 1000503) {
            ApmReporter.reportFailure(ApmDataEnum.DOWNLOAD_LYRIC, "02", errorCode - 1000000, true);
        } else {
            ApmReporter.report(ApmDataEnum.DOWNLOAD_LYRIC, "", errorCode, true);
        }
    }
    
    /**
     * 下载歌词
     */
    public void downloadLyric(String hash, String accessKey, final Callback callback) {
        // 下载参数为空
        if (TextUtils.isEmpty(hash) || TextUtils.isEmpty(accessKey)) {
            // The guards run in a fixed order and stop at the first hit: -1 for an empty hash or
            // key, -2 for no network, -3 for a restricted net mode on the main thread, -4 for an
            // empty URL; all are client errors.
            invokeCallback(callback, -1, "下载歌词参数有误", CommentListError.client);
            return;
        }
        if (!DeviceInfoUtils.isNetworkConnected(context)) {
            invokeCallback(callback, -2, "", CommentListError.client);
            return;
        }
        
        // Off the main thread this check is skipped, so the request is still sent; on the main
        // thread the dialog is shown before -3 is reported.
        if (!CommonEnvManager.checkNetMode() && Looper.getMainLooper() == Looper.myLooper()) {
            SystemUtils.showDefaultDialog(context);
            invokeCallback(callback, -3, "", CommentListError.client);
            return;
        }
        
        if (TextUtils.isEmpty(DOWN_LYRIC_URL)) {
            invokeCallback(callback, -4, "请求地址有误", CommentListError.client);
            return;
        }
        
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        param.put("client", "mobi");
        param.put("", "");
        param.put("", String.valueOf(1));
        param.put("", hash);
        
        param.put("clientver", String.valueOf(SystemUtils.getVersionCode(AppState.getContext())) + "");
        // Hashtable throws NullPointerException on a null value, so every put, including the appid
        // read from ConfigManager2, needs a non-null value.
        param.put("appid", ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId));
        param.put("accesskey", accessKey);
        param.put("charset", "utf8");
        
        // The headers are signed against the request URL and only then set on httpClient, so
        // getAsync sends the signed set.
        Header[] headers = buildGetHeaders();
        headers = RequestSigner.signHeaders(headers, DOWN_LYRIC_URL);
        httpClient.setHeaders(headers);
        httpClient.getAsync(new ConfigKey(""), DOWN_LYRIC_URL, param,
                new KgAsyncHttpClient.KgAsynResponseHandler() {
                    @Override
                    public void onSuccess(int responseCode, String content) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebug("DownloadLyricProtocol onSuccess content:" + content);
                        }
                        // 检验状态
                        if (!(responseCode == HttpStatus.SC_OK || responseCode == HttpStatus.SC_PARTIAL_CONTENT)) {
                            // Any code other than 200 or 206, e.g. 304, is logged to APM and
                            // returned through onResult as the result code with a server error.
                            ApmReporter.reportFailure(ApmDataEnum.DOWNLOAD_LYRIC, "02", responseCode, true);
                            invokeCallback(callback, responseCode, "", CommentListError.server);
                        } else {
                            try {
                                // Tokenizing and re-serializing normalizes the body; if that
                                // throws, content keeps the raw text and the JSONObject parse
                                // below decides, with a failure there giving -5.
                                Object obj = new JSONTokener(content).nextValue();
                                content = obj.toString();
                            } catch (OutOfMemoryError e) {
                            } catch (Exception e) {
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // optInt yields 0 for a missing status, so that case takes the
                                // else branch and is passed on as status 0 along with the info
                                // text.
                                int status = jsonObject.optInt("status");
                                if (status == 200) {
                                    String codingFormat = jsonObject.optString("");
                                    
                                    String lyricContent = jsonObject.optString("content");
                                    if (TextUtils.isEmpty(codingFormat) || !"".equals(codingFormat)) {
                                        invokeCallback(callback, -6, "歌词文件格式错误", CommentListError.server);
                                        return;
                                    }
                                    
                                    if (TextUtils.isEmpty(lyricContent)) {
                                        invokeCallback(callback, -7, "歌词内容为空", CommentListError.server);
                                        return;
                                    }
                                    
                                    // A null or empty decode result ends with -8, so onData never
                                    // receives an empty array.
                                    byte[] decodeContent = Base64Codec.decode(lyricContent);
                                    if (decodeContent == null || decodeContent.length == 0) {
                                        invokeCallback(callback, -8, "", CommentListError.server);
                                        return;
                                    }
                                    
                                    if (callback != null) {
                                        callback.onData(decodeContent);
                                    }
                                } else {
                                    String info = jsonObject.optString("info");
                                    invokeCallback(callback, status, info, CommentListError.server);
                                    // Here the callback runs before the APM report, as in
                                    // onFailure, where it runs before reportError.
                                    ApmReporter.reportStatusFailure(ApmDataEnum.DOWNLOAD_LYRIC, "02", status, true);
                                }
                            } catch (Exception e) {
                                // Any exception in this block, including one thrown from a
                                // callback, becomes -5.
                                invokeCallback(callback, -5, "下载歌词失败", CommentListError.server);
                            }
                        }
                    }
                    
                    @Override
                    public void onFailure(int errorCode, String content) {
                        // The client's error code and content pass straight to onResult, and then
                        // reportError classifies the code for APM.
                        invokeCallback(callback, errorCode, content, CommentListError.server);
                        reportError(errorCode);
                    }
                });
    }
}

/*
 * Sends one request and returns its outcome as a compact JSON string built from a RequestResult.
 * When a TriggerHandler is set, the handler's callback answers instead of the network, and its
 * reply must be JSON with non-null code and data and a non-empty data. Without a handler, a
 * non-empty configured host is copied into ServerConfig, the request is POSTed as UTF-8 JSON and a
 * status-200 body is read in full. Other statuses and exceptions map to fixed error codes, so
 * callers always parse the same key layout.
 */
package com.ixtatix.star.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ixtatix.star.annotation.Keep2;
import com.ixtatix.star.config.ConfigHolder;
import com.ixtatix.star.dispatch.CallbackDispatcher;
import com.ixtatix.star.http.ConnectionWrapper;
import com.ixtatix.star.http.RequestResult;
import com.ixtatix.star.io.StreamUtils;
import com.ixtatix.star.log.Logger2;
import com.ixtatix.star.server.ServerConfig;
import com.ixtatix.star.trigger.TriggerHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiClient {

    /**
     * 请求超时错误
     */
    private static final String NET_ERROR_CONNECT_TIMEOUT = "451";

    /**
     * 服务器返回错误
     */
    private static final String NET_ERROR_STATUS_ERROR = "452";

    /**
     * Code for any failure not matched by a more specific handler, caught by the final Throwable
     * clause.
     */
    private static final String EXCEPTION_CODE_CONNECT_ERROR = "499";

    /**
     * 权限异常
     */
    private static final String EXCEPTION_CODE_SECURITY_ERROR = "199";

    /**
     * When non-null, requestJson answers from this handler instead of the network; volatile so a
     * handler set on one thread is seen by request threads.
     */
    public static volatile TriggerHandler triggerHandler;

    /**
     * Keys of the returned JSON: is holds 1 or 0 for success, bd the body, ic, rc and em the
     * identifier, result code and error message, and nct the elapsed time.
     */
    private static final String KEY_IS_TRIGGER = "is";
    private static final String KEY_BODY = "bd";
    private static final String KEY_IC = "ic";
    private static final String KEY_RC = "rc";
    private static final String KEY_EM = "em";
    private static final String KEY_NCT = "nct";

    @Keep2
    public static String requestJson(int tId, String request) {

        if (triggerHandler != null) {
            //设置了trigger时返回trigger的数据，不走真正的网络请求

            String json = "";

            RequestResult requestResult = null;
            boolean isSuccess;

            // Only the time spent in the trigger callback is measured, and it is reported only on
            // success.
            long startTime = System.currentTimeMillis();
            String triggerResult = triggerHandler.callback.trigger(request);
            long netCostTime = System.currentTimeMillis() - startTime;

            if (TextUtils.isEmpty(triggerResult)) {
                // response为空
                isSuccess = false;
                // Trigger error codes: 1004 for an empty reply, 1001 for non-JSON or missing code
                // or data, 1002 for empty data and 1003 for a failure after both keys were found.
                // Each is reported with status 200 and the raw reply.
                requestResult = new RequestResult(false, "1004", 200, "");
            } else {
                // 解析异常时使用的错误码
                String errorCode = "1001";
                try {
                    JSONObject jsonObject = new JSONObject(triggerResult);

                    // 服务器返回的错误码字段 code  和  触发结果data字段都存在
                    boolean existCode = jsonObject.has("code") && jsonObject.opt("code") != null;
                    boolean existData = jsonObject.has("data") && jsonObject.opt("data") != null;

                    if (!existCode || !existData) {
                        // json 不包含code 和 data字段
                        isSuccess = false;
                        requestResult = new RequestResult(false, "1001", 200, triggerResult);
                    } else {
                        // From here on, a parse failure is reported as 1003 instead of 1001.
                        errorCode = "1003";
                        //取出data字段内容， data字段内容 为真实的触发内容
                        String data = new JSONObject(triggerResult).optString("data");
                        if (TextUtils.isEmpty(data)) {
                            isSuccess = false;
                            requestResult = new RequestResult(false, "1002", 200, triggerResult);
                        } else {
                            isSuccess = true;
                            boolean dataHasCode;
                            try {
                                // data may be a plain string rather than an object. For example,
                                // {"code":0,"data":{"code":1}} returns {"code":1}, while
                                // {"code":0,"data":"abc"} fails this parse and returns the whole
                                // reply.
                                dataHasCode = new JSONObject(data).has("code");
                            } catch (JSONException e) {
                                dataHasCode = false;
                            }
                            // data 含 code 字段时返回 data，否则返回完整结果
                            json = dataHasCode ? data : triggerResult;
                        }
                    }

                } catch (Exception ignore) {
                    isSuccess = false;
                    requestResult = new RequestResult(false, errorCode, 200, triggerResult);
                }
            }

            if (isSuccess) {
                // Failure branches have already built their result, so a new one is made only for
                // success, carrying the chosen JSON and the callback's duration.
                requestResult = new RequestResult(true, json, netCostTime);
            }

            // A failing put skips the remaining keys, but the partly filled object is still
            // returned.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_IS_TRIGGER, requestResult.success ? 1 : 0);
                jsonObject.put(KEY_BODY, requestResult.body);
                jsonObject.put(KEY_IC, requestResult.identifier);
                jsonObject.put(KEY_RC, requestResult.resultCode);
                jsonObject.put(KEY_EM, requestResult.errorMessage);
                jsonObject.put(KEY_NCT, requestResult.netCostTime);
            } catch (Exception ignore) {
            }

            return jsonObject.toString();
        } else {

            String host = ConfigHolder.host;

            if (!TextUtils.isEmpty(host)) {
                ServerConfig.setHost(host);
            }

            HttpURLConnection connection = null;
            boolean isSuccess = false;
            // Stays -1 when no response code was read, for example when connecting fails.
            int status = -1;
            String content = "";

            String errorCode = "";

            // uptimeMillis is monotonic, so a wall-clock change cannot distort the measured
            // network cost.
            long startTime = SystemClock.uptimeMillis();

            try {
                URL url = new URL("");
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                // 30 s to connect and 10 s per read; redirects are not followed, so a 3xx reply is
                // handled as a status error.
                connection.setConnectTimeout(30 * 1000);
                connection.setReadTimeout(10 * 1000);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);

                // The request text becomes the UTF-8 body of the POST; getOutputStream already
                // opens the connection, so the later connect call adds nothing.
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");

                writer.write(request);
                writer.flush();

                connection.connect();

                ConnectionWrapper wrapper = new ConnectionWrapper(connection);

                // The wrapper is handed to the dispatcher before the response code is read, which
                // blocks until the server answers.
                CallbackDispatcher.getInstance().execute(wrapper);

                status = connection.getResponseCode();
                // Only status 200 counts as success; every other status becomes 452, with the
                // server's reason phrase in the content.
                if (status == HttpURLConnection.HTTP_OK) {

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                    // The body is copied in 1 KB chunks until read returns -1 and then decoded in
                    // one go, so a multi-byte UTF-8 character split across chunks stays intact.
                    byte[] buffer = new byte[1024];
                    int len;
                    InputStream inputStream = connection.getInputStream();
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    content = byteArrayOutputStream.toString("UTF-8");
                    StreamUtils.closeQuietly(byteArrayOutputStream);
                    StreamUtils.closeQuietly(inputStream);
                    isSuccess = true;
                } else {
                    isSuccess = false;
                    errorCode = NET_ERROR_STATUS_ERROR;
                    content = "response status code != 2XX. msg: " + connection.getResponseMessage();
                }
            } catch (ConnectException e) {
                isSuccess = false;
                // A failed connect attempt maps to 451.
                errorCode = NET_ERROR_CONNECT_TIMEOUT;
                content = "https connect timeout: " + e.getMessage();
            } catch (SecurityException ex) {
                ex.printStackTrace();
                Logger2.logMessage("NET", "no network permission,please add in AndroidManifest: <uses-permission android:name=\"android.permission.INTERNET\" /> ");
                isSuccess = false;
                errorCode = EXCEPTION_CODE_SECURITY_ERROR;
                content = "security error: " + ex.getMessage();
            } catch (Throwable e) {
                // Any other throwable, including read timeouts and other I/O errors, maps to 499.
                isSuccess = false;
                errorCode = EXCEPTION_CODE_CONNECT_ERROR;
                content = "https connect error: " + e.getMessage();
            }

            RequestResult requestResult;

            // Only success carries elapsed time. Failures carry the error code, status and message
            // instead; for example, a 404 reply gives code 452 and status 404.
            if (isSuccess) {
                long netCostTime = SystemClock.uptimeMillis() - startTime;
                requestResult = new RequestResult(isSuccess, content, netCostTime);
            } else {
                requestResult = new RequestResult(isSuccess, errorCode, status, content);
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_IS_TRIGGER, requestResult.success ? 1 : 0);
                jsonObject.put(KEY_BODY, requestResult.body);
                jsonObject.put(KEY_IC, requestResult.identifier);
                jsonObject.put(KEY_RC, requestResult.resultCode);
                jsonObject.put(KEY_EM, requestResult.errorMessage);
                jsonObject.put(KEY_NCT, requestResult.netCostTime);
            } catch (JSONException ignored) {
            }

            return jsonObject.toString();
        }

    }
}

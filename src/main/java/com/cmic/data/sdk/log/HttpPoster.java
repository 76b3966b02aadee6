/*
 * Posts one JSON log payload over HTTPS and converts the server reply into an integer result code,
 * which defaults to 2 on any failure or non-200 status. Request headers carry the app id from
 * AppConfig, the caller's trace id and a timestamp from CommonUtils. The reply body is parsed as
 * JSON, and a configlist object, when present, replaces the two upload URLs kept in
 * TYRZDataAgent's store. Exceptions are caught and logged through SdkLogger, so callers see only
 * the returned code.
 */
package com.cmic.data.sdk.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * HTTP 上报器 - 负责发送日志到服务器
 */
@SdkMark(code = 108)
public class HttpPoster {

    static {
        SdkLoadIndicator_108.trigger();
    }

    /**
     * 发送 POST 请求
     *
     * @param urlString 请求 URL
     * @param traceId   日志唯一标识
     * @param data      请求数据
     * @return 服务器返回的 resultcode，失败时为 2
     */
    protected static int httpPost(String urlString, String traceId, String data) {

        SdkLogger.logError("TYRZDataAgent", "traceId :" + traceId);
        SdkLogger.logError("TYRZDataAgent", "run into httppost :" + urlString + "   ,data" + data);
        HttpsURLConnection connection = null;
        // Stays 2 unless the status is HTTP 200; in that case it becomes the reply's resultcode,
        // or 2 when that key is absent.
        int resultCode = 2;

        try {
            SdkLogger.logError("HttpUtilRun", "post start");
            
            URL url = new URL(urlString);
            // A URL whose scheme does not yield an HttpsURLConnection makes this cast throw
            // ClassCastException, which the general handler catches, so the method returns 2.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            // The body is encoded before the headers are set so that Content-length matches the
            // exact UTF-8 size; for example, two Chinese characters encode to 6 bytes.
            byte[] bytes = data.getBytes("UTF-8");

            // 设置请求头
            connection.setRequestProperty("Content-length", "" + bytes.length);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.addRequestProperty("interfaceVersion", "2.0");
            connection.addRequestProperty("appId", AppConfig.getAppId());
            connection.addRequestProperty("traceId", traceId);
            connection.addRequestProperty("timestamp", CommonUtils.getTimestamp());
            connection.setRequestProperty("protocolVersion", "1.0");

            // 写入请求体
            OutputStream os = connection.getOutputStream();
            os.write(bytes, 0, bytes.length);
            os.flush();
            os.close();

            // 读取响应
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuffer buffer = new StringBuffer("");
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is re-encoded with the platform charset and decoded as UTF-8. The line
                // breaks removed by readLine are not restored, and JSON parsing does not need
                // them.
                buffer.append(new String(line.getBytes(), "utf-8"));
            }

            String result = buffer.toString();

            // 解析响应
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.has("configlist")) {
                JSONObject configList = jsonObj.getJSONObject("configlist");
                // Missing keys inside configlist are stored as empty strings, which overwrite any
                // earlier URLs.
                TYRZDataAgent.store.put("postsyslogURL", configList.optString("postsyslogURL", ""));
                TYRZDataAgent.store.put("posteventlogURL", configList.optString("posteventlogURL", ""));
            }

            reader.close();
            connection.disconnect();
            int responseCode = connection.getResponseCode();

            SdkLogger.logError("HttpUtilRun", "post end result=" + result);
            
            if (HttpsURLConnection.HTTP_OK == responseCode) {
                // A non-numeric resultcode makes parseInt throw NumberFormatException; the general
                // handler catches it, so the method returns 2.
                resultCode = Integer.parseInt(jsonObj.optString("resultcode", String.valueOf(2)));
                SdkLogger.logError("TYRZDataAgent", "send success");
            }

        } catch (IOException e) {
            SdkLogger.logError("HttpUtilRun", e.toString());
        } catch (Exception e) {
            SdkLogger.logError("HttpUtilRun", e.toString());
        } finally {
            // Runs on every path. Closing the stream and disconnecting each have their own try, so
            // a failure in one still lets the other run.
            if (connection != null) {
                try {
                    connection.getInputStream().close();
                } catch (Exception e) {
                    SdkLogger.logError("HttpUtilRun", e.toString());
                }
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    SdkLogger.logError("HttpUtilRun", e.toString());
                }
            }
        }
        
        SdkLogger.logError("HttpUtilRun", "run out httppost : resultcode:" + resultCode);
        return resultCode;
    }
}

/*
 * Records a lyric problem as JSON built from the lyric holder and the playback state. When the
 * invalid-lyric switch is on, it uploads the lyric file with its metadata on a background task.
 * The send mode for the upload config key decides whether that upload goes out as a stats entity,
 * a direct network request, or both. A separate method files a type-12 exception report, which is
 * always retryable.
 */
package app.errorreport;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import app.context2.AppState;
import app.cscc.CsccPolicy;
import app.realtime.ConfigManager2;
import exception.report.ExceptionData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class LyricUploader {
    /**
     * Static bridge that lets the background runnable reach the private upload method.
     */
    static void startUpload(LyricUploader lyricUploader, LyricHolder lyricHolder, JSONObject jSONObject) {
        lyricUploader.uploadLyric(lyricHolder, jSONObject);
    }

    /**
     * Runs on the executor thread. JSON failures are reported, and any other exception is only
     * logged when debug logging is on, so a failed upload never reaches the caller.
     */
    private void uploadLyric(LyricHolder lyricHolder, JSONObject jSONObject) {
        Hashtable<String, String> hashtable = new Hashtable<>(2);
        try {
            // The lookup URL embeds the raw song name and lyric hash, and the whole string is then
            // encoded.
            String encodeUrl = UrlUtils.encodeUrl("http://lyric-host.example/new/app/i/krc.php?cmd=200&songName=" + jSONObject.get("songName") + "&lyricHash=" + lyricHolder.lyricHash);
            SongInfo2 commonEntity = SystemUtils.getCommonEntity(AppState.getContext());
            StringUtils2.getBytes(commonEntity.getLyricUrl());
            hashtable.put("lyricname", UrlUtils.encodeUrl(lyricHolder.lyricPath));
            hashtable.put("lyrichash", lyricHolder.lyricHash);
            hashtable.put("songname", UrlUtils.encodeUrl(jSONObject.getString("songName")));
            // getString throws JSONException if buildLyricJson could not store hash or duration,
            // which ends the upload here.
            hashtable.put("songhash", jSONObject.getString("hash"));
            hashtable.put("duration", jSONObject.getString("duration"));
            hashtable.put("url", encodeUrl);
            hashtable.put("ver", commonEntity.getHashValue());
            LyricUploadRequest lyricUploadRequest = new LyricUploadRequest(hashtable, lyricHolder.lyricPath);
            ConfigKey configKey = lyricUploadRequest.getConfigKey();
            // Send mode 1 sends only the stats entity, 0 sends only the direct request, and 2
            // sends both; any other value sends nothing.
            int sendMode = CsccPolicy.getSendMode(configKey);
            if (sendMode == 1 || sendMode == 2) {
                byte[] bArr;
                // Only a POST entity is serialized; the whole body is buffered in memory, and it
                // stays null if writing fails.
                if (lyricUploadRequest.getRequestType().equalsIgnoreCase("POST")) {
                    HttpEntity postRequestEntity = lyricUploadRequest.getPostRequestEntity();
                    if (postRequestEntity != null) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        try {
                            postRequestEntity.writeTo(byteArrayOutputStream);
                            bArr = byteArrayOutputStream.toByteArray();
                        } catch (IOException e) {
                            DebugLog.reportException(e);
                            bArr = null;
                        }
                    } else {
                        bArr = null;
                    }
                } else {
                    bArr = null;
                }
                StatisticsDispatcher.sendEntity(new CsccEntity(configKey.name, null, lyricUploadRequest.getRequestType(), lyricUploadRequest.getGetRequestParams(), bArr, false, true), false);
            }
            if (sendMode == 0 || sendMode == 2) {
                NetworkManager.getInstance().request(lyricUploadRequest, null);
            }
        } catch (JSONException e2) {
            DebugLog.reportException(e2);
        } catch (Exception e3) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("lyricfile", "异常歌词上传失败，失败原因：" + e3.getMessage());
            }
        }
    }

    /**
     * Builds the JSON synchronously and returns it even when the upload is disabled or some fields
     * could not be stored. Put errors are swallowed, which leaves those keys absent.
     */
    public String buildLyricJson(final LyricHolder lyricHolder) {
         final JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("num", lyricHolder.num);
                jSONObject.put("line", lyricHolder.line);
                jSONObject.put("lyricSize", lyricHolder.lyricSize);
                jSONObject.put("lyricName", lyricHolder.lyricPath);
                jSONObject.put("lyricHash", lyricHolder.lyricHash);
                jSONObject.put("hash", PlaybackServiceUtil.getCurrentPlayUrl());
                jSONObject.put("songName", PlaybackServiceUtil.getServiceInfo());
                jSONObject.put("duration", PlaybackServiceUtil.getPlayPosition2());
            } catch (Exception e) {
            }
            // The background upload reads this same JSONObject on another thread, so it must not
            // be changed after this point.
            if (ConfigManager2.getInstance().getBoolean(KGConfigKeys.InvalidLyricSwitch)) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        LyricUploader.startUpload(LyricUploader.this, lyricHolder, jSONObject);
                    }
                });
            }
            return jSONObject.toString();
        }

    /**
     * ExceptionReportTask always retries type 12.
     */
    public void reportError(int oid, String str) {
        ExceptionData exceptionData = new ExceptionData(12, oid);
        exceptionData.setContent(str);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("大头像异常上报 content:" + str + "  eid:" + oid);
        }
        StatisticsDispatcher.dispatchAsync(new ExceptionReportTask(AppState.getContext(), exceptionData));
    }
}

package app.network.stats;

import android.text.TextUtils;

import com.zaltatro.android.app.file.UploadFileTask;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.msgcenter.protocol.UploadAuthProtocol;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

import java.io.File;

import abtest.AbTestConfig;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

/**
 * Uploads a log file of the client (feedback attachment, cloud log, retry statistics, command
 * logs) for one log type. With UploadFileTask.enabled the file goes as a queued UploadFileTask and
 * the listener reports the outcome; otherwise it is a multipart POST to the file upload url that
 * blocks the caller and the returned result reports it.
 */
public class FileUploader {

    /** The outcome of one upload; a new one is a failure until a field says otherwise. */
    public static class UploadResult2 {
        /** 1 when the upload succeeded, 0 when it failed. */
        public int resultCode;
        /** The server's or the task's error code of a failed upload. */
        public int errorCode;
        /** The server's status of the answer (1 = accepted). */
        public int code;
        /** The name (url) the server keeps the uploaded file under. */
        public String fileName;

        public boolean isSuccess() {
            return resultCode == 1 || code == 1;
        }
    }

    private static final String FOLDER = "usertracelog";

    private final int logType;
    private final int source;

    public FileUploader(int logType, int source) {
        this.logType = logType;
        this.source = source;
    }

    public UploadResult2 upload(String filePath) {
        return upload(filePath, null);
    }

    public UploadResult2 uploadFile(String filePath, UploadFileTask.UploadFileTaskListener listener) {
        return upload(filePath, listener);
    }

    /**
     * A missing file gives a failed result at once. In task mode the returned result stays a
     * failure whatever the task does: the listener reports the outcome.
     */
    public UploadResult2 upload(String filePath, UploadFileTask.UploadFileTaskListener listener) {
        UploadResult2 result = new UploadResult2();
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            return result;
        }
        if (UploadFileTask.enabled) {
            String[] names = AbTestConfig.splitName(new File(filePath));
            UploadAuthProtocol.UploadAuthResult auth = new UploadAuthProtocol().requestUploadAuth(FOLDER, names[0] + names[1], "POST", 3);
            UploadFileTask task = new UploadFileTask(FOLDER, auth != null ? auth.authorization : null, filePath);
            task.setTaskListener(listener);
            TaskExecutor.getInstance().execute(task);
            return result;
        }
        UploadResponse response = new UploadResponse();
        try {
            NetworkManager.getInstance().request(new UploadRequest(filePath), (ResponsePackage) response);
            response.getResponseData(result);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return result;
    }

    private class UploadRequest extends RequestBase {
        private final String filePath;

        UploadRequest(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public String getUrl() {
            return ConfigManager2.getInstance().getConfig(CommonConfigKeys.fileUploadUrl);
        }

        @Override
        public String getGetRequestParams() {
            return "?logtype=" + logType + "&source=" + source + "&userid=" + CommonEnvManager.getUserId();
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("file", new FileBody(new File(filePath)));
            return entity;
        }

        @Override
        public String getRequestModuleName() {
            return "FileUploader";
        }
    }

    /** {"status":1,"url":...} is a success; any other answer leaves the result a failure. */
    private static class UploadResponse extends BaseProtocolResponse<UploadResult2> {
        @Override
        public void getResponseData(UploadResult2 result) {
            if (result == null || TextUtils.isEmpty(mJsonString)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(mJsonString);
                result.code = json.optInt("status");
                result.resultCode = result.code == 1 ? 1 : 0;
                result.errorCode = json.optInt("error_code");
                result.fileName = json.optString("url", null);
            } catch (Exception e) {
                result.resultCode = 0;
            }
        }
    }
}

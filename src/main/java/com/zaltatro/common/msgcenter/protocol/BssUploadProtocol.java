package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.msgcenter4.SocialState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import netapm.NetApmData;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Uploads one file to the BSS storage of chat messages with an authorization from
 * UploadAuthProtocol. A signed request (the type-3 authorization) goes to the upload_new address.
 * The answer is a SocialState: status 1 with the stored file's url, path and domain in its detail;
 * any failure gives status 0 and getResponse() describes it.
 */
public abstract class BssUploadProtocol {
    private final int connectTimeout;
    private final int readTimeout;
    private boolean signRequest;
    private boolean sendUserInfo;
    private boolean enabled = true;
    private NetApmData response;

    protected BssUploadProtocol(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /** The media type the file is sent as. */
    protected abstract String getContentType();

    public void setSignRequest(boolean signRequest) {
        this.signRequest = signRequest;
    }

    /** Also sends the user id and token with the file. */
    public void setSendUserInfo(boolean sendUserInfo) {
        this.sendUserInfo = sendUserInfo;
    }

    /** A disabled protocol uploads nothing and answers status 0. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** What went wrong in the last upload, or null before any upload. */
    public NetApmData getResponse() {
        return response;
    }

    /** Uploads the file at path under its own name and extension. */
    public SocialState uploadFilePath(String path, String bucket, String authorization) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot + 1) : "";
        return uploadFileExtended(file, bucket, authorization, name, extension);
    }

    public SocialState uploadFileExtended(File file, String bucket, String authorization, String fileName, String extension) {
        SocialState state = new SocialState();
        response = new NetApmData();
        if (!enabled || file == null || !file.exists()) {
            response.setErrorType("local");
            return state;
        }
        ConfigKey urlKey = signRequest ? CommonConfigKeys.listenKugroup2BssUploadNew : CommonConfigKeys.listenKugroup2BssUpload;
        String url = ConfigManager2.getInstance().getConfigValue(urlKey);
        if (TextUtils.isEmpty(url)) {
            response.setErrorType("url");
            return state;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("bucket", bucket == null ? "" : bucket)
                .addFormDataPart("extendname", extension == null ? "" : extension)
                .addFormDataPart("filename", fileName == null ? file.getName() : fileName)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(getContentType()), file));
        if (sendUserInfo) {
            body.addFormDataPart("userid", String.valueOf(CommonEnvManager.getUserId()));
            body.addFormDataPart("token", CommonEnvManager.getUnicomAccountTokenOrName());
        }
        Request request = new Request.Builder().url(url)
                .header("Authorization", authorization == null ? "" : authorization)
                .post(body.build()).build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        Response httpResponse = null;
        try {
            httpResponse = client.newCall(request).execute();
            state.setStatusCode(httpResponse.code());
            if (!httpResponse.isSuccessful() || httpResponse.body() == null) {
                response.setErrorType("http");
                response.setErrorCode(httpResponse.code());
                return state;
            }
            JSONObject json = new JSONObject(httpResponse.body().string());
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                SocialState.DetailInfo detail = state.getDetail();
                detail.setUrl(data.optString("url"));
                detail.setPath(data.optString("path"));
                detail.setDomain(data.optString("domain"));
            }
            state.setStatus(json.optInt("status"));
            if (state.getStatus() != 1) {
                response.setErrorType("server");
                response.setErrorCode(json.optInt("error_code"));
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            response.setErrorType(e.getClass().getSimpleName());
        } finally {
            if (httpResponse != null) {
                httpResponse.close();
            }
        }
        return state;
    }
}

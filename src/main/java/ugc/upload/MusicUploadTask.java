/*
 * Uploads a music file to a server in two kinds of request that share one NetworkManager, set up
 * in the constructor with 60-second connect and read timeouts. uploadWhole sends a GET carrying
 * the file's hash, size and client version, and uploadChunk reads a byte range of the file and
 * POSTs it as a multipart form to the music's upload URL. Both parse the JSON reply through
 * UploadResponse into a new UploadInfo, storing the server's status, error text, offset and size.
 * Network or parse failures are reported and logged rather than thrown, so the caller gets an
 * UploadInfo left at its defaults.
 */
package ugc.upload;

import com.zaltatro.android.ugc.apm.UgcNetApmData;
import com.zaltatro.android.ugc.enity.UgcMusic;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;
import app.user.CommonEnvManager;
import apm.ApmResponseHandler;
import netapm.NetApmData;

/**
 * UGC上传
 */
public class MusicUploadTask extends UgcUploadBase {
    /**
     * Length of the file at the music's path, read once at construction; java.io.File.length gives
     * 0 for a missing file, and that 0 is then sent with every request.
     */
    public long fileSize;
    private UgcMusic music;
    private Charset charset;

    public MusicUploadTask(UgcMusic music) {
        super(NetworkManager.getInstance());
        // Both timeouts are 60000 ms and are set on the manager handed to the base class.
        networkManager.setConnectTimeout(60000);
        networkManager.setReadTimeout(60000);
        this.music = music;
        this.fileSize = new File(music.getPath()).length();
        charset = Charset.forName("UTF-8");
    }

    /**
     * Builds a GET request with cmd 6 and no body, runs it, and copies the JSON reply into the
     * returned UploadInfo.
     */
    public UploadInfo uploadWhole() {
        UploadInfo uploadInfo = new UploadInfo();

        RequestBase packageInfo = new UploadUrlRequest(music.getDisplayName());
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("cmd", String.valueOf(6));
        params.put("hash", music.getHash());
        params.put("fileSize", fileSize);

        params.put("clientVer", SystemUtils.getVersionCode(AppState.getContext()));
        packageInfo.setParams(params);

        UploadResponse res = new UploadResponse();

        try {
            networkManager.request(packageInfo, (ResponsePackage) res);
            res.getResponseData(uploadInfo);
        } catch (Exception ex) {
            DebugLog.reportException(ex);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("UGC-TAG", "FileUploadProcetol.upload.end" + ex.getMessage());
            }
        }
        // Assigned outside the try so that even a failed request returns the network metrics
        // gathered by onRecord.
        uploadInfo.apmData = res.getApmData();

        return uploadInfo;
    }

    /**
     * Both offset and size are cast to int before the read, so they must stay within int range.
     * For example, offset 0 and size 1048576 send the file's first 1048576 bytes with offset 0 in
     * the form.
     */
    public UploadInfo uploadChunk(long size, long offset) {
        UploadInfo uploadInfo = new UploadInfo();

        MultipartEntity multipartEntity = new MultipartEntity();

        try {
            byte[] data = FileUtil.readBytes(music.getPath(), (int) offset, (int) size);

            multipartEntity.addPart("cmd", new StringBody(String.valueOf(2), charset));
            multipartEntity.addPart("hash", new StringBody(music.getHash(), charset));
            // The key part is an MD5 of the file hash joined to a fixed suffix.
            multipartEntity.addPart("key", new StringBody(new Md5Hasher().md5(music.getHash() + "YOUR_UPLOAD_KEY_SALT"), charset));
            // The file name is built from name and extension, then URL-encoded, and becomes the
            // file part's file name.
            multipartEntity.addPart("file", new ByteArrayBody(data, UrlUtils.encodeUrl(music.getName() + "." + music.getExtname())));

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UGC-TAG", music.getName() + "." + music.getExtname());
            }

            multipartEntity.addPart("uid", new StringBody(String.valueOf(CommonEnvManager.getUserId()), charset));
            multipartEntity.addPart("fileSize", new StringBody(String.valueOf(fileSize), charset));
            multipartEntity.addPart("type", new StringBody(String.valueOf(15), charset));
            multipartEntity.addPart("offset", new StringBody(String.valueOf(offset), charset));
            multipartEntity.addPart("clientVer", new StringBody(String.valueOf(SystemUtils.getVersionCode(AppState.getContext())), charset));
        } catch (Exception ex) {
        }

        MultipartUploadRequest requestPackage = new MultipartUploadRequest(music.getUploadUrl(), multipartEntity);
        ResponsePackage responsePackage = new UploadResponse();

        try {
            networkManager.request(requestPackage, responsePackage);
            responsePackage.getResponseData(uploadInfo);
        } catch (Exception ex) {
            DebugLog.reportException(ex);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("UGC-TAG", "FileUploadProcetol.upload.end" + ex.getMessage());
            }
        }

        // Unlike uploadWhole, no apmData is attached to the result here.
        return uploadInfo;
    }

    /**
     * POST request whose URL and body are fixed at construction; uploadChunk passes the music's
     * upload URL and the multipart form.
     */
    private class MultipartUploadRequest extends RequestBase {
        private String url;
        private HttpEntity body;

        public MultipartUploadRequest(String url, HttpEntity body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return body;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getRequestModuleName() {
            return "UGCUpload";
        }
    }

    /**
     * Bodiless GET request whose URL is the string passed in; uploadWhole passes the music's
     * display name here.
     */
    private class UploadUrlRequest extends RequestBase {
        private String url;

        public UploadUrlRequest(String url) {
            this.url = url;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public String getRequestModuleName() {
            return "UGCUpload";
        }
    }

    class UploadResponse extends ApmResponseHandler<UploadInfo> {
        private UgcNetApmData apmData = new UgcNetApmData();

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        /**
         * Copies network type, error code, HTTP code, server IP and request time into apmData; a
         * null record leaves earlier values as they were.
         */
        @Override
        public void onRecord(NetApmData data) {
            if (data != null) {
                apmData.setNetType(data.getNetType());
                apmData.setErrorCode(data.getErrorCode());
                apmData.setHttpCode(data.getHttpCode());
                apmData.setServerIp(data.getServerIp());
                apmData.setRequestTime(data.getRequestTime());
            }
        }

        @Override
        public void getResponseData(UploadInfo uploadInfo) {
            try {
                JSONObject object = new JSONObject(responseText);
                uploadInfo.status = object.optInt("status");
                uploadInfo.message = object.optString("error");
                uploadInfo.uploadedSize = object.optLong("offset");
                uploadInfo.chunkSize = object.optLong("size");
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }

        public UgcNetApmData getApmData() {
            return apmData;
        }

    }
}

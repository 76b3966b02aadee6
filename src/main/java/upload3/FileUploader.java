/*
 * Uploads a local file in one of two ways, picked by UploadFileTask.enabled: either it gets an
 * upload authorization and runs an UploadFileTask in the background, or it sends a signed
 * multipart POST at once and parses the JSON reply into an UploadResult2. UploadRequest builds the
 * signed URL and supplies the multipart entity. UploadResponseHandler turns the body's status
 * field into a success flag and optional URL. Every method first asks SwordProxy whether it can
 * handle the call when SwordSwitches.switches1 is set, and returns the proxy's result if
 * isSupported is true.
 */
package upload3;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.file.UploadFileTask;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.msgcenter.protocol.UploadAuthProtocol;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import abtest.AbTestConfig;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class FileUploader {
    /**
     * Holds the outcome of one upload: a success flag, which stays false unless set, and the URL
     * the server returned on success.
     */
    public static class UploadResult2 {
        private boolean success;
        private String url;

        /**
         * Called getUrl3 rather than getUrl; the value is only filled in when the response
         * reported status 1 and contained a url field.
         */
        public String getUrl3() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 71725954911755L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return url;
        }

        public boolean isSuccess() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 71717364977161L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return success;
        }

        public void setUrl(String str) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 71730249879052L).isSupported) {
                return;
            }
            url = str;
        }

        public void setSuccess(boolean z) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(z, this, 71721659944458L).isSupported) {
                return;
            }
            success = z;
        }
    }

    /**
     * 上传请求的封装
     */
    private static class UploadRequest extends RequestBase {
        /**
         * The machineId, appVersion and timestamp fields are set once in the constructor and feed
         * both the signature and the query string, so they must stay unchanged after construction.
         */
        private String machineId;
        //签名值
        private String sign;
        private String timestamp;
        private String appKey;
        private int appVersion;
        /**
         * Appended to the sorted parameter string before hashing, and never sent in the URL
         * itself.
         */
        private String signSecret;
        private String filePath;
        private Context context;
        private CustomMultiPartEntity entity;

        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 71768904585229L);
                if (proxyResult.isSupported) {
                    return (ConfigKey) proxyResult.result;
                }
            }
            return KGConfigKeys.listenUtilmoduleUrlHtml5uploadfile;
        }

        /**
         * Takes one timestamp and computes the signature at construction time, so getUrl always
         * sends the same _t value that was signed.
         */
        public UploadRequest(String str, Context context, CustomMultiPartEntity customMultiPartEntity) {
            this.appKey = "YOUR_API_KEY";
            this.signSecret = "YOUR_SIGN_SECRET";
            this.timestamp = System.currentTimeMillis() + "";
            this.filePath = str;
            this.context = context;
            this.entity = customMultiPartEntity;


            // machineId is taken from the channel id, not a device identifier, and is sent as the
            // mid parameter.
            appVersion = SystemUtils.getVersionCode(context);
            machineId = SystemUtils.getChannelId(this.context);

            // These four entries must match the parameters getUrl appends (_t, apikey, mid, ver),
            // or the server-side signature check will not agree.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("apikey", appKey);
            hashMap.put("mid", machineId);
            hashMap.put("ver", appVersion + "");
            hashMap.put("_t", timestamp);

            // 创建签名
            sign = createSign(hashMap);
        }

        /**
         * Concatenates each key with its value in sorted key order, appends the secret, and
         * returns the lowercase MD5 hex digest.
         */
        private String createSign(HashMap<String, String> map) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(map, this, 71764609617932L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            StringBuilder builder = new StringBuilder();
            // String ordering puts '_' before lowercase letters, so the input becomes "_t" +
            // timestamp + "apikey" + key + "mid" + mid + "ver" + version, followed by the secret.
            Object[] objArr = map.keySet().toArray();
            //按key排序
            Arrays.sort(objArr);
            for (Object obj : objArr) {
                builder.append(obj);
                builder.append(map.get(obj));
            }
            Md5Hasher md5 = new Md5Hasher();
            String str2 = md5.getMd5(builder + signSecret).toLowerCase();
            return str2;
        }

        @Override
        public String getGetRequestParams() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 71743134780943L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // Returns an empty string because the parameters are placed directly in the URL by
            // getUrl.
            return "";
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 71760314650635L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // The base URL is read from the realtime config under the html5 upload file key, and
            // the signed parameters are added after a '?'.
            String baseUrl = ConfigManager2.getInstance().getConfig(getConfigKey());
            StringBuilder sb = new StringBuilder(baseUrl);
            sb.append("?_t=").append(timestamp)
                    .append("&apikey=").append(appKey)
                    .append("&sign=").append(sign)
                    .append( "&mid=" + machineId)
                    .append("&ver=" + appVersion);
            return sb.toString();
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 71751724716041L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "POST";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 71747429748744L);
                if (proxyResult.isSupported) {
                    return (HttpEntity) proxyResult.result;
                }
            }
            // The caller's multipart entity is sent unchanged as the POST body, so the file
            // content comes from it and not from filePath.
            return entity;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 71756019683338L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "FlexWebview";
        }

    }

    /**
     * Parses the JSON body held in mJsonString after NetworkManager has filled it in.
     */
    private static class UploadResponseHandler extends BaseProtocolResponse<UploadResult2> {

        @Override
        public void getResponseData(UploadResult2 receiver) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(receiver, this, 71777494519823L).isSupported) {
                return;
            }
            // A missing "status" field makes getString throw, and the catch below records that as
            // a failure.
            if (receiver != null && !TextUtils.isEmpty(mJsonString)) {
                try {
                    final JSONObject jsonObject = new JSONObject(mJsonString);
                    String str = jsonObject.getString("status");
                    if (str == null) {
                        return;
                    }
                    // Status "1" means success; the url is optional, so a success can still leave
                    // getUrl3 returning null.
                    if ("1".equalsIgnoreCase(jsonObject.getString("status"))) {
                        //上传成功
                        receiver.setSuccess(true);
                        if (jsonObject.has("url")) {
                            String url = jsonObject.getString("url");
                            receiver.setUrl(url);
                        }
                        return;
                    }
                    if ("0".equalsIgnoreCase(jsonObject.getString("status"))) {
                        //上传失败
                        receiver.setSuccess(false);
                        return;
                    }
                } catch (Exception e) {
                    //上传失败
                    receiver.setSuccess(false);
                    return;
                }
            }
            // Reached when the body is empty or the status is neither "1" nor "0", for example
            // "2"; all of these count as failure.
            receiver.setSuccess(false);
        }
    }

    /**
     * Returns null for an empty path or a network exception. In the task path it returns a result
     * at once whose success is false, and the outcome arrives through the listener instead.
     */
    public UploadResult2 upload(String filePath, Context context, CustomMultiPartEntity entity, UploadFileTask.UploadFileTaskListener listener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(filePath, context, entity, listener, this, 71773199552526L);
            if (proxyResult.isSupported) {
                return (UploadResult2) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // Task path: the file name is built from the two parts given by AbTestConfig.splitName,
        // and an authorization for the usertracelog folder is requested before the task is queued.
        if (UploadFileTask.enabled) {
            final String folder = "usertracelog";
            //制作要上传的文件名称
            File file = new File(filePath);
            final String[] files = AbTestConfig.splitName(file);
            String fileName = files[0] + files[1];
            // The test-mode flag is passed as 1 or 0; the returned authorization string is handed
            // to UploadFileTask as its sign.
            final String sign = new UploadAuthProtocol().requestUploadAuthDetailed(folder, fileName, "POST", 3, DeviceInfoUtils.isTestMode() ? 1 : 0, "YOUR_UPLOAD_APP_KEY").authorization;
            UploadFileTask task = new UploadFileTask(folder, sign, filePath);
            task.setTaskListener(listener);
            TaskExecutor.getInstance().execute(task);
            // This result is not updated by the background task, so callers using this path must
            // rely on the listener.
            return new UploadResult2();
        } else {
            // Direct path: the request is signed, sent and parsed on the calling thread, so this
            // call blocks until the response is back.
            UploadRequest uploadRequest = new UploadRequest(filePath, context, entity);
            UploadResponseHandler uploadResponseHandler = new UploadResponseHandler();
            UploadResult2 uploadResult = new UploadResult2();
            try {
                NetworkManager.getInstance().request(uploadRequest, (ResponsePackage) uploadResponseHandler);
                // Must run after request so that the handler already holds the response body;
                // otherwise it reports failure.
                uploadResponseHandler.getResponseData(uploadResult);
            } catch (Exception e2) {
                DebugLog.logException(e2);
                // Network or parsing exceptions are logged and reported as null, unlike a
                // server-side failure, which returns a result with success false.
                return null;
            }
            return uploadResult;
        }
    }
}

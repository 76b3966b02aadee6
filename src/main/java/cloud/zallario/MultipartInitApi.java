/*
 * Starts a multipart upload and returns an upload-file bean describing it. initiateUpload stores
 * the token, extension and file name in fields, then builds signed parameters that can include a
 * partial-file MD5 and a source hash. It sends them with the token as the Authorization header.
 * InitResponse reads those fields back while turning the reply into the bean, so run one call at a
 * time per instance. The bean then feeds UploadStatusApi and MultipartCompleteApi.
 */
package cloud.zallario;

import android.text.TextUtils;

import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;

import app.account3.StringUtil;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.io.File;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipartInitApi {
   /**
    * Set per call; used as the file hash when the server returns no x-bss-filename.
    */
   private String fileName;
   private String extension;
   /**
    * Stored into the bean's cloud path, where MultipartCompleteApi reads it back as its token.
    */
   private String token;

   // Large files are hashed over a 128 KB slice instead of the whole file
   public static String partMd5(String filePath) {
      long fileSize = FileUtil.getFileSize(filePath);
      File file = new File(filePath);
      if (file.exists() && fileSize > 0) {
         // Files of 655360 bytes or fewer are hashed whole. Above that, the slice starts 655360
         // bytes before the end, so a 1,000,000-byte file is hashed over bytes 344,640 to 475,711.
         if (fileSize > 655360) {
            return Md5Hasher.md5OfBytes(FileUtil.readBytes(filePath, fileSize - 655360, 131072));
         } else {
            return Md5Hasher.md5OfFile(file);
         }
      } else {
         // A missing or empty file yields null, and initiateUpload then omits partmd5 and
         // filesize.
         return null;
      }
   }

   public MultipartInitApi.InitResult initiateUpload(String token, String extension, String fileName, String sourceHash, String filePath) {
      this.token = token;
      this.fileName = fileName;
      this.extension = extension;
      long appId = SystemUtils.getAppId();
      MultipartInitApi.InitResult result = new MultipartInitApi.InitResult();
      RequestBase request = new MultipartInitApi.InitRequest(token);
      Hashtable<String, Object> params = new Hashtable<>();
      params.put("bucket", "musicclound");
      params.put("filename", fileName);
      params.put("extendname", extension);
      params.put("version", StringUtil.getVersionCode(AppState.getContext()));
      params.put("userid", CommonEnvManager.getUserId());
      params.put("token", CommonEnvManager.getToken());
      params.put("appid", appId);
      params.put("clientver", SystemUtils.getVersionCode(AppState.getContext()));
      params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000L));
      params.put("mid", SystemUtils.getMid(AppState.getContext()));
      String dfid = CommonSettingPrefs.getInstance().getDfid();
      params.put("dfid", TextUtils.isEmpty(dfid) ? "-" : dfid);
      String partMd5 = partMd5(filePath);
      // partmd5 and filesize go in together or not at all.
      if (!TextUtils.isEmpty(partMd5)) {
         params.put("partmd5", partMd5);
         params.put("filesize", FileUtil.getFileSize(filePath));
      }

      // source_hash is sent only when non-empty.
      if (!TextUtils.isEmpty(sourceHash)) {
         params.put("source_hash", sourceHash);
      }

      // Signed last so the optional keys above are covered.
      params.put("signature", ParamGenerator.getSignature(ParamGenerator.buildParamString(params)));
      request.setParams(params);
      MultipartInitApi.InitResponse response = new MultipartInitApi.InitResponse();

      try {
         NetworkManager.getInstance().request(request, (ResponsePackage) response);
      } catch (Exception e) {
         DebugLog.printException(e);
      }

      response.getResponseData(result);
      return result;
   }

   private class InitRequest extends AuthenticatedRequest {
      public InitRequest(String token) {
         super(token);
      }

      public String getRequestModuleName() {
         return null;
      }

      public String getUrl() {
         String url = ConfigManager2.getInstance().getConfig(CommonConfigKeys.cloudListBssMultipartInitV3);
         // An empty config value falls back to a built-in default URL.
         if (TextUtils.isEmpty(url)) {
            url = "https://upload.example/v3/multipart/initiate/music";
         }

         if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("cwf_debug_cloud_music", "分块上传初始化接口  mUrl:" + url);
         }

         return url;
      }

      public HttpEntity getPostRequestEntity() {
         return null;
      }

      public String getRequestType() {
         return "POST";
      }
   }

   public static class InitResult extends CloudResponseHandler.BaseResult {
      public int status;
      public int errorCode;
      /**
       * Created eagerly, so callers get a non-null bean even when the request fails.
       */
      public CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
   }

   private class InitResponse extends CloudResponseHandler<MultipartInitApi.InitResult> {
      private String responseBody;

      public ResponseType getResponseType() {
         return ResponseType.RAW;
      }

      /**
       * Status 1 sets status and, when data is present, fills the bean; any other status copies
       * error_code and leaves status 0. The host goes into both the file MD5 and url slots, but
       * only when non-empty. upload_id lands in expire time, 0 if missing.
       */
      public void getResponseData(MultipartInitApi.InitResult result) {
         super.fillStatus(result);
         if (!TextUtils.isEmpty(responseBody)) {
            try {
               JSONObject obj = new JSONObject(responseBody);
               int status = obj.optInt("status");
               if (status == 1) {
                  result.status = 1;
                  JSONObject data = obj.optJSONObject("data");
                  if (data != null) {
                     String filename = data.optString("x-bss-filename");
                     String host = data.optString("external_host");
                     if (!TextUtils.isEmpty(host)) {
                        result.uploadFile.setFileMd5(host);
                        result.uploadFile.setUrl(host);
                     }

                     result.uploadFile.setExpireTime(data.optLong("upload_id"));
                     // optString yields "" for a missing key, so the caller's fileName is used
                     // then.
                     result.uploadFile.setFileHash(TextUtils.isEmpty(filename) ? MultipartInitApi.this.fileName : filename);
                     result.uploadFile.setCloudPath(MultipartInitApi.this.token);
                     result.uploadFile.setExtname(MultipartInitApi.this.extension);
                     // setReceipt is called only for a non-empty receipt.
                     String receipt = data.optString("receipt");
                     if (!TextUtils.isEmpty(receipt)) {
                        result.uploadFile.setReceipt(receipt);
                     }
                  }
               } else {
                  result.errorCode = obj.optInt("error_code");
               }
            } catch (JSONException e) {
               DebugLog.printException(e);
            }

         }
      }

      /**
       * Null or empty replies are ignored; the body is decoded with the platform default charset.
       */
      public void setContext(byte[] bytes) {
         if (bytes != null && bytes.length != 0) {
            this.responseBody = new String(bytes);
            if (DebugLog.debugEnabled) {
               DebugLog.logDebugPair("cwf_debug_cloud_music", "分块上传初始化接口 响应：" + this.responseBody);
            }

         }
      }

      /**
       * Empty: errors here leave the body null, so only statusCode reaches the result.
       */
      public void onHeaderException(int statusCode, String errMsg, int reqID, Header[] headers) {
      }

      public void onContentException(int statusCode, String errMsg, int reqID, byte[] responseContent) {
      }
   }
}

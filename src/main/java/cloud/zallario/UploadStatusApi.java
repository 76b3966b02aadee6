/*
 * Asks the upload host how far a multipart upload has got. queryUploadStatus first fills the
 * result bean from its arguments, then sends a signed GET to the host with the token as the
 * Authorization header. StatusResponse adds the server's part number and uploaded length, so the
 * returned bean can go straight to MultipartCompleteApi. A failed request still returns the bean
 * with the arguments filled in.
 */
package cloud.zallario;

import android.text.TextUtils;

import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.account3.StringUtil;
import app.context2.AppState;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadStatusApi {
   public StatusResult queryUploadStatus(String token, String filename, long uploadId, String host, String extension) {
      StatusResult result = new StatusResult();
      // These slots mirror MultipartInitApi: cloud path holds the token, file MD5 and url both
      // hold the host, expire time the upload id, and file hash the server file name.
      result.uploadFile.setCloudPath(token);
      result.uploadFile.setExtname(extension);
      result.uploadFile.setFileMd5(host);
      result.uploadFile.setExpireTime(uploadId);
      result.uploadFile.setUrl(host);
      result.uploadFile.setFileHash(filename);
      RequestBase request = new UploadStatusApi.StatusRequest(token, host);
      long appId = SystemUtils.getAppId();

      Hashtable<String, Object> params = new Hashtable<>();
      params.put("bucket", "musicclound");
      params.put("filename", filename);
      params.put("upload_id", uploadId);
      params.put("userid", CommonEnvManager.getUserId());
      params.put("token", CommonEnvManager.getToken());
      params.put("appid", appId);
      params.put("mid", SystemUtils.getMid(AppState.getContext()));
      String dfid = CommonSettingPrefs.getInstance().getDfid();
      params.put("dfid", TextUtils.isEmpty(dfid) ? "-" : dfid);
      params.put("clientver", SystemUtils.getVersionCode(AppState.getContext()));
      params.put("version", StringUtil.getVersionCode(AppState.getContext()));
      // The signature covers every parameter above and is added after being computed.
      String signature = ParamGenerator.getSignature(ParamGenerator.buildParamString(params));
      params.put("signature", signature);

      request.setParams(params);
      if (DebugLog.debugEnabled) {
         DebugLog.logDebugPair("MusicUploadTask", "queryUploadFileStatus: host: " + host + " uploadId: " + uploadId + " fileHash: " + filename);
      }

      UploadStatusApi.StatusResponse response = new UploadStatusApi.StatusResponse();

      try {
         NetworkManager.getInstance().request(request, (ResponsePackage) response);
      } catch (Exception e) {
         DebugLog.printException(e);
      }

      // Runs even after an exception, so the pre-filled bean and statusCode are returned then too.
      response.getResponseData(result);
      return result;
   }

   private class StatusRequest extends AuthenticatedRequest {
      private String baseUrl;

      public StatusRequest(String token, String domain) {
         super(token);
         this.baseUrl = "https://" + domain;
      }

      /**
       * Builds the same single Authorization header as AuthenticatedRequest.
       */
      public Header[] getHttpHeaders() {
         List<Header> list = new ArrayList<>();
         list.add(new AuthenticatedRequest.AuthHeader("Authorization", this.token));
         return (Header[])list.toArray(new Header[list.size()]);
      }

      public String getRequestModuleName() {
         return null;
      }

      public String getUrl() {
         String url = this.baseUrl + "/v2/multipart/query/partnumber";
         if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("cwf_debug_cloud_music", "云盘文件上传状态查询 :" + url);
         }

         return url;
      }

      public HttpEntity getPostRequestEntity() {
         return null;
      }

      /**
       * Parameters travel with a GET and no body.
       */
      public String getRequestType() {
         return "GET";
      }
   }

   public static class StatusResult extends CloudResponseHandler.BaseResult {
      public int status;
      public int errorCode; //error_code
      public CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
   }

   private class StatusResponse extends CloudResponseHandler<UploadStatusApi.StatusResult> {
      private String responseBody;

      public ResponseType getResponseType() {
         return ResponseType.RAW;
      }

      /**
       * Status 1 sets status and, with a data object, stores partnumber as upload status and
       * total_length as create time, each 0 when missing. Any other status copies error_code and
       * leaves status 0. Bad JSON is logged and leaves the bean as pre-filled.
       */
      public void getResponseData(UploadStatusApi.StatusResult result) {
         super.fillStatus(result);
         if (!TextUtils.isEmpty(responseBody)) {
            try {
               JSONObject obj = new JSONObject(responseBody);
               int status = obj.optInt("status");
               if (status == 1) {
                  result.status = 1;
                  JSONObject data = obj.optJSONObject("data");
                  if (data != null) {
                     result.uploadFile.setUploadStatus(data.optInt("partnumber"));
                     result.uploadFile.setCreateTime(data.optLong("total_length"));
                     if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("MusicUploadTask", "queryUploadFileStatus: partNum: " + result.uploadFile.getUploadStatus() + " uploadedLength: " + result.uploadFile.getCreateTime());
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
       * Null or empty replies are ignored; bytes decode with the platform default charset.
       */
      public void setContext(byte[] bytes) {
         if (bytes != null && bytes.length != 0) {
            this.responseBody = new String(bytes);
            if (DebugLog.debugEnabled) {
               DebugLog.logDebugPair("cwf_debug_cloud_music", "分块进度查询接口  响应 mData:" + this.responseBody);
            }

         }
      }

      /**
       * Empty: these failures leave the body null, so getResponseData sets only statusCode.
       */
      public void onHeaderException(int statusCode, String errMsg, int reqID, Header[] headers) {
      }

      public void onContentException(int statusCode, String errMsg, int reqID, byte[] responseContent) {
      }
   }

}

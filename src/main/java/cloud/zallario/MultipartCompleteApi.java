/*
 * Closes a multipart upload by POSTing signed parameters taken from an upload-file bean. The bean
 * is the one filled by MultipartInitApi and UploadStatusApi, whose slots carry upload values. The
 * cloud path holds the auth token, url the upload host, expire time the upload id, upload status
 * the part number, and file hash the server file name. CompleteResponse turns the reply into
 * CompleteResult2 with status, error code, server file name and receipt.
 */
package cloud.zallario;

import android.text.TextUtils;

import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.account3.StringUtil;
import app.context2.AppState;
import app.user.CommonEnvManager;

import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finishes a multipart upload described by a CaltaBexUploadFile. Errors are logged and reported
 * through the result, never thrown.
 */
public class MultipartCompleteApi {
   public CompleteResult2 completeUpload(CaltaBexUploadFile uploadFile) {
      MultipartCompleteApi.CompleteResult2 result = new MultipartCompleteApi.CompleteResult2();
      // The bean's cloud path is passed as the token and becomes the Authorization header value.
      MultipartCompleteApi.CompleteRequest request = new MultipartCompleteApi.CompleteRequest(uploadFile.getCloudPath());
      // Must be set before sending, because getUrl reads the host from this bean.
      request.setUploadFile(uploadFile);
      long appId = SystemUtils.getAppId();
      Hashtable<String, Object> params = new Hashtable<>();
      params.put("bucket", "musicclound");
      // Both filename and md5 are sent as the bean's file hash, which MultipartInitApi sets to the
      // server file name or the caller's name.
      params.put("filename", uploadFile.getFileHash());
      // Part count stored earlier from UploadStatusApi's partnumber.
      params.put("partnumber", uploadFile.getUploadStatus());
      // Upload id that MultipartInitApi stored through setExpireTime.
      params.put("upload_id", uploadFile.getExpireTime());
      params.put("md5", uploadFile.getFileHash());
      params.put("userid", CommonEnvManager.getUserId());
      params.put("token", CommonEnvManager.getToken());
      params.put("appid", appId);
      params.put("mid", SystemUtils.getMid(AppState.getContext()));
      String dfid = CommonSettingPrefs.getInstance().getDfid();
      params.put("dfid", TextUtils.isEmpty(dfid) ? "-" : dfid);
      params.put("clientver", SystemUtils.getVersionCode(AppState.getContext()));
      params.put("version", StringUtil.getVersionCode(AppState.getContext()));
      params.put("is_audio", "0");
      params.put("if_id3", 1);
      // Signed once every other parameter is in; the signature is not part of its own input.
      String signature = ParamGenerator.getSignature(ParamGenerator.buildParamString(params));
      params.put("signature", signature);
      request.setParams(params);
      MultipartCompleteApi.CompleteResponse response = new MultipartCompleteApi.CompleteResponse();

      try {
         NetworkManager.getInstance().request(request, (ResponsePackage) response);
      } catch (Exception e) {
         DebugLog.printException(e);
      }

      response.getResponseData(result);
      return result;
   }

   private class CompleteRequest extends AuthenticatedRequest {
      private CaltaBexUploadFile uploadFile;

      public CompleteRequest(String token) {
         super(token);
      }

      public String getRequestModuleName() {
         return null;
      }

      public String getUrl() {
         // The path is appended straight to the stored host string: a value "h" gives
         // "h/v3/multipart/complete".
         String url = this.uploadFile.getUrl() + "/v3/multipart/complete";
         if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("cwf_debug_cloud_music", "云盘文件分块上传完成接口 :" + url);
         }

         return url;
      }

      public HttpEntity getPostRequestEntity() {
         return null;
      }

      public String getRequestType() {
         return "POST";
      }

      public void setUploadFile(CaltaBexUploadFile uploadFile) {
         this.uploadFile = uploadFile;
      }
   }

   public static class CompleteResult2 extends CloudResponseHandler.BaseResult {
      public int status;
      public int errorCode;
      public String fileName;
      public String receipt;
   }

   private class CompleteResponse extends CloudResponseHandler<CompleteResult2> {
      private String responseBody;

      public ResponseType getResponseType() {
         return ResponseType.RAW;
      }

      /**
       * Only status 1 marks success and copies x-bss-filename and receipt from data, each "" when
       * absent. Any other status stores error_code and leaves status 0. Unparsable JSON is logged
       * and leaves every field but statusCode at its default.
       */
      public void getResponseData(CompleteResult2 baseResponse) {
         super.fillStatus(baseResponse);
         if (!TextUtils.isEmpty(responseBody)) {
            try {
               JSONObject obj = new JSONObject(responseBody);
               int status = obj.optInt("status");
               if (status == 1) {
                  baseResponse.status = 1;
                  JSONObject data = obj.optJSONObject("data");
                  if (data != null) {
                     baseResponse.fileName = data.optString("x-bss-filename");
                     baseResponse.receipt = data.optString("receipt");
                  }
               } else {
                  baseResponse.errorCode = obj.optInt("error_code");
               }
            } catch (JSONException e) {
               DebugLog.printException(e);
            }

         }
      }

      public void setContext(byte[] bytes) {
         if (bytes != null && bytes.length != 0) {
            // Decoded with the platform default charset.
            this.responseBody = new String(bytes);
            if (DebugLog.debugEnabled) {
               DebugLog.logDebugPair("cwf_debug_cloud_music", "分块上传完成接口  响应 mData:" + this.responseBody);
            }

         }
      }

      /**
       * Empty: failures reported here leave responseBody null, so getResponseData sets only
       * statusCode.
       */
      public void onHeaderException(int statusCode, String errMsg, int reqID, Header[] headers) {
      }

      public void onContentException(int statusCode, String errMsg, int reqID, byte[] responseContent) {
      }
   }
}

/*
 * Fetches an authorization string for the path that the caller passes as "filename", using a
 * signed GET request. requestAuthToken builds and signs the parameter table, then sends it through
 * NetworkManager with an AuthTokenResponse. It then has that response fill an AuthTokenResult. The
 * response keeps the raw body it gets through setContext and the status code that onRecord stored.
 * Network exceptions are logged and swallowed, so callers tell failure apart only by the result's
 * status and statusCode.
 */
package cloud.zallario;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;

import app.account3.StringUtil;
import app.context2.AppState;
import app.user.CommonEnvManager;

import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthTokenApi {
   public AuthTokenApi.AuthTokenResult requestAuthToken(String basePath) {
      AuthTokenApi.AuthTokenResult result = new AuthTokenApi.AuthTokenResult();
      RequestBase request = new AuthTokenApi.AuthTokenRequest();
      AuthTokenApi.AuthTokenResponse response = new AuthTokenApi.AuthTokenResponse();
      long appId = SystemUtils.getAppId();
      Hashtable<String, Object> params = new Hashtable<>();
      params.put("bucket", "musicclound");
      params.put("filename", basePath);
      params.put("method", "POST");
      params.put("userid", CommonEnvManager.getUserId());
      params.put("token", CommonEnvManager.getToken());
      params.put("appid", appId);
      params.put("version", StringUtil.getVersionCode(AppState.getContext()));
      params.put("clientver", SystemUtils.getVersionCode(AppState.getContext()));
      // Whole seconds, truncated: 12345678 ms becomes "12345".
      params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000L));
      params.put("mid", SystemUtils.getMid(AppState.getContext()));
      String dfid = CommonSettingPrefs.getInstance().getDfid();
      // A null or empty dfid is sent as "-", so the key is always present in the signed set.
      params.put("dfid", TextUtils.isEmpty(dfid) ? "-" : dfid);
      params.put("extranet", 1);
      params.put("loginType", 1);
      // Hash of the app id in decimal followed by a fixed suffix, not of any per-request data.
      params.put("buVerifyCode", Md5Hasher.md5OfString(appId + "musiccloundYOUR_SECRET_KEY"));
      // The signature covers every parameter put so far and is added only after being computed, so
      // it never signs itself. Anything put after this line would go out unsigned.
      String signature = ParamGenerator.getSignature(ParamGenerator.buildParamString(params));
      params.put("signature", signature);
      request.setParams(params);

      try {
         NetworkManager.getInstance().request(request, (ResponsePackage) response);
      } catch (Exception e) {
         DebugLog.printException(e);
      }

      // Runs even when the request threw, so the result still carries the status code onRecord
      // saw, or 0.
      response.getResponseData(result);
      return result;
   }

   public static class AuthTokenResult extends CloudResponseHandler.BaseResult {
      public int status;
      public int errorCode;
      public String authorization;
   }

   /**
    * Names its endpoint through a config key instead of a URL; parameters go out with a GET and no
    * body.
    */
   private class AuthTokenRequest extends ConfigKeyPackage {
      private AuthTokenRequest() {
      }

      public String getRequestModuleName() {
         return null;
      }

      public ConfigKey getConfigKey() {
         return CommonConfigKeys.cloudListBssAuth;
      }

      public HttpEntity getPostRequestEntity() {
         return null;
      }

      public String getRequestType() {
         return "GET";
      }
   }

   private class AuthTokenResponse extends CloudResponseHandler<AuthTokenApi.AuthTokenResult> {
      private byte[] responseBytes2;

      public ResponseType getResponseType() {
         return ResponseType.RAW;
      }

      /**
       * Three outcomes. A body with status 0 copies status and error_code. Any other status with a
       * data object sets status to 1 and copies authorization, which is "" when that key is
       * absent. A nonzero status without data, no body, or bad JSON leaves status 0.
       */
      public void getResponseData(AuthTokenApi.AuthTokenResult result) {
         super.fillStatus(result);
         if (this.responseBytes2 != null && this.responseBytes2.length != 0) {
            String res = new String(this.responseBytes2);

            try {
               JSONObject obj = new JSONObject(res);
               int status = obj.optInt("status");
               int errCode = obj.optInt("error_code");
               if (status == 0) {
                  result.status = status;
                  result.errorCode = errCode;
                  return;
               }

               JSONObject data = obj.optJSONObject("data");
               if (data != null) {
                  String token = data.optString("authorization");
                  result.status = 1;
                  result.authorization = token;
               }
            } catch (JSONException e) {
               result.status = 0;
               DebugLog.printException(e);
            }

         }
      }

      /**
       * Null or empty bytes are ignored, leaving the buffer null, which getResponseData treats as
       * no body.
       */
      public void setContext(byte[] bytes) {
         if (bytes != null && bytes.length != 0) {
            this.responseBytes2 = bytes;
         }

      }

      /**
       * Left empty: header or content failures record nothing, so the result keeps its defaults
       * apart from statusCode.
       */
      public void onHeaderException(int statusCode, String errMsg, int reqID, Header[] headers) {
      }

      public void onContentException(int statusCode, String errMsg, int reqID, byte[] responseContent) {
      }
   }
}

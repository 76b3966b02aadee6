/*
 * Runs a two-step upload against a remote service: a GET to an auth endpoint returns an
 * authorization string, then a POST sends either a bitmap compressed to JPEG or a file from disk.
 * Each public static method builds a request package that fills its parameter table, runs it
 * through the NetworkManager instance, and has a response package decode the body as UTF-8 JSON
 * into a result object. Errors are passed to DebugLog and not rethrown, so the normal path returns
 * a result object whose fields keep their defaults when nothing could be parsed. Every method
 * first checks SwordSwitches.switches5, and if SwordProxy reports support, it returns the proxy's
 * result instead of running its own body.
 */
package app.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.context2.AppState;
import app.account2.UserSession;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static entry points and nested request, response and result types, and keeps no state
 * of its own between calls.
 */
public class SkinUploader {
  /**
   * Builds an AuthRequest, executes it, and fills a new AuthResult2 from the response; the
   * authorization string it yields is the kind of value uploadBitmap sends as its authorization
   * parameter.
   */
  public static AuthResult2 requestAuth(String bucket,
      String buVerifyCode,
      int loginType,
      String fileName
  ) {
    // When switches5 is non-null and the proxy reports isSupported, the proxy's result is returned
    // and the rest of the method is skipped; every method in this file opens with this same check.
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy4Arg(bucket, buVerifyCode, loginType, fileName, null, 464328915145261L);
      if (proxyResult.isSupported) {
        return (AuthResult2) proxyResult.result;
      }
    }
    AuthRequest authRequest = new AuthRequest(bucket, buVerifyCode, loginType, fileName);
    ResponsePackage responsePackage = new AuthResponse();
    AuthResult2 result = new AuthResult2();
    // If execute or parsing throws, the exception is reported and the untouched result is
    // returned, for example with status 0, errCode 0 and authorization null.
    try {
      NetworkManager http = NetworkManager.getInstance(true);
      http.execute(authRequest, responsePackage);
      responsePackage.getResponseData(result);
    } catch (Exception e) {
      DebugLog.reportException(e);
    }
    return result;
  }

  /**
   * Uploads either the bitmap or the file at the path in file, depending on whether bitmap is
   * null, and returns the parsed upload result; like requestAuth, it returns a default-filled
   * result if any step throws.
   */
  public static UploadResult2 uploadBitmap(String authorization,
      String bucket,
      String extendName,
      String type,
      String file,
      String fileName, Bitmap bitmap) {

    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy7Arg(authorization, bucket, extendName, type, file, fileName, bitmap, null, 464333210112558L);
        if (proxyResult.isSupported) {
            return (UploadResult2) proxyResult.result;
        }
    }
    // The constructor takes its arguments as bucket, authorization, type, extendName, file,
    // bitmap, fileName, which is not the order of this method's parameters, so reordering here
    // would silently swap string fields.
    UploadRequest uploadRequest = new UploadRequest(bucket, authorization, type, extendName, file, bitmap, fileName);
    ResponsePackage responsePackage = new UploadResponse();
    UploadResult2 result = new UploadResult2();
    try {
      NetworkManager http = NetworkManager.getInstance(true);
      http.execute(uploadRequest, responsePackage);
      responsePackage.getResponseData(result);
    } catch (Exception e) {
      DebugLog.reportException(e);
    }

    return result;
  }

  /**
   * Keeps the raw response text between setContext and getResponseData, so setContext must run
   * first or getResponseData finds an empty body and leaves the result unchanged.
   */
  private static class AuthResponse implements ResponsePackage<AuthResult2> {

    private String responseBody;

    @Override
    public void setContext(byte[] bytes) {

      if (SwordSwitches.switches5 != null) {
        final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bytes,this,464788476653096L);
        if (proxyResult.isSupported) {
          return;
        }
      }
      // A null or zero-length body leaves responseBody null, and the later getResponseData call
      // then returns without touching the result.
      if (bytes == null || bytes.length <= 0) {
        return;
      }
      try {
        this.responseBody = new String(bytes, "UTF-8");
      } catch (Exception e) {
        DebugLog.reportException(e);
      }
    }

    @Override
    public void getResponseData(AuthResult2 o) {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(o,this,464792771620393L);
        if (proxyResult.isSupported) {
          return;
        }
      }
      // Parses the stored body as JSON and copies fields into the caller's object in place;
      // malformed JSON is reported and leaves any fields not yet set at their defaults.
      if (TextUtils.isEmpty(this.responseBody)) {
        return;
      }
      try {
        JSONObject jsonObject = new JSONObject(this.responseBody);

        AuthResult2.parse(o,jsonObject);
      } catch (JSONException e) {
        DebugLog.reportException(e);
      }
    }

    @Override
    public ResponseType getResponseType() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,464797066587690L);
        if (proxyResult.isSupported) {
          return (ResponseType) proxyResult.result;
        }
      }
      // The response is requested as bytes, which matches setContext taking a byte array and
      // decoding it as UTF-8.
      return ResponseType.BYTES;
    }

    /**
     * Apart from the proxy check, header and content errors have no effect here, so the caller
     * sees such failures only as an empty or default result.
     */
    @Override
    public void onHeaderException(int statusCode, String message, int arg2, Header[] headers)
    {
      if (SwordSwitches.switches5 != null) {
        boolean proxyResult = SwordProxy.proxy4Arg(statusCode, message, arg2, headers,this,464801361554987L).isSupported;
      }
    }

    @Override
    public void onContentException(int statusCode, String message, int arg2, byte[] body)
    {
      if (SwordSwitches.switches5 != null) {
        boolean proxyResult = SwordProxy.proxy4Arg(statusCode, message,arg2,body,this,464805656522284L).isSupported;
      }
    }
  }

  /**
   * Handles the upload response in the same way as AuthResponse: the body is stored as UTF-8 text
   * in setContext and later parsed into an UploadResult2.
   */
  private static class UploadResponse implements ResponsePackage<UploadResult2> {

    private String responseBody;

    @Override
    public void setContext(byte[] bytes) {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bytes,this,464827131359273L);
        if (proxyResult.isSupported) {
          return;
        }
      }
      if (bytes == null || bytes.length <= 0) {
        return;
      }
      try {
        this.responseBody = new String(bytes, "UTF-8");
      } catch (Exception e) {
        DebugLog.reportException(e);
      }
    }

    @Override
    public void getResponseData(UploadResult2 o) {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(o,this,464831426326570L);
        if (proxyResult.isSupported) {
          return;
        }
      }
      if (TextUtils.isEmpty(this.responseBody)) {
        return;
      }
      try {
        JSONObject jsonObject = new JSONObject(this.responseBody);

        UploadResult2.parse(o,jsonObject);
      } catch (JSONException e) {
        DebugLog.reportException(e);
      }
    }

    @Override
    public ResponseType getResponseType() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,464835721293867L);
        if (proxyResult.isSupported) {
          return (ResponseType) proxyResult.result;
        }
      }
      return ResponseType.BYTES;
    }

    @Override
    public void onHeaderException(int statusCode, String message, int arg2, Header[] headers)
    {
      if (SwordSwitches.switches5 != null) {
        boolean proxyResult = SwordProxy.proxy4Arg(statusCode, message, arg2, headers,this,464840016261164L).isSupported;
      }

    }

    @Override
    public void onContentException(int statusCode, String message, int arg2, byte[] body)
    {
      if (SwordSwitches.switches5 != null) {
        boolean proxyResult = SwordProxy.proxy4Arg(statusCode, message,arg2,body,this,464844311228461L).isSupported;
      }
    }
  }

  /**
   * Describes the auth GET call: its constructor builds the whole parameter table, and the
   * overrides supply the module name, method, URL and an empty config key.
   */
  private static class AuthRequest extends ConfigKeyPackage {

    public AuthRequest(String bucket,
        String buVerifyCode,
        int loginType,
        String fileName) {

      // A fresh Hashtable per request, so parameters never leak between calls; Hashtable also
      // rejects null values, so a null bucket or session value would throw from put.
      this.mParams = new Hashtable<>();

      this.mParams.put("bucket", bucket);

      this.mParams.put("plat", SystemUtils.getNetworkType2(AppState.getContext()));

      this.mParams.put("version", SystemUtils.getVersionCode(AppState.getContext()));

      // Auth requests always send type 1, unlike UploadRequest, where the caller supplies the
      // type.
      this.mParams.put("type", 1);

      this.mParams.put("loginType", loginType);

      if (!TextUtils.isEmpty(fileName)) {
        this.mParams.put("filename", fileName);
      }

      // Timestamp in whole seconds, e.g. 5,500 ms becomes 5.
      this.mParams.put("_t", System.currentTimeMillis() / 1000);

      // The raw verify code is never sent; the parameter is the MD5 of the configured timeout's
      // text, the bucket and the code joined in that order, so changing the order or any part
      // changes the digest.
      String buVerifyCode1 = Md5Hasher.hash(SystemUtils.getConfiguredTimeout() + bucket + buVerifyCode);
      this.mParams.put("buVerifyCode", buVerifyCode1);

      this.mParams.put("extranet", 1);

      // User id and token are added only for a logged-in session; anonymous requests leave both
      // keys out entirely.
      if (UserSession.isLoggedIn()) {
        this.mParams.put("userid", UserSession.getUserId());
        this.mParams.put("token", UserSession.getToken());
      }
      // Common parameters are added last, after all request-specific keys are in the table.
      Utils.addCommonParams(this.mParams);
    }

    @Override
    public HttpEntity getPostRequestEntity() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,465411246920233L);
        if (proxyResult.isSupported) {
          return (HttpEntity) proxyResult.result;
        }
      }
      // No body entity is supplied, which fits this request's GET method.
      return null;
    }

    @Override
    public String getRequestModuleName() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,465428426789421L);
        if (proxyResult.isSupported) {
          return (String) proxyResult.result;
        }
      }
      return "SkinUploadProtocol";
    }

    @Override
    public String getRequestType() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,465424131822124L);
        if (proxyResult.isSupported) {
          return (String) proxyResult.result;
        }
      }
      return "GET";
    }

    @Override
    public String getUrl() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,465415541887530L);
        if (proxyResult.isSupported) {
          return (String) proxyResult.result;
        }
      }
      return "https://tracker.upload.example/v1/upload/auth";
    }

    @Override
    public ConfigKey getConfigKey() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,465419836854827L);
        if (proxyResult.isSupported) {
          return (ConfigKey) proxyResult.result;
        }
      }
      return null;
    }
  }

  /**
   * Holds the auth outcome; parse fills status, errCode and authorization, and errorMessage is
   * left as it was.
   */
  public static class AuthResult2 {

    public int status;
    public int errCode;
    public String errorMessage;
    public String authorization;

    /**
     * Fills the given object in place and also returns it; if either argument is null, the object
     * is returned unchanged.
     */
    public static AuthResult2 parse(AuthResult2 object, JSONObject jsonObject) {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy2Arg(object, jsonObject, null, 465432721756718L);
        if (proxyResult.isSupported) {
          return (AuthResult2) proxyResult.result;
        }
      }
      if (jsonObject == null || object == null) {
        return object;
      }
      // optInt gives 0 for missing or non-numeric keys, so a response without status reads the
      // same as status 0.
      object.status = jsonObject.optInt("status");
      object.errCode = jsonObject.optInt("error_code");

      JSONObject data = jsonObject.optJSONObject("data");
      if (data != null) {
        // With a data object present but no authorization key, optString yields an empty string;
        // with no data object at all, authorization keeps its previous value, null for a new
        // result.
        object.authorization = data.optString("authorization");
      }

      return object;
    }

    @Override
    public String toString() {
      return "Result{" +
          "status=" + status +
          ", errCode=" + errCode +
          ", error='" + errorMessage + '\'' +
          ", authorization='" + authorization + '\'' +
          '}';
    }
  }

  /**
   * Describes the upload POST: query parameters are built in the constructor, and the body is
   * chosen later in getPostRequestEntity from the stored bitmap or file path.
   */
  private static class UploadRequest extends ConfigKeyPackage {

    private String extra = "";

    private String filePath;

    private Bitmap bitmap;

    private boolean hasBitmap;

    public UploadRequest(String bucket, String authorization, String type, String extendName,
        String file, Bitmap bitmap, String fileName) {

      this.mParams = new Hashtable<>();

      this.filePath = file;
      this.bitmap = bitmap;
      // Whether a bitmap is present is fixed at construction, so the body type does not change
      // even if the bitmap field is later reassigned.
      this.hasBitmap = this.bitmap != null;

      this.mParams.put("plat", SystemUtils.getNetworkType2(AppState.getContext()));

      this.mParams.put("_t", System.currentTimeMillis() / 1000);

      //桶
      this.mParams.put("bucket", bucket);

      //版本号
      this.mParams.put("version", SystemUtils.getVersionCode(AppState.getContext()));

      //用于标识所上传文件的类型
      this.mParams.put("type", type);

      //文件后缀
      this.mParams.put("extendname", extendName);

      this.mParams.put("authorization", authorization);

      if (!TextUtils.isEmpty(fileName)) {
        this.mParams.put("filename", fileName);
      }

      if (UserSession.isLoggedIn()) {
        this.mParams.put("userid", UserSession.getUserId());
        this.mParams.put("token", UserSession.getToken());
      }

      // Sent with value 1 on every upload request, whichever body is attached.
      this.mParams.put("body_empty", 1);

      Utils.addCommonParams(this.mParams);
    }


    @Override
    public HttpEntity getPostRequestEntity() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,464878670967341L);
        if (proxyResult.isSupported) {
          return (HttpEntity) proxyResult.result;
        }
      }
      // A non-null bitmap takes priority; the file path is used only when no bitmap was given.
      if (hasBitmap) {
        return buildBitmapEntity();
      }
      // new File throws NullPointerException if filePath is null, so a call with neither a bitmap
      // nor a path fails here. The empty string is passed as the content type.
      return new FileEntity(new File(filePath), "");
    }

    @Override
    public String getRequestModuleName() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,464904440771627L);
        if (proxyResult.isSupported) {
          return (String) proxyResult.result;
        }
      }
      return "SkinUploadProtocol";
    }

    @Override
    public String getRequestType() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,464900145804330L);
        if (proxyResult.isSupported) {
          return (String) proxyResult.result;
        }
      }
      return "POST";
    }

    @Override
    public String getUrl() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,464891555869736L);
        if (proxyResult.isSupported) {
          return (String) proxyResult.result;
        }
      }
      return "https://files.upload.example/v3/upload";
    }

    @Override
    public ConfigKey getConfigKey() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,464895850837033L);
        if (proxyResult.isSupported) {
          return (ConfigKey) proxyResult.result;
        }
      }
      return null;
    }

    /**
     * Encodes the bitmap into an in-memory entity; if encoding throws, the error is reported and a
     * zero-length entity is returned, so the POST still goes out with an empty body.
     */
    public HttpEntity buildBitmapEntity() {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,464882965934638L);
        if (proxyResult.isSupported) {
          return (HttpEntity) proxyResult.result;
        }
      }
      try {
        byte[] bytes = compressToJpeg(bitmap, extra);
        return new ByteArrayEntity(bytes);
      } catch (Exception e) {
        DebugLog.reportException(e);
        return new ByteArrayEntity(new byte[0]);
      }
    }

    private byte[] compressToJpeg(Bitmap bitmap, String extra) throws Exception {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy2Arg(bitmap,extra,this,464887260901935L);
        if (proxyResult.isSupported) {
          return (byte[]) proxyResult.result;
        }
      }
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

      // Quality 100 is the top JPEG setting, giving the largest encoding; JPEG keeps no alpha
      // channel, so transparent pixels do not survive.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

      byte[] ret = outputStream.toByteArray();

      return ret;
    }
  }


  /**
   * Holds the upload outcome; parse fills it from the top-level status and error_code and from the
   * storage headers inside data.
   */
  public static class UploadResult2 {

    public int status;
    public int errCode;
    public String bucket;
    public String filename;
    public String hash;
    public String eTag;

    /**
     * Follows the same in-place rules as AuthResult2.parse: null arguments return the object
     * unchanged, and missing numeric keys read as 0.
     */
    public static UploadResult2 parse(UploadResult2 object, JSONObject jsonObject) {
      if (SwordSwitches.switches5 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy2Arg(object, jsonObject, null, 464913030706221L);
        if (proxyResult.isSupported) {
          return (UploadResult2) proxyResult.result;
        }
      }
      if (jsonObject == null || object == null) {
        return object;
      }
      object.status = jsonObject.optInt("status");
      object.errCode = jsonObject.optInt("error_code");
      JSONObject data = jsonObject.optJSONObject("data");
      // The four fields are set only when data is an object; each missing key becomes an empty
      // string rather than null.
      if (data != null) {
        object.bucket = data.optString("x-bss-bucket");
        object.filename = data.optString("x-bss-filename");
        object.hash = data.optString("x-bss-hash");
        object.eTag = data.optString("Etag");
      }
      return object;
    }

    @Override
    public String toString() {
      return "UploadResult{" +
          "status=" + status +
          ", errCode=" + errCode +
          ", bucket='" + bucket + '\'' +
          ", filename='" + filename + '\'' +
          ", hash='" + hash + '\'' +
          ", eTag='" + eTag + '\'' +
          '}';
    }
  }
}

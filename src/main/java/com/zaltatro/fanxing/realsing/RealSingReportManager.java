/*
 * Sends singing data to a remote service: fragment reports, result reports, and identify, score or
 * result requests. Each call parses the caller's params into a JSON body and has RealSingUtils
 * encode the sing data into encSecKey and encSecValue. The call then signs the body and posts it
 * to a host picked by test mode and the body's appid, forwarding the outcome to the caller's
 * handler. Local failures go to onFailure with negative codes before anything is posted. Nearly
 * every method first offers the call to SwordProxy while SwordSwitches.switches7 is set. A
 * supported result then replaces the rest of that method.
 */
package com.zaltatro.fanxing.realsing;

import android.text.TextUtils;

import com.zaltatro.fanxing.heartreport.LiveHeartReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class RealSingReportManager
{
  private static final String testUrl = "https://test.sing-api.example";
  private static final String urlSouth = "https://south.sing-api.example";
  private static final String urlSouthFx = "https://main.sing-api.example";
  private static String mUrl = "https://main.sing-api.example";
  /**
   * Static, so setTestMode affects every instance.
   */
  private static Boolean mTestMode = Boolean.valueOf(false);
  /**
   * Play uuid from the last identify request that carried all four heartbeat fields.
   */
  private String mCurrentHeartbeatUUid = null;
  private HttpRequestInterface mHttpRequest;
  /**
   * Time in milliseconds of the last heartbeat passed to LiveHeartReport; 0 until the first one.
   */
  private long mLastHeartbeatTime = 0L;
  /**
   * Obtained from RealSingUtils.create with the callback. Encoding, signing and key methods return
   * null when it is null.
   */
  private RealSingUtils rsu;

  public RealSingReportManager(RealSingUtils.RealSingUtilsCallBack callBack, HttpRequestInterface httpRequest)
  {
    this.rsu = RealSingUtils.create(callBack);
    this.mHttpRequest = httpRequest;
  }

  private String getHost(int appId)
  {
    if (SwordSwitches.switches7 != null)
    {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(appId, this, 647483500173369L);
      if (proxyResult.isSupported)
        return (String)proxyResult.result;
    }
    // Test mode takes precedence over appId. Otherwise appId 1131 maps to the main host and every
    // other value to the south host.
    if (mTestMode.booleanValue())
      return "https://test.sing-api.example";
    if (appId == 1131)
      return "https://main.sing-api.example";
    return "https://south.sing-api.example";
  }

  public static void setTestMode(boolean testMode)
  {
    if ((SwordSwitches.switches7 != null) && (SwordProxy.proxy1Arg(testMode, null, 647479205206072L).isSupported))
      return;
    mTestMode = Boolean.valueOf(testMode);
  }

  /**
   * Reads error, encSecKey and encSecValue from the encoder's JSON reply. A missing error counts
   * as 0, and missing strings as empty.
   */
  public RealSingReport EncodeFragment(String data)
  {
    if (SwordSwitches.switches7 != null)
    {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 647492090107963L);
      if (proxyResult.isSupported)
        return (RealSingReport)proxyResult.result;
    }
    if (this.rsu == null)
      return null;
    String encoded = this.rsu.ConstructIsSingWithParam(data);
    RealSingReport report = new RealSingReport();
    try
    {
      JSONObject json = new JSONObject(encoded);
      report.error = json.optInt("error", 0);
      report.encSecKey = json.optString("encSecKey", "");
      report.encSecValue = json.optString("encSecValue", "");
    }
    catch (JSONException e)
    {
      // If the reply is not JSON, the exception is only printed. The report then goes back with
      // error 0 and a null key and value.
      e.printStackTrace();
    }
    return report;
  }

  /**
   * Makes the same encoder call and parses the reply the same way as EncodeFragment.
   */
  public RealSingReport EncodeResult(String data)
  {
    if (SwordSwitches.switches7 != null)
    {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 647496385075260L);
      if (proxyResult.isSupported)
        return (RealSingReport)proxyResult.result;
    }
    if (this.rsu == null)
      return null;
    String encoded = this.rsu.ConstructIsSingWithParam(data);
    RealSingReport report = new RealSingReport();
    try
    {
      JSONObject json = new JSONObject(encoded);
      report.error = json.optInt("error", 0);
      report.encSecKey = json.optString("encSecKey", "");
      report.encSecValue = json.optString("encSecValue", "");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return report;
  }

  public String GenerateReportSignature(String data)
  {
    if (SwordSwitches.switches7 != null)
    {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 647509269977151L);
      if (proxyResult.isSupported)
        return (String)proxyResult.result;
    }
    if (this.rsu == null)
      return null;
    // Callers sign the body only after both encrypted fields are in it.
    return this.rsu.GetSignatureWithParam(data);
  }

  public String GetRealSingKey(String data, int requestType)
  {
    if (SwordSwitches.switches7 != null)
    {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(data, requestType, this, 647513564944952L);
      if (proxyResult.isSupported)
        return (String)proxyResult.result;
    }
    if (this.rsu == null)
      return null;
    // The derived key depends on requestType as well as on the data.
    return this.rsu.GetRealSingKeyWithParam(data, requestType);
  }

  /**
   * The steps run in order: parse params, encode the fragment, add the encrypted fields, sign,
   * post. Unparsable params report -1, and an encoder error reports -2, both with null body and
   * error. The body must contain appid, otherwise getInt throws JSONException out of this method.
   */
  public void reportFragment(String fragment, String params, final HttpRequestInterface.HttpResponseHandler responseHandler)
    throws JSONException
  {
    if ((SwordSwitches.switches7 != null) && (SwordProxy.proxy3Arg(fragment, params, responseHandler, this, 647487795140666L).isSupported))
      return;
    JSONObject body;
    try
    {
      body = new JSONObject(params);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      body = null;
    }
    if (body == null)
    {
      responseHandler.onFailure(-1, null, null);
      return;
    }
    RealSingReport report = EncodeFragment(fragment);
    if (report.error != 0)
    {
      responseHandler.onFailure(-2, null, null);
      return;
    }
    body.put("encSecKey", report.encSecKey);
    body.put("encSecValue", report.encSecValue);
    // The signature covers the params and both encrypted fields, but not the sign field added
    // next.
    String sign = GenerateReportSignature(body.toString());
    body.put("sign", sign);
    RealSingRequest request = new RealSingRequest(this.mHttpRequest);
    // The wrapper forwards both outcomes to responseHandler when it is non-null.
    request.post(getHost(body.getInt("appid")) + "/fxgroup/room/business/roomSing/report/fragment", body, new HttpRequestInterface.HttpResponseHandler()
    {
      @Override
      public void onFailure(int statusCode, byte[] responseBody, Throwable error)
      {
        if ((SwordSwitches.switches7 != null) && (SwordProxy.proxy3Arg(statusCode, responseBody, error, this, 647457730369083L).isSupported))
          return;
        if (responseHandler != null)
          responseHandler.onFailure(statusCode, responseBody, error);
      }

      @Override
      public void onSuccess(int statusCode, byte[] responseBody)
      {
        if ((SwordSwitches.switches7 != null) && (SwordProxy.proxy2Arg(statusCode, responseBody, this, 647453435401786L).isSupported))
          return;
        if (responseHandler != null)
          responseHandler.onSuccess(statusCode, responseBody);
      }
    }
    , 3);
  }

  /**
   * Same flow as reportFragment, using the result data and the result path: -1 for unparsable
   * params, -2 for an encoder error.
   */
  public void reportResult(String result, String params, final HttpRequestInterface.HttpResponseHandler responseHandler)
    throws JSONException
  {
    if ((SwordSwitches.switches7 != null) && (SwordProxy.proxy3Arg(result, params, responseHandler, this, 647500680042557L).isSupported))
      return;
    JSONObject body;
    try
    {
      body = new JSONObject(params);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      body = null;
    }
    if ((body == null) && (responseHandler != null))
    {
      responseHandler.onFailure(-1, null, null);
      return;
    }
    RealSingReport report = EncodeResult(result);
    if ((report.error != 0) && (responseHandler != null))
    {
      responseHandler.onFailure(-2, null, null);
      return;
    }
    body.put("encSecKey", report.encSecKey);
    body.put("encSecValue", report.encSecValue);
    String sign = GenerateReportSignature(body.toString());
    body.put("sign", sign);
    RealSingRequest request = new RealSingRequest(this.mHttpRequest);
    request.post(getHost(body.getInt("appid")) + "/fxgroup/room/business/roomSing/report/result", body, new HttpRequestInterface.HttpResponseHandler()
    {
      @Override
      public void onFailure(int statusCode, byte[] responseBody, Throwable error)
      {
        if ((SwordSwitches.switches7 != null) && (SwordProxy.proxy3Arg(statusCode, responseBody, error, this, 647466320303677L).isSupported))
          return;
        if (responseHandler != null)
          responseHandler.onFailure(statusCode, responseBody, error);
      }

      @Override
      public void onSuccess(int statusCode, byte[] responseBody)
      {
        if ((SwordSwitches.switches7 != null) && (SwordProxy.proxy2Arg(statusCode, responseBody, this, 647462025336380L).isSupported))
          return;
        if (responseHandler != null)
          responseHandler.onSuccess(statusCode, responseBody);
      }
    }
    , 3);
  }

  /**
   * Derives a key for requestType and adds it to the sing data, then encodes that into the body
   * and posts to a path chosen by requestType. Codes are -1 for unparsable params, -2 for
   * unparsable singInfo, -3 for an empty key and -4 for an encoder error. Type 0 may also pass a
   * heartbeat on.
   */
  public void requestRealSing(String singInfo, String params, int requestType, final HttpRequestInterface.HttpResponseHandler responseHandler)
    throws JSONException
  {
    if ((SwordSwitches.switches7 != null) && (SwordProxy.proxy4Arg(singInfo, params, requestType, responseHandler, this, 647504975009854L).isSupported))
      return;
    JSONObject body = null;
    JSONObject singJson;
    // If params fails to parse, body stays null and -1 is reported. If only singInfo fails, -2 is
    // reported.
    try
    {
      body = new JSONObject(params);
      singJson = new JSONObject(singInfo);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      singJson = null;
    }
    if ((body == null) && (responseHandler != null))
    {
      responseHandler.onFailure(-1, null, null);
      return;
    }
    if ((singJson == null) && (responseHandler != null))
    {
      responseHandler.onFailure(-2, null, null);
      return;
    }
    String key = GetRealSingKey(singInfo, requestType);
    if ((TextUtils.isEmpty(key)) && (responseHandler != null))
    {
      responseHandler.onFailure(-3, null, null);
      return;
    }
    // The key is added before encoding, so the encoder receives it along with the sing data.
    singJson.put("key", key);
    RealSingReport report = EncodeResult(singJson.toString());
    if ((report.error != 0) && (responseHandler != null))
    {
      responseHandler.onFailure(-4, null, null);
      return;
    }
    body.put("encSecKey", report.encSecKey);
    body.put("encSecValue", report.encSecValue);
    if (requestType == 0)
    {
      // If these fields are missing, the getters throw JSONException out of the method.
      String playUuid = singJson.getString("playuuid");
      int appId = singJson.getInt("appid");
      int version = singJson.getInt("version");
      int platform = body.getInt("platform");
      boolean shouldReportHeartbeat = false;
      // Heartbeat is sent when the play session changes or at most every 20 seconds
      if ((!TextUtils.isEmpty(playUuid)) && (appId != 0) && (version != 0) && (platform != 0))
      {
        // Example: with the same playuuid, a last heartbeat 15000 ms ago sends nothing, while
        // 25000 ms ago or a new playuuid sends one.
        if ((TextUtils.isEmpty(this.mCurrentHeartbeatUUid)) || (!this.mCurrentHeartbeatUUid.equals(playUuid)) || (System.currentTimeMillis() - this.mLastHeartbeatTime >= 20000L))
          shouldReportHeartbeat = true;
        // Stored whenever the fields are valid, even without a heartbeat, while the time below
        // changes only when one is sent.
        this.mCurrentHeartbeatUUid = playUuid;
      }
      if (shouldReportHeartbeat)
      {
        JSONObject heartbeat = new JSONObject();
        heartbeat.put("appId", appId);
        // The heartbeat carries the same encrypted pair as the request body.
        heartbeat.put("key", report.encSecKey);
        heartbeat.put("value", report.encSecValue);
        heartbeat.put("version", version);
        heartbeat.put("platform", platform);
        this.mLastHeartbeatTime = System.currentTimeMillis();
        LiveHeartReport.getInstance().processMessage(1, heartbeat.toString());
      }
    }
    RealSingRequest request = new RealSingRequest(this.mHttpRequest);
    String url = getHost(body.getInt("appid"));
    // Types 0, 1 and 2 map to identify, score and the v2 result path. Any other type posts to the
    // bare host.
    switch (requestType)
    {
    case 0:
      url = url + "/v/singsentence/identify";
      break;
    case 1:
      url = url + "/v/singsentence/score";
      break;
    case 2:
      url = url + "/v/singresult/v2";
      break;
    default:
      break;
    }
    request.post(url, body, new HttpRequestInterface.HttpResponseHandler()
    {
      @Override
      public void onFailure(int statusCode, byte[] responseBody, Throwable error)
      {
        if ((SwordSwitches.switches7 != null) && (SwordProxy.proxy3Arg(statusCode, responseBody, error, this, 647474910238271L).isSupported))
          return;
        if (responseHandler != null)
          responseHandler.onFailure(statusCode, responseBody, error);
      }

      @Override
      public void onSuccess(int statusCode, byte[] responseBody)
      {
        if ((SwordSwitches.switches7 != null) && (SwordProxy.proxy2Arg(statusCode, responseBody, this, 647470615270974L).isSupported))
          return;
        if (responseHandler != null)
          responseHandler.onSuccess(statusCode, responseBody);
      }
    }
    , 3);
  }

  /**
   * Encoder output: error 0 means success, and the two strings are copied into request bodies and
   * heartbeats.
   */
  public class RealSingReport
  {
    public String encSecKey;
    public String encSecValue;
    public int error;

    public RealSingReport()
    {
    }
  }
}

/*
 * Turns a color request from a web page into color strings. Command 1467 parses the JSON arguments
 * and derives an Android ARGB int, either from an image's main color or from a hex string. It can
 * then re-derive variants with saturation and value given by the page, formats each as hex or
 * rgb(...), and calls back into the page. The work runs on BackgroundExecutor while the command
 * itself returns an empty string at once, so the answer reaches the page only through the
 * JavaScript callback built in returnResultInfo. Each method first asks SwordProxy when its
 * switches are set, and returns the proxy's result whenever it reports the call as supported.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.DebugLog;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.ColorUtils;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import strings.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import exception.report.ErrorCodeHelper;
import image.decode.DecodeFormat;

/**
 * 描述：获取色值桥接
 */
@WebBridgeSupport
public class ColorBridgeHandler extends JsBridgeHandler {

  /**
   * Accepts one JavaScript identifier or a dot-separated chain of them: "app.onColor" matches,
   * while "cb()", "a..b" or "" do not; returnResultInfo drops any callback name that fails it.
   */
  private static final Pattern CALLBACK_NAME_PATTERN = Pattern
          .compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

  public ColorBridgeHandler(int rootViewId, String webTag,
          IKugouBaseWebCallback webCallback, DelegateFragment
          fragment, WebBridgeManager.HandlerConfig mHandlerConfig) {
    super(rootViewId, webTag, webCallback, fragment, mHandlerConfig);
  }

  /**
   * Builds the shared reply envelope with status 1 on success and 0 otherwise, plus err_code and
   * err_msg; for a successful reply the caller adds a data object afterwards.
   */
  private JSONObject createStatusJo(boolean isSuccess, int errorId,
          String msg) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult proxyResult = SwordProxy
              .proxy3Arg(isSuccess, errorId, msg, this,
                      75363792265738L);
      if (proxyResult.isSupported) {
        return (JSONObject) proxyResult.result;
      }
    }
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("status", isSuccess ? 1 : 0);
      jsonObject.put("err_code", errorId);
      jsonObject.put("err_msg", msg);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  /**
   * The bitmap's representative color comes straight from ImageUtil.getMainColor.
   */
  private int getBitmapColor(Bitmap bitmap) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult proxyResult = SwordProxy
              .proxy1Arg(bitmap, this, 75380972134926L);
      if (proxyResult.isSupported) {
        return (Integer) proxyResult.result;
      }
    }
    return ImageUtil.getMainColor(bitmap);
  }

  /**
   * Returns one formatted color, or several joined by ';' when hsvParams yields variants; without
   * usable entries only the base color is formatted.
   */
  private String getColors(String outputType, int androidColor,
          JSONArray hsvParams) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult proxyResult = SwordProxy
              .proxy3Arg(outputType, androidColor, hsvParams, this,
                      75372382200332L);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      }
    }
    List<String> outList = new ArrayList<>();
    // 解析传入的参数
    if (hsvParams != null && hsvParams.length() > 0) {
      // The hue from the base color is shared by every variant, because each entry overwrites only
      // saturation and value in this array.
      float[] hsv = new float[3];
      Color.colorToHSV(androidColor, hsv);
      for (int i = 0; i < hsvParams.length(); i++) {
        JSONObject jsonObject = hsvParams.optJSONObject(i);
        if (jsonObject != null && jsonObject.length() > 0) {
          // A missing s or v reads as -1, so an entry lacking either key (or holding -1) is
          // skipped. Both are percentages: {"s":50,"v":80} sets saturation 0.5 and value 0.8
          // before HSVToColor.
          int s = jsonObject.optInt("s", -1);
          int v = jsonObject.optInt("v", -1);
          if (s != -1 && v != -1) {
            hsv[1] = s / 100.0F;
            hsv[2] = v / 100.0F;
            outList.add(getColor(outputType, Color.HSVToColor(hsv)));
          }
        }
      }
    }

    List<String> list = new ArrayList<>();
    // When no entry produced a variant, the unmodified color is used instead, so the list always
    // holds at least one string.
    if (outList.isEmpty()) {
      list.add(getColor(outputType, androidColor));
    } else {
      list.addAll(outList);
    }
    return list.isEmpty() ? "" : TextUtils.join(";", list);
  }

  /**
   * Formats a color for the page. For "hex", ColorUtils.toRgb's result is passed to StringUtil.pad
   * with width 6 and fill '0'; any other non-empty type gives rgb(r,g,b); a null or empty type
   * gives "".
   */
  public static String getColor(String outputType, int color) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult proxyResult = SwordProxy
              .proxy2Arg(outputType, color, null, 75376677167629L);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      }
    }
    if (!TextUtils.isEmpty(outputType)) {
      if (outputType.equals("hex")) {
        String string = Integer.toHexString(ColorUtils.toRgb(color));
        return StringUtil.pad(string, 6, '0', true);
      } else {
        // Alpha is discarded here; for example 0xFF3366CC gives "rgb(51,102,204)".
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        return String.format("rgb(%d,%d,%d)", red, green, blue);
      }
    }
    return "";
  }

  /**
   * Expects JSON with inputType ("img" or "hex"), inputValue, outputType, an optional hsvParam
   * array and an AndroidCallback name. Returns "" immediately; the result or error reaches the
   * page only through that callback.
   */
  @WebCallCmd(cmdCode = 1467)
  public String getColor(final String arguments) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult proxyResult = SwordProxy
              .proxy1Arg(arguments, this, 75359497298441L);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      }
    }
    // The work moves off the calling thread because the Glide load below blocks on get() until the
    // image is decoded.
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {

        // Starts as "" so that, if the arguments are not valid JSON, the error reply targets an
        // empty name, which returnResultInfo then drops.
        String webCallBackName = "";
        try {
          JSONObject jsonObject = new JSONObject(arguments);
          String inputType = jsonObject.optString("inputType");
          String inputValue = jsonObject.optString("inputValue");
          String outputType = jsonObject.optString("outputType");
          JSONArray hsvParam = jsonObject.optJSONArray("hsvParam");
          webCallBackName = jsonObject.optString("AndroidCallback");
          // 获取android色值
          int color;
          if ("img".equals(inputType)) {
            // 以 ARGB_8888 格式按原始尺寸同步加载图片
            Bitmap bmp = (Bitmap) Glide.with(
                    mDelegateFragment).load(inputValue).asBitmap()
                    .skipMemoryCache(true)
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                    .into(Integer.MIN_VALUE,
                            Integer.MIN_VALUE).get();
            color = getBitmapColor(bmp);
          } else if ("hex".equals(inputType)) {
            // A "#" is added when none is present, so "ff0000" becomes "#ff0000". Color.parseColor
            // throws on a malformed value, and the catch below turns that into an error reply.
            if (!inputValue.contains("#")) {
              inputValue = "#" + inputValue;
            }
            color = Color.parseColor(inputValue);
          } else {
            // Any inputType other than "img" or "hex" is answered with error 1001.
            returnResultInfo(webCallBackName, createStatusJo(false,
                    1001,
                    String.format("未识别的inputType= %s", inputType)));
            return;
          }
          String outStr = getColors(outputType, color, hsvParam);
          // Output that comes back empty, for example when outputType is missing and no variants
          // were produced, is answered with error 1000.
          if (!TextUtils.isEmpty(outStr)) {
            JSONObject dataJsonObject = new JSONObject();
            dataJsonObject.put("value", outStr);
            JSONObject callbackJsonObject = createStatusJo(true, 0, "");
            callbackJsonObject.put("data", dataJsonObject);
            returnResultInfo(webCallBackName, callbackJsonObject);
          } else {
            returnResultInfo(webCallBackName, createStatusJo(false,
                    1000, "色值获取失败"));
          }
        } catch (Exception e) {
          e.printStackTrace();
          // Every exception, whether from JSON parsing, image loading or color parsing, is mapped
          // to a code by ErrorCodeHelper and sent with the exception message.
          int errId = ErrorCodeHelper
                  .getErrorCode(e);
          returnResultInfo(webCallBackName, createStatusJo(false,
                  errId, e.getMessage()));
        }
      }
    });
    return "";
  }

  /**
   * Runs the callback in the page as javascript:cb(json). Nothing is sent when the name is null,
   * fails CALLBACK_NAME_PATTERN, or there is no web callback.
   */
  private void returnResultInfo(String cb, JSONObject jsonObject) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult proxyResult = SwordProxy
              .proxy2Arg(cb, jsonObject, this, 75368087233035L);
      if (proxyResult.isSupported) {
        return;
      }
    }
    if (cb == null || !CALLBACK_NAME_PATTERN.matcher(cb).matches()) {
      return;
    }
    if (mWebCallback != null) {
      if (DebugLog.isDebugEnabled()) {
        DebugLog.debug("ravenna",
                " returnResultInfo: cb :" + cb + " jsonStr " + jsonObject);
      }
      String script = "javascript:" + cb + "(" + jsonObject.toString() + ")";
      mWebCallback.loadUrl(script);
    }
  }
}

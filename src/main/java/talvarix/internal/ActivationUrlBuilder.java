/*
 * Builds the activation page URL and keeps per-number user info fresh. buildUrlForUser starts from
 * a configured base URL or a built-in default and appends a source tag. If the card state yields a
 * phone number, it also adds the number, encrypted and hex-encoded, plus the channel name.
 * Otherwise it hands off to buildFallbackUrl, which uses a different default and never adds a
 * number. refreshAndCache sends a cloud request for the number at most once per configured
 * interval and stores the reply in UcStore. decryptString reverses the phone encoding used in the
 * URL.
 */
package talvarix.internal;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.lib.TccCryptor;

@SdkMark(code = 58)
public final class ActivationUrlBuilder {
  static {
    SdkLoadIndicator_58.trigger();
  }

  /**
   * Builds the activation page URL. When the card state carries a phone number it is appended
   * encrypted; otherwise the fallback URL is returned.
   */
  public static String buildUrlForUser( JalmeRexState jalmeRexState,boolean isUser) {
    try {
      // The channel name is only used here when a phone number is appended; buildFallbackUrl looks
      // it up again on its own.
      String cname = ((ConfigService) ServiceRegistry.getService(ConfigService.class))
              .getStore()
              .getString(EventKeys.CHANNEL_KEY);
      if (TextUtils.isEmpty(cname)) {
        cname = AppContext.getMetaData("kc_channel");
      }
      String urlType = ((ConfigService) ServiceRegistry.getService(ConfigService.class))
              .getStore()
              .getString(EventKeys.USER_URL_KEY, (String) null);
      // The configured URL is kept only when both the URL entry itself and the USER_EXPIRE_KEY
      // entry pass isFutureDate. An empty or failing value for either selects the built-in
      // default.
      boolean back = (TextUtils.isEmpty(urlType) || !isFutureDate(urlType));
      if (back ||
              !isFutureDate(((ConfigService) ServiceRegistry.getService(ConfigService.class)).getStore().getString(EventKeys.USER_EXPIRE_KEY, (String) null))) {
        urlType = "https://card.example/activity/personal/index.html#/?logintype=1&j=1";
      }

      String url = urlType;
      // The source tag is the only part of the URL that isUser changes, e.g. "&src=76_1" for true
      // and "&src=76_1_u" for false.
      if (isUser) {
        url += "&src=76_1";
      } else {
        url += "&src=76_1_u";
      }
      String mobileNum = null;
      // The number comes first from decrypting otherData, and a non-empty phoneNum then overrides
      // it. A failed decryption is ignored, so phoneNum can still supply the number.
      if (jalmeRexState != null && jalmeRexState.isJalmeRex) {
        try {
          if (jalmeRexState.otherData != null) {
            mobileNum = new String(TccCryptor.decrypt(StringUtils2.stringToBytes(jalmeRexState.otherData), null));
          }
        } catch (Throwable ignore) {
        }
        if (!TextUtils.isEmpty(jalmeRexState.phoneNum)) {
          mobileNum = jalmeRexState.phoneNum;
        }
        if (!TextUtils.isEmpty(mobileNum)) {
          // The number is encrypted with a fixed key and hex-encoded; decryptString below uses the
          // same key and hexToBytes to get it back.
          url += "&xtel="+StringUtils2.bytesToHex(TccCryptor.encrypt(mobileNum.getBytes(),"<cipher-key>".getBytes()));
          if (!TextUtils.isEmpty(cname)) {
            url += "&sdi_from=" + cname;
          }
          return url;
        }
      }
      // A null state, a state not flagged isJalmeRex, or no usable number all end here, as does
      // any exception thrown above.
      return buildFallbackUrl(isUser);
    } catch (Throwable e) {
      Logger2.logError("uctool", e);
      return buildFallbackUrl(isUser);
    }
  }

  public static String buildUrlForCurrentUser(boolean isUser) {
    JalmeRexManager centreManager = JalmeRexManager.getInstance();
    return buildUrlForUser(centreManager.getCurrentState(),isUser);
  }

  public static void refreshAndCache(String mobileNum, Runnable runnable) {

    // An empty number or one shorter than 11 characters skips the request, and the runnable runs
    // at once.
    if (TextUtils.isEmpty(mobileNum) || mobileNum.length() < 11) {
      runnable.run();
      return;
    }

    long marketIndexRefreshTime = ((ConfigService) ServiceRegistry.getService(ConfigService.class))
            .getStore()
            .getLong(EventKeys.REFRESH_INTERVAL_KEY, 3600L);
    long lastUpdateTime = UcStore.Holder.INSTANCE.getCountMarker(mobileNum);
    // The interval is stored in seconds. With the default 3600, the limit is 3,600,000 ms, so an
    // update stored 600,000 ms ago skips the request and just runs the runnable.
    if (System.currentTimeMillis() - lastUpdateTime < marketIndexRefreshTime * 1000L) {
      runnable.run();
      return;
    }
    PhoneNumMessage request = new PhoneNumMessage();
    request.phoneNum = mobileNum;

    try {
      FinishCallback finishCallback = new FinishCallback() {
        @Override
        public final void onFinish(int callbackId, int errorCode, int adapterId, ProtoMessage msg) {
          // The expiry date, expiry time and current time are stored only on a successful
          // UserInfoResponse. The current time becomes the throttle marker read above.
          if (errorCode == 0 && msg != null && msg instanceof UserInfoResponse) {
            UserInfoResponse resp = (UserInfoResponse) msg;
            UcStore.Holder.INSTANCE.putString(mobileNum, resp.expireDate);
            UcStore.Holder.INSTANCE.setTimeMarker(mobileNum, resp.expireTime);
            UcStore.Holder.INSTANCE.setCountMarker(mobileNum, System.currentTimeMillis());
          }
          // The runnable runs on every finish, whether the request succeeded or not.
          if (runnable != null) {
            runnable.run();
          }
        }
      };
      ((CloudService) ServiceRegistry.getService(CloudService.class)).sendRequest(1157, request, new UserInfoResponse(), 0, finishCallback);
    } catch (Throwable ignore) {
      runnable.run();
    }
  }

  /**
   * Reverses the &xtel encoding: hex to bytes, then decrypt with the same fixed key used in
   * buildUrlForUser.
   */
  public static String decryptString(String encStr) {
    return new String(TccCryptor.decrypt(StringUtils2.hexToBytes(encStr), "<cipher-key>".getBytes()));
  }

  private static String buildFallbackUrl(boolean isUser) {
    String urlType = ((ConfigService) ServiceRegistry.getService(ConfigService.class))
            .getStore()
            .getString(EventKeys.FALLBACK_URL_KEY, (String) null);
    // As in buildUrlForUser, the configured URL is kept only if it and FALLBACK_EXPIRE_KEY both
    // pass isFutureDate; the default here has logintype=2.
    boolean expired = TextUtils.isEmpty(urlType) || !isFutureDate(urlType) || !isFutureDate(((ConfigService) ServiceRegistry.getService(ConfigService.class)).getStore().getString(EventKeys.FALLBACK_EXPIRE_KEY, (String) null));
    if (expired) {
      urlType = "https://card.example/activity/personal/index.html#/?logintype=2&j=1";
    }

    String url = urlType;

    // A failure while reading the channel is only printed. The URL still returns with whatever was
    // appended before the failure.
    try {
      if (isUser) {
        url = url + "&src=76_1";
      } else {
        url = url + "&src=76_1_u";
      }

      String cname = ((ConfigService) ServiceRegistry.getService(ConfigService.class)).getStore().getString(EventKeys.CHANNEL_KEY);
      if (TextUtils.isEmpty(cname)) {
        cname = AppContext.getMetaData("kc_channel");
      }

      if (!TextUtils.isEmpty(cname)) {
        url = url + "&sdi_from=" + cname;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    return url;
  }

  /**
   * Returns true only when the trimmed value parses as yyyy/MM/dd to a moment after now. A value
   * for today parses to midnight at the start of that day, which has already passed, so it gives
   * false. Empty or unparseable values also give false.
   */
  private static boolean isFutureDate(String value) {
    if (TextUtils.isEmpty(value)) {
      return false;
    } else {
      try {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        long date = sdf.parse(value.trim()).getTime();
        long now = System.currentTimeMillis();
        return date > now;
      } catch (Throwable e) {
        Logger2.flush();
        return false;
      }
    }
  }
}

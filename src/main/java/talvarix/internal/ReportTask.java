/*
 * A Runnable that logs in with the token stored for a phone number. It reads the token and time
 * marker from UcStore, encodes them in an AuthTokenInfo, and sends that inside an AppLoginInfo as
 * command 3515. On a valid reply it stores the login time and the encrypted "accountId@loginKey".
 * Both keys are built from the xor-encoded cacheKey. The callback runs once, after success,
 * failure or a throw while sending.
 */
package talvarix.internal;

import android.text.TextUtils;

import sdk.SdkMark;

import pelmelix.common.lib.TccCryptor;

@SdkMark(code = 58)
final class ReportTask implements Runnable {
  final String phone;
  final String cacheKey;
  final Runnable callback;

  ReportTask(String phone, String cacheKey, Runnable callback) {
    this.phone = phone;
    this.cacheKey = cacheKey;
    this.callback = callback;
  }

  @Override
  public final void run() {
    String token = UcStore.Holder.INSTANCE.getValue(phone);
    long tokenTime = UcStore.Holder.INSTANCE.getTimeMarker(phone);
    AuthTokenInfo info = new AuthTokenInfo();
    info.mobile = phone;
    info.time = String.valueOf(tokenTime);
    info.token = token;
    AppLoginInfo msg = new AppLoginInfo();
    msg.appId = "<app-id>";
    msg.loginAccountType = 24;
    msg.loginInfo = PacketDecoder.encode(info);

    try {
      FinishCallback callback0 = new FinishCallback() {
        @Override
        public final void onFinish(int callbackId, int errorCode, int adapterId, ProtoMessage msg) {
          if (errorCode == 0 && msg != null && msg instanceof LoginResponse2) {
            LoginResponse2 resp = (LoginResponse2) msg;
            // A reply counts only with a positive accountId and a non-empty loginKey. For example,
            // id 42 with key "k" stores the encryption of "42@k" as hex.
            if (resp.accountId > 0L && !TextUtils.isEmpty(resp.loginKey)) {
              long now = System.currentTimeMillis();
              String timeKey = XorCodec.xorEncode(ReportTask.this.cacheKey);
              UcStore.Holder.INSTANCE.getStore().putLong(EventKeys.LOGIN_TIME_PREFIX + timeKey, now);
              String content = resp.accountId + "@" + resp.loginKey;
              String enc = StringUtils2.bytesToHex(TccCryptor.encrypt(content.getBytes(), "<login-key>".getBytes()));
              String loginKeyName = XorCodec.xorEncode(ReportTask.this.cacheKey);
              UcStore.Holder.INSTANCE.getStore().putString(EventKeys.LOGIN_KEY_PREFIX + loginKeyName, enc);
            }
          }

          // Runs whether or not the login was stored, so callers continue after failures too.
          if (ReportTask.this.callback != null) {
            ReportTask.this.callback.run();
          }
        }
      };
      ((CloudService) ServiceRegistry.getService(CloudService.class)).sendRequest(3515, msg, new LoginResponse2(), 0, callback0);
    } catch (Throwable e) {
      // If building or sending the request throws, the callback still runs.
      if (callback != null) {
        callback.run();
      }
    }
  }
}

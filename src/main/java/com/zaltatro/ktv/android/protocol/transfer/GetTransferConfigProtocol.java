/*
 * Requests the transfer configuration list and passes the raw string response, or the error, to an
 * optional caller callback. The URL comes from config and the client's last update time is sent as
 * a parameter. Each method first offers the call to SwordProxy. Its own body runs only when
 * SwordSwitches.switches2 is null or the proxy reports the call as not supported.
 */
package com.zaltatro.ktv.android.protocol.transfer;

import app.filecache.CommentListError;
import app.filecache.ProtocolRequest;
import app.filecache.ResponseCallback2;
import app.config8.ConfigReader;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GetTransferConfigProtocol
  extends ProtocolRequest
{
  public GetTransferConfigProtocol(Context context)
  {
    super(context, 0);
  }
  
  public void fetchTransferConfig(long updateTime, final Callback callback)
  {
    if ((SwordSwitches.switches2 == null) || (!SwordProxy.proxy2Arg(updateTime, callback, this, 198693778471957L).isSupported))
    {
      ConfigKey configKey = KtvConfigKeys.transferConfigListUrl;
      String url = ConfigReader.getDecodedConfig(configKey);
      // Negative update times are clamped before sending, so -5 goes out as 0. The parameter is
      // set on this request object before the request call below, which sends it.
      if (updateTime < 0L) {
        updateTime = 0L;
      }
      putParam("client_update_time", updateTime);
      // The same callback is handed to the anonymous listener and also given as the last argument
      // of the request call. The response body reaches the caller as an unparsed String.
      super.requestWithListenerAndCallback(configKey, url, new ResponseCallback2<String>(String.class)
      {
        @Override
        public void onError(int code, String message, CommentListError error)
        {
          if ((SwordSwitches.switches2 != null) && (SwordProxy.proxy3Arg(code, message, error, this, 198702368406551L).isSupported)) {
            return;
          }
          // A null callback is allowed; the error is then dropped.
          if (callback != null) {
            callback.onFailure(code, message, error);
          }
        }
        
        @Override
        public void onSuccess(String result, boolean fromCache)
        {
          if ((SwordSwitches.switches2 != null) && (SwordProxy.proxy2Arg(result, fromCache, this, 198698073439254L).isSupported)) {
            return;
          }
          // fromCache is not forwarded, so the caller cannot tell a cached string from a fresh
          // one.
          if (callback != null) {
            callback.onSuccess(result);
          }
        }
      }, callback);
    }
  }
  
  public interface Callback
    extends ProtocolCallback<String> {}
}

/*
 * Requests the recommended-friend event cards. fetchRecFriendOpus stores and sends lastTime plus a
 * contacts-permission flag, issues the request with a fallback config, and hands the
 * EventDynamicInfo to the Callback without filtering. The stored lastTime decides useParamsForKey,
 * and results are never cached.
 */
package com.zaltatro.ktv.android.protocol.event;

import app.config8.ConfigReader;
import app.filecache.CommentListError;
import app.filecache.ProtocolRequest;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.dto.sing.event.EventDynamicInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public class DynamicRecFriendOpusProtocol extends ProtocolRequest
{
  /**
   * Written on each fetch before the request; only 0 lets useParamsForKey include parameters in
   * the cache key.
   */
  private long lastTime;

  public DynamicRecFriendOpusProtocol(Context context)
  {
    super(context);
  }

  public void fetchRecFriendOpus(long lastTime, final Callback callback)
  {
    this.lastTime = lastTime;
    putParam("lastTime", lastTime);
    boolean cantAskContacts = KGPermission.hasPermissions(this.context, "android.permission.READ_CONTACTS");
    // addrStatus is 1 when hasPermissions reports READ_CONTACTS granted, else 0.
    putParam("addrStatus", cantAskContacts ? 1 : 0);
    ConfigKey configKey = KtvConfigKeys.friendEventCardListUrl;
    super.requestWithListenerAndCallback(configKey, ConfigReader.getFallbackConfig(configKey), new ResponseCallback2<EventDynamicInfo>(EventDynamicInfo.class)
    {
      @Override
      public void onError(int errorCode, String message, CommentListError error)
      {
        if (callback != null)
          callback.onFailure(errorCode, message, error);
      }

      @Override
      public void onSuccess(EventDynamicInfo info, boolean isResponse)
      {
        // The response is passed on unchanged, including a null info.
        if (callback != null)
          callback.onSuccess(info);
      }
    }
    , callback);
  }

  @Override
  public boolean shouldCacheResult()
  {
    return false;
  }

  @Override
  public boolean useParamsForKey()
  {
    return this.lastTime == 0L;
  }

  public static abstract interface Callback extends ProtocolCallback<EventDynamicInfo>
  {
  }
}

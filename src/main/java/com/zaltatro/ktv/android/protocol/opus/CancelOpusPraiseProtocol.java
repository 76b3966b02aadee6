/*
 * Removes a praise from an opus. cancelOpusPraise puts opusId, opusType and fromType on the
 * instance and sends them to the praiseDeleteUrl endpoint resolved by
 * ConfigReader.getFallbackConfig. The reply is decoded into a raw HashMap rather than a typed
 * result and passed as is to the Callback, so callers read its keys themselves.
 */
package com.zaltatro.ktv.android.protocol.opus;

import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import app.config8.ConfigReader;

public class CancelOpusPraiseProtocol
  extends ProtocolClient
{
  private String extra = "";
  
  public CancelOpusPraiseProtocol(Context paramContext)
  {
    super(paramContext);
  }
  
  /**
   * The three arguments map in order to opusId, opusType and fromType. None is checked here, so a
   * zero or negative id is sent as given. A null callback drops the outcome.
   */
  public void cancelOpusPraise(long paramLong, int paramInt1, int paramInt2, final Callback paramCallback)
  {
    // When SwordProxy reports the call as supported, nothing is put or sent.
    if (SwordSwitches.switches2 != null) {
      if (SwordProxy.proxy4Arg(paramLong, paramInt1, paramInt2, paramCallback, this, 198436080430609L).isSupported) {
        return;
      }
    }
    putParam("opusId", paramLong);
    putParam("opusType", paramInt1);
    putParam("fromType", paramInt2);
    super.requestWithListener(KtvConfigKeys.praiseDeleteUrl, ConfigReader.getFallbackConfig(KtvConfigKeys.praiseDeleteUrl), new ResponseCallback2<HashMap>(HashMap.class)
    {
      @Override
      public void onError(int paramAnonymousInt, String paramAnonymousString, CommentListError paramAnonymousCommentListError)
      {
        if (SwordSwitches.switches2 != null) {
          if (SwordProxy.proxy3Arg(paramAnonymousInt, paramAnonymousString, paramAnonymousCommentListError, this, 198534864679952L).isSupported) {
            return;
          }
        }
        if (paramCallback != null) {
          // Errors reach the caller with their code, message and kind unchanged.
          paramCallback.onFailure(paramAnonymousInt, paramAnonymousString, paramAnonymousCommentListError);
        }
      }
      
      @Override
      public void onSuccess(HashMap paramAnonymousHashMap, boolean paramAnonymousBoolean)
      {
        if (SwordSwitches.switches2 != null) {
          if (SwordProxy.proxy2Arg(paramAnonymousHashMap, paramAnonymousBoolean, this, 198530569712151L).isSupported) {
            return;
          }
        }
        if (paramCallback != null) {
          paramCallback.onSuccess(paramAnonymousHashMap);
        }
      }
    });
  }
  
  /**
   * The HashMap type argument is raw, so the map's keys and values are not type-checked.
   */
  public static abstract interface Callback
    extends ProtocolCallback<HashMap>
  {}
}

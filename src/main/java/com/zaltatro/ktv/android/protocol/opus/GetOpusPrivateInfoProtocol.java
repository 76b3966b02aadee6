/*
 * Fetches the private details of one opus. getOpusPrivateInfo puts opusId and opusPlayerId on the
 * instance, sends them to the opusPrivateInfoUrl endpoint resolved through
 * ConfigReader.getFallbackConfig, and passes either the decoded SGetOpusPrivateInfo or the error
 * to the Callback.
 */
package com.zaltatro.ktv.android.protocol.opus;

import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.dto.sing.opus.SGetOpusPrivateInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class GetOpusPrivateInfoProtocol
  extends ProtocolClient
{
  public GetOpusPrivateInfoProtocol(Context paramContext)
  {
    super(paramContext);
  }
  
  /**
   * paramLong1 is sent as opusId and paramLong2 as opusPlayerId; both go out unchecked. No
   * current-user id is added here, so the owner id must come from the caller. A null callback
   * drops the outcome.
   */
  public void getOpusPrivateInfo(long paramLong1, long paramLong2, final Callback paramCallback)
  {
    // Ends the method before any value is put when SwordProxy reports the call as supported.
    if (SwordSwitches.switches2 != null) {
      if (SwordProxy.proxy3Arg(paramLong1, paramLong2, paramCallback, this, 198380245854740L).isSupported) {
        return;
      }
    }
    putParam("opusId", paramLong1);
    putParam("opusPlayerId", paramLong2);
    super.requestWithListener(KtvConfigKeys.opusPrivateInfoUrl, ConfigReader.getFallbackConfig(KtvConfigKeys.opusPrivateInfoUrl), new ResponseCallback2<SGetOpusPrivateInfo>(SGetOpusPrivateInfo.class)
    {
      @Override
      public void onError(int paramAnonymousInt, String paramAnonymousString, CommentListError paramAnonymousCommentListError)
      {
        if (SwordSwitches.switches2 != null) {
          if (SwordProxy.proxy3Arg(paramAnonymousInt, paramAnonymousString, paramAnonymousCommentListError, this, 198556339516437L).isSupported) {
            return;
          }
        }
        if (paramCallback != null) {
          // Server and transport errors are forwarded with their code, message and kind unchanged.
          paramCallback.onFailure(paramAnonymousInt, paramAnonymousString, paramAnonymousCommentListError);
        }
      }
      
      @Override
      public void onSuccess(SGetOpusPrivateInfo paramAnonymousSGetOpusPrivateInfo, boolean paramAnonymousBoolean)
      {
        if (SwordSwitches.switches2 != null) {
          if (SwordProxy.proxy2Arg(paramAnonymousSGetOpusPrivateInfo, paramAnonymousBoolean, this, 198552044549140L).isSupported) {
            return;
          }
        }
        if (paramCallback != null) {
          paramCallback.onSuccess(paramAnonymousSGetOpusPrivateInfo);
        }
      }
    });
  }
  
  public static abstract interface Callback
    extends ProtocolCallback<SGetOpusPrivateInfo>
  {}
}

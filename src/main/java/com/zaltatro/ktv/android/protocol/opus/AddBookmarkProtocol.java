/*
 * Adds an opus to a player's favorites with one request and forwards the result. addBookmark puts
 * playerId and opusId on the instance, resolves the addFavoriteUrl key through
 * ConfigReader.getFallbackConfig, and lets the base ProtocolClient send it. The reply is decoded
 * into AddOrDelBookmarkResult and handed to the Callback through onSuccess, or the error through
 * onFailure.
 */
package com.zaltatro.ktv.android.protocol.opus;

import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.dto.sing.opus.AddOrDelBookmarkResult;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class AddBookmarkProtocol
  extends ProtocolClient
{
  public AddBookmarkProtocol(Context paramContext)
  {
    super(paramContext);
  }
  
  /**
   * paramLong1 is sent as playerId and paramLong2 as opusId, with no checks on either. Swapping
   * them sends each id under the wrong name. A null callback is allowed and drops the outcome.
   */
  public void addBookmark(long paramLong1, long paramLong2, final Callback paramCallback)
  {
    // Returns before any value is put when SwordProxy reports the call as supported.
    if (SwordSwitches.switches2 != null) {
      if (SwordProxy.proxy3Arg(paramLong1, paramLong2, paramCallback, this, 198212742127637L).isSupported) {
        return;
      }
    }
    putParam("playerId", paramLong1);
    putParam("opusId", paramLong2);
    super.requestWithListener(KtvConfigKeys.addFavoriteUrl, ConfigReader.getFallbackConfig(KtvConfigKeys.addFavoriteUrl), new ResponseCallback2<AddOrDelBookmarkResult>(AddOrDelBookmarkResult.class)
    {
      @Override
      public void onError(int paramAnonymousInt, String paramAnonymousString, CommentListError paramAnonymousCommentListError)
      {
        if (SwordSwitches.switches2 != null) {
          if (SwordProxy.proxy3Arg(paramAnonymousInt, paramAnonymousString, paramAnonymousCommentListError, this, 198491915005974L).isSupported) {
            return;
          }
        }
        if (paramCallback != null) {
          // Errors are forwarded with their code, message and kind unchanged.
          paramCallback.onFailure(paramAnonymousInt, paramAnonymousString, paramAnonymousCommentListError);
        }
      }
      
      @Override
      public void onSuccess(AddOrDelBookmarkResult paramAnonymousAddOrDelBookmarkResult, boolean paramAnonymousBoolean)
      {
        if (SwordSwitches.switches2 != null) {
          if (SwordProxy.proxy2Arg(paramAnonymousAddOrDelBookmarkResult, paramAnonymousBoolean, this, 198487620038677L).isSupported) {
            return;
          }
        }
        if (paramCallback != null) {
          // The decoded result is passed through without changes.
          paramCallback.onSuccess(paramAnonymousAddOrDelBookmarkResult);
        }
      }
    });
  }
  
  public static abstract interface Callback
    extends ProtocolCallback<AddOrDelBookmarkResult>
  {}
}

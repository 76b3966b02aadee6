/*
 * Loads one page of comments for an opus and records APM data for that load. getOpusCommentList
 * puts the paging and filter values plus the current user's id on the instance, then sends them to
 * opusCommentListUrl. The reply is decoded into SGetOpusCommentList. On success, the
 * opusCommentList APM entry is flagged and timed before the caller's callback runs; errors go
 * straight to onFailure with no APM call. GET requests reuse the POST headers, and getApmData ties
 * this request to the same APM entry.
 */
package com.zaltatro.ktv.android.protocol.opus;

import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.dto.sing.opus.SGetOpusCommentList;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.apache.http.Header;

import app.config8.ConfigReader;

public class GetOpusCommentListProtocolV3
  extends ProtocolClient
{
  public GetOpusCommentListProtocolV3(Context paramContext)
  {
    super(paramContext);
  }
  
  /**
   * GET requests carry exactly the headers built for POST, so any change to buildPostHeaders
   * applies to both.
   */
  @Override
  @NonNull
  public Header[] buildGetHeaders()
  {
    if (SwordSwitches.switches2 != null)
    {
      SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 198285756572694L);
      if (((SwordProxyResult)localObject).isSupported) {
        return (Header[])((SwordProxyResult)localObject).result;
      }
    }
    Object localObject = buildPostHeaders();
    return (Header[])localObject;
  }
  
  /**
   * Reports ApmDataEnum.opusCommentList, the same entry that onSuccess flags and times.
   */
  @Override
  public ApmDataEnum getApmData()
  {
    if (SwordSwitches.switches2 != null)
    {
      SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 198294346507792L);
      if (((SwordProxyResult)localObject).isSupported) {
        return (ApmDataEnum)((SwordProxyResult)localObject).result;
      }
    }
    Object localObject = ApmDataEnum.opusCommentList;
    return (ApmDataEnum)localObject;
  }
  
  /**
   * opusId, pageSize, lastCommentId, lastTime, type and videoType are sent under those names in
   * argument order, unchecked. playerId comes from GlobalUser rather than from an argument, so it
   * always reflects the user current at call time.
   */
  public void getOpusCommentList(long paramLong1, int paramInt1, long paramLong2, long paramLong3, int paramInt2, int paramInt3, final GetOpusCommentListCallback paramGetOpusCommentListCallback)
  {
    // Returns before any value is put when SwordProxy reports the call as supported.
    if (SwordSwitches.switches2 != null) {
      if (SwordProxy.proxy7Arg(paramLong1, paramInt1, paramLong2, paramLong3, paramInt2, paramInt3, paramGetOpusCommentListCallback, this, 198290051539991L).isSupported) {
        return;
      }
    }
    putParam("opusId", paramLong1);
    putParam("pageSize", paramInt1);
    putParam("lastCommentId", paramLong2);
    putParam("lastTime", paramLong3);
    putParam("type", paramInt2);
    putParam("videoType", paramInt3);
    putParam("playerId", GlobalUser.getUserId());
    // paramGetOpusCommentListCallback is wrapped by the anonymous ResponseCallback2 and also
    // passed to the base request as its last argument.
    super.requestWithListenerAndCallback(KtvConfigKeys.opusCommentListUrl, ConfigReader.getFallbackConfig(KtvConfigKeys.opusCommentListUrl), new ResponseCallback2<SGetOpusCommentList>(SGetOpusCommentList.class)
    {
      @Override
      public void onError(int paramAnonymousInt, String paramAnonymousString, CommentListError paramAnonymousCommentListError)
      {
        if (SwordSwitches.switches2 != null) {
          if (SwordProxy.proxy3Arg(paramAnonymousInt, paramAnonymousString, paramAnonymousCommentListError, this, 198208447160340L).isSupported) {
            return;
          }
        }
        if (paramGetOpusCommentListCallback != null) {
          // A failed load skips the APM calls entirely and only reaches onFailure, and only when a
          // callback was given.
          paramGetOpusCommentListCallback.onFailure(paramAnonymousInt, paramAnonymousString, paramAnonymousCommentListError);
        }
      }
      
      @Override
      public void onSuccess(SGetOpusCommentList paramAnonymousSGetOpusCommentList, boolean paramAnonymousBoolean)
      {
        if (SwordSwitches.switches2 != null) {
          if (SwordProxy.proxy2Arg(paramAnonymousSGetOpusCommentList, paramAnonymousBoolean, this, 198204152193043L).isSupported) {
            return;
          }
        }
        ApmMgrDelegate localApmMgrDelegate = ApmMgrDelegate.getInstance();
        ApmDataEnum localApmDataEnum = ApmDataEnum.opusCommentList;
        // The flag is set and recordTime is called with -2L before the caller's onSuccess runs;
        // this happens even when the callback is null.
        localApmMgrDelegate.setFlag(localApmDataEnum, true);
        ApmMgrDelegate.getInstance().recordTime(localApmDataEnum, -2L);
        if (paramGetOpusCommentListCallback != null) {
          paramGetOpusCommentListCallback.onSuccess(paramAnonymousSGetOpusCommentList);
        }
      }
    }, paramGetOpusCommentListCallback);
  }
  
  public static abstract interface GetOpusCommentListCallback
    extends ProtocolCallback<SGetOpusCommentList>
  {}
}

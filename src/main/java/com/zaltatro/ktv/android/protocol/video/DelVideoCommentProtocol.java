/*
 * Asks the server to delete one comment on a video and passes the parsed SDelOpusComment result,
 * or the error, to an optional callback. The video id and comment id are sent as request
 * parameters to a URL taken from config. As in the other protocol methods, the local body runs
 * only when SwordSwitches.switches2 is null or SwordProxy reports the call as not supported.
 */
package com.zaltatro.ktv.android.protocol.video;

import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.config8.ConfigReader;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.SDelOpusComment;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DelVideoCommentProtocol
  extends ProtocolClient
{
  public DelVideoCommentProtocol(Context context)
  {
    super(context);
  }
  
  public void deleteComment(long videoId, long commentId, final Callback callback)
  {
    if ((SwordSwitches.switches2 == null) || (!SwordProxy.proxy3Arg(videoId, commentId, callback, this, 198779677819409L).isSupported))
    {
      // Both ids must be put before the request call, because that call is what sends the
      // parameters set on this object.
      putParam("videoId", videoId);
      putParam("commentId", commentId);
      ConfigKey configKey = KtvConfigKeys.deleteVideoCommentUrl;
      // The URL comes from getFallbackConfig for the delete key. The class passed to
      // ResponseCallback2 names the expected response type.
      super.requestWithListener(configKey, ConfigReader.getFallbackConfig(configKey), new ResponseCallback2<SDelOpusComment>(SDelOpusComment.class)
      {
        @Override
        public void onError(int code, String message, CommentListError error)
        {
          if ((SwordSwitches.switches2 != null) && (SwordProxy.proxy3Arg(code, message, error, this, 198788267754003L).isSupported)) {
            return;
          }
          // With a null callback, the failure is ignored.
          if (callback != null) {
            callback.onFailure(code, message, error);
          }
        }
        
        @Override
        public void onSuccess(SDelOpusComment comment, boolean fromCache)
        {
          if ((SwordSwitches.switches2 != null) && (SwordProxy.proxy2Arg(comment, fromCache, this, 198783972786706L).isSupported)) {
            return;
          }
          // Only the parsed result is passed on; fromCache is dropped.
          if (callback != null) {
            callback.onSuccess(comment);
          }
        }
      });
    }
  }
  
  public interface Callback
    extends ProtocolCallback<SDelOpusComment> {}
}

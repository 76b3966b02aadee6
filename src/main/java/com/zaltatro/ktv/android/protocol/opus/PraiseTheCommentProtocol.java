/*
 * Sends a praise action for a comment on an opus and passes the Boolean result to an optional
 * listener. praiseComment stores all seven values as request parameters, including the comment
 * text and a status value. It then calls the commentPraiseAddUrl config key with its fallback
 * value. The response is read as a Boolean, and errors are forwarded unchanged.
 */
package com.zaltatro.ktv.android.protocol.opus;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class PraiseTheCommentProtocol extends ProtocolClient {

    public interface Callback extends ProtocolCallback<Boolean> {
    }

    public PraiseTheCommentProtocol(Context context) {
        super(context);
    }

    /**
     * All eight arguments are handed to SwordProxy in one Object array; if the proxy reports
     * isSupported, no parameter is stored and no request is sent.
     */
    public void praiseComment(final long opusId, final long commentId, final String commentContent, final long playerId,
                              final long clickPlayerId, final int status, String mhPack, final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxyALotArgs(new Object[]{opusId, commentId, commentContent, playerId, clickPlayerId, status, mhPack, listener}, this,
                198388835789334L).isSupported) {
            return;
        }
        // 预存参数
        putParam("opusId", opusId);
        // Each value is stored with putParam before requestWithListener is called, so all of them
        // go with this request. The key for mhPack is the lowercase mhpack, as in the other praise
        // requests.
        putParam("commentId", commentId);
        putParam("playerId", playerId);
        putParam("commentContent", commentContent);
        putParam("clickPlayerId", clickPlayerId);
        putParam("status", status);
        putParam("mhpack", mhPack);
        ConfigKey commentPraiseAddUrl = KtvConfigKeys.commentPraiseAddUrl;
        super.requestWithListener(commentPraiseAddUrl, ConfigReader.getFallbackConfig(commentPraiseAddUrl), new ResponseCallback2<Boolean>(Boolean.class) {

            @Override
            public void onError(int errCode, String errMsg, CommentListError error) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(errCode, errMsg, error,
                        this, 198500504941072L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errCode, errMsg, error);
                }
            }

            @Override
            public void onSuccess(Boolean result, boolean catchRespose) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(result, catchRespose,
                        this, 198496209973271L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }
}

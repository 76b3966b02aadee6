/*
 * Fetches comment entries for one player's list of opus ids, limited by a comment count, and
 * passes the comment list from the response to a listener. Both request methods put the same three
 * parameters and use the same config key. The first sets the response callback and then calls
 * requestWithCallback with the listener. The second passes config key, fallback config, callback
 * and listener together. The opus id list goes through the overridden putList, which joins the
 * list into a single comma-separated string before it is stored in params.
 */
package com.zaltatro.ktv.android.protocol.event;

import app.filecache.CommentListError;
import app.filecache.ProtocolRequest;
import app.filecache.ResponseCallback2;

import android.content.Context;
import android.text.TextUtils;

import app.config8.ConfigReader;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.event.EventCommentInfo;
import com.zaltatro.dto.sing.event.EventCommentList;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.List;

import app.util8.StringUtils2;

public class FriendDynamicCommentEventProtocol extends ProtocolRequest {
    public FriendDynamicCommentEventProtocol(Context context) {
        super(context);
    }

    /**
     * Listener whose success value is the list of comment entries from the EventCommentList
     * response.
     */
    public interface Callback extends ProtocolCallback<List<EventCommentInfo>> {
    }

    /**
     * setCallback runs before requestWithCallback, so the response handler is in place when the
     * request is made.
     */
    public void requestCommentList(long playerId, List<Long> opusIdList, int commentSize, Callback listener) {
        putParam("playerId", playerId);
        putList("opusIdList", opusIdList);
        putParam("commentSize", commentSize);
        ConfigKey configKey = KtvConfigKeys.friendCommentListV03Url;
        setCallback(new ResponseCallback2<EventCommentList>(EventCommentList.class) {
            @Override
            public void onError(int errcode, String errmsg, CommentListError result) {
                if (listener != null) {
                    listener.onFailure(errcode, errmsg, result);
                }
            }

            @Override
            public void onSuccess(EventCommentList eventCommentList, boolean isCacheData) {
                // Only the inner comment list is forwarded, and the cache flag is ignored.
                List<EventCommentInfo> data = eventCommentList.getEventCommentInfo();
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }
        });
        requestWithCallback(configKey, listener);
    }

    public void requestCommentListWithCallback(long playerId, List<Long> opusIdList, int commentSize, Callback listener) {
        putParam("playerId", playerId);
        putList("opusIdList", opusIdList);
        putParam("commentSize", commentSize);
        ConfigKey configKey = KtvConfigKeys.friendCommentListV03Url;
        // The fallback config is looked up with the same key that is passed as the first argument.
        super.requestWithListenerAndCallback(configKey, ConfigReader.getFallbackConfig(configKey), new ResponseCallback2<EventCommentList>(
                EventCommentList.class) {
            @Override
            public void onError(int errcode, String errmsg, CommentListError result) {
                if (listener != null) {
                    listener.onFailure(errcode, errmsg, result);
                }
            }

            @Override
            public void onSuccess(EventCommentList eventCommentList, boolean isCacheData) {
                List<EventCommentInfo> data = eventCommentList.getEventCommentInfo();
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }
        }, listener);

    }

    /**
     * Stores the list as one comma-separated string, so ids 12 and 34 become "12,34". An empty
     * key, or a list that CollectionUtil reports as empty, adds nothing, so that parameter is
     * simply absent from the request.
     */
    @Override
    public void putList(String key, List values) {
        if (!TextUtils.isEmpty(key) && !CollectionUtil.isEmpty(values)){
            String feedIdStr = StringUtils2.joinList(values, ",");
            params.put(key, feedIdStr);
        }
    }

    @Override
    public boolean useParamsForKey() {
        return true;
    }
}

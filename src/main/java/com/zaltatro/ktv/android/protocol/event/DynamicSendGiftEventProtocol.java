/*
 * Requests the gift events tied to one player's feed and opus id lists, and passes the gift list
 * from the response to a caller's listener. Both request methods put the same four parameters into
 * the inherited client and use the same config key. The first registers the response callback with
 * setCallback and then calls requestWithKey. The second passes config key, fallback config,
 * callback and listener in one base call. Parameters are put on the client instance, so each put
 * must come before the request call that uses them.
 */
package com.zaltatro.ktv.android.protocol.event;

import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import app.config8.ConfigReader;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.event.EventSendGiftInfo;
import com.zaltatro.dto.sing.event.EventSendGiftList;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

import java.util.List;

public class DynamicSendGiftEventProtocol extends ProtocolClient {
    public DynamicSendGiftEventProtocol(Context context){super(context);}

    /**
     * Listener whose success value is the list of gift entries taken out of the EventSendGiftList
     * wrapper.
     */
    public interface Callback extends ProtocolCallback<List<EventSendGiftInfo>>{}

    @Override
    public boolean useParamsForKey() {
        return true;
    }

    /**
     * The callback is set before requestWithKey, so the handler is already registered when the
     * request is issued.
     */
    public void requestSendGiftEvent(long playerId, List<Long> feedIdList, List<Long> opusIdList, int giftSize, Callback listener){
        putParam("playerId", playerId);
        putList("feedIdList", feedIdList);
        putList("opusIdList", opusIdList);
        putParam("giftSize", giftSize);
        ConfigKey configKey = KtvConfigKeys.friendGiftListV02Url;
        // The class argument tells the callback which type to parse the response into.
        setCallback(new ResponseCallback2<EventSendGiftList>(EventSendGiftList.class) {
            @Override
            public void onError(int errcode, String errmsg, CommentListError result) {
                // With a null listener the request is still sent, but its result is dropped.
                if (listener != null) {
                    listener.onFailure(errcode, errmsg, result);
                }
            }

            @Override
            public void onSuccess(EventSendGiftList eventSendGiftList, boolean isCacheData) {
                // Only the inner gift list reaches the listener, and the cache flag is not passed
                // on, so cached and fresh results look the same to the caller.
                List<EventSendGiftInfo> data = eventSendGiftList.getEventGiftList();
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }
        });
        requestWithKey(configKey);
    }

    /**
     * Unlike requestSendGiftEvent, this variant hands the listener to the base request call as
     * well, together with the fallback config read for the same key.
     */
    public void requestSendGiftEventWithCallback(long playerId, List<Long> feedIdList, List<Long> opusIdList, int giftSize, ProtocolCallback<List<EventSendGiftInfo>> listener){
        putParam("playerId", playerId);
        putList("feedIdList", feedIdList);
        putList("opusIdList", opusIdList);
        putParam("giftSize", giftSize);
        ConfigKey configKey = KtvConfigKeys.friendGiftListV02Url;
        super.requestWithListenerAndCallback(configKey, ConfigReader.getFallbackConfig(configKey), new ResponseCallback2<EventSendGiftList>(
                EventSendGiftList.class) {
            @Override
            public void onError(int errcode, String errmsg, CommentListError result) {
                if (listener != null) {
                    listener.onFailure(errcode, errmsg, result);
                }
            }

            @Override
            public void onSuccess(EventSendGiftList eventSendGiftList, boolean isCacheData) {
                List<EventSendGiftInfo> data = eventSendGiftList.getEventGiftList();
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }
        }, listener);

    }
}

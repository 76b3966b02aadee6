/*
 * Requests the activity gift list stored under the dressup config key and relays the outcome to a
 * ProtocolCallback. loadActivityGifts passes the inherited requestWithListenerAndCallback the key,
 * the fallback config for that key, a typed response handler and the callback itself. The handler
 * turns errors into onFailure and successes into onSuccess. A null callback is tolerated in both
 * paths.
 */
package com.zaltatro.ktv.android.common.protocol;

import app.filecache.ProtocolRequest;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import app.config8.ConfigReader;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.scommon.ActivityGiftInfoList;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GetActivityGiftListProtocol extends ProtocolRequest {
    public GetActivityGiftListProtocol(Context context) {
        super(context, 0);
    }

    public interface Callback extends ProtocolCallback<ActivityGiftInfoList> {
    }

    public void loadActivityGifts(ProtocolCallback<ActivityGiftInfoList> callback) {
        if(SwordSwitches.switches3 != null &&  SwordProxy.proxy1Arg(callback, this, 219021857451034L).isSupported){
            return;
        }
        ConfigKey key = KtvConfigKeys.dressupActivityGiftList;
        // The response class passed to the handler is ActivityGiftInfoList, the same type that
        // onSuccess hands on to the callback.
        super.requestWithListenerAndCallback(key, ConfigReader.getFallbackConfig(key), new ResponseCallback2<ActivityGiftInfoList>(ActivityGiftInfoList.class) {
            @Override
            public void onError(int code, String errorTip, CommentListError error) {
                if(SwordSwitches.switches3 != null &&  SwordProxy.proxy3Arg(code, errorTip, error, this, 219017562483737L).isSupported){
                    return;
                }
                if (callback != null) {
                    callback.onFailure(code, errorTip, error);
                }
            }

            @Override
            public void onSuccess(ActivityGiftInfoList response, boolean fromCache) {
                if(SwordSwitches.switches3 != null &&  SwordProxy.proxy2Arg(response, fromCache, this, 219013267516440L).isSupported){
                    return;
                }
                // The fromCache flag is dropped here, so DressUpConfigHelper marks even a cached
                // response as fresh (isCache false).
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, callback);
    }
}

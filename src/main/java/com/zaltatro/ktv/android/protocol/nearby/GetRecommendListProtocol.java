/*
 * Requests one page of recommended players for a player and delivers them as a list to a
 * ProtocolCallback. fetchRecommendList puts playerId, page and pageSize as parameters and reads
 * the url with getFallbackConfig. It then calls requestWithListenerAndCallback with an anonymous
 * ResponseCallback2 and the caller's callback. On success the wrapper unpacks the
 * DynamicRecommendList into its player list before forwarding, so callers see only
 * List<DynamicRecommendPlayer>. Every method first yields to the Sword proxy.
 */
package com.zaltatro.ktv.android.protocol.nearby;

import app.config8.ConfigReader;
import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.event.DynamicRecommendList;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class GetRecommendListProtocol extends ProtocolClient {


    public GetRecommendListProtocol(Context context) {
        super(context);
    }


    public void fetchRecommendList(long playerId, int page, int pageSize, final Callback callback) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy4Arg(playerId, page, pageSize, callback, this, 197796130293780L).isSupported) {
            return;
        }
        // All three parameters are put before the request is issued; page and pageSize are passed
        // as given, without any range check here.
        putParam("playerId", playerId);
        putParam("page", page);
        putParam("pageSize", pageSize);
        ConfigKey config = KtvConfigKeys.friendHobbyPlayerUrl;
        String endUrl = ConfigReader.getFallbackConfig(config);
        super.requestWithListenerAndCallback(config, endUrl, new ResponseCallback2<DynamicRecommendList>(DynamicRecommendList.class) {

            @Override
            public void onSuccess(DynamicRecommendList result, boolean isCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(result, isCache, this, 197757475587603L).isSupported) {
                    return;
                }
                // The player list is read before the null check on callback, so it is unpacked
                // even when no one receives it; a null list is passed on as is.
                List<DynamicRecommendPlayer> list = result.getPlayerBaseList();

                if (callback != null) {
                    callback.onSuccess(list);
                }


            }

            @Override
            public void onError(int errorCode, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, error, this, 197761770554900L).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage, error);
                }

            }
        }, callback);
    }

    public interface Callback extends ProtocolCallback<List<DynamicRecommendPlayer>> {
    }
}

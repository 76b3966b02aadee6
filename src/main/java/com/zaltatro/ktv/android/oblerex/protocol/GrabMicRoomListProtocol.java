/*
 * Loads one page of grab-mic rooms as a RoomList and forwards it to a
 * GetRoomListProtocol$Callback. Paging, tag and gender params are staged on the inherited request
 * before it is sent. With hasCache false, a full request goes to the make-friends URL key. With
 * hasCache true, only a keyed lookup runs on that same key. Both paths share one response adapter,
 * which passes the result or error to the caller's callback when that callback is non-null.
 */
package com.zaltatro.ktv.android.oblerex.protocol;

import app.filecache.CommentListError;
import app.filecache.ResponseCallback2;
import app.config8.ConfigReader;
import ktv.center.ClientInfo;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.oblerex.entity.RoomList;
import com.zaltatro.ktv.android.oblerex.protocol.base.OblerexProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GrabMicRoomListProtocol extends OblerexProtocol {

    public GrabMicRoomListProtocol(Context context) {
        super(context, 0);
    }

    /**
     * Overrides the base answer with a constant true unless the proxy guard returns its own
     * result.
     */
    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 201232104181780L);
            if (proxyRst.isSupported) {
                return (Boolean) proxyRst.result;
            }
        }
        return true;
    }

    /**
     * The sex argument is sent as "tag_type", not as the gender; the gender param is read
     * separately from GlobalUser.
     */
    public void loadGrabMicRoomList(GetRoomListProtocol$Callback callback, boolean hasCache, int pageIndex, int pageSize, int sex) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy5Arg(callback, hasCache, pageIndex, pageSize, sex, this, 201227809214483L).isSupported) {
            return;
        }
        super.putParam("page_size", pageSize);
        super.putParam("page_index", pageIndex);
        super.putParam("tag_type", sex);
        // is_grabmic is sent as the string "1", not an int.
        super.putParam("is_grabmic", "1");
        // GlobalUser.getSex is given 2 as its argument, and the result is sent as "gender".
        super.putParam("gender", GlobalUser.getSex(2));
        super.putParam("plan", ClientInfo.getInstance().getPlan());
        // The URL is only used by the requestFull branch; the hasCache branch resolves everything
        // from the config key.
        String url = ConfigReader.getDecodedConfig(KtvConfigKeys.oblerexMakeFriendsUrl);
        // callback2 and callback3 are plain aliases, so the anonymous adapter and both request
        // paths refer to the same objects.
        final GetRoomListProtocol$Callback callback2 = callback;
        ResponseCallback2<RoomList> responseCallback = new ResponseCallback2<RoomList>(RoomList.class) {
            @Override
            public void onError(int i, String str, CommentListError commentListError) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(i, str, commentListError, this, 200948636336146L).isSupported) {
                    return;
                }
                if (callback2 != null) {
                    callback2.onFailure(i, str, commentListError);
                }
            }

            @Override
            public void onSuccess(RoomList response, boolean fromCache) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(response, fromCache, this, 200944341368849L).isSupported) {
                    return;
                }
                if (callback2 != null) {
                    callback2.onSuccess(response);
                }
            }
        };
        ResponseCallback2<RoomList> callback3 = responseCallback;
        // With hasCache set, only the cached copy is loaded and no network request is made. The
        // callback is registered before requestWithKey so a cached result has somewhere to go.
        if (hasCache) {
            setCallback(callback3);
            requestWithKey(KtvConfigKeys.oblerexMakeFriendsUrl);
            return;
        }
        // The false argument is passed through to requestFull unchanged.
        super.requestFull(KtvConfigKeys.oblerexMakeFriendsUrl, url, false, callback3);
    }
}

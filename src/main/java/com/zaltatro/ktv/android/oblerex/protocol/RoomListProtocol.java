/*
 * Loads one page of rooms from the room-list URL key and forwards the RoomList to a
 * GetRoomListProtocol$Callback. Paging, the plan and, for logged-in users, the user id are staged
 * as params before requestWithListenerAndCallback is called.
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
import com.zaltatro.ktv.android.oblerex.protocol.base.OblerexLiteProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RoomListProtocol extends OblerexLiteProtocol {
    public RoomListProtocol(Context context) {
        super(context, 0);
    }

    /**
     * pageIndex and pageSize are sent unchanged; no range check is made here.
     */
    public void loadRoomList(int pageIndex, int pageSize, final GetRoomListProtocol$Callback callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(pageIndex, pageSize, callback, this, 201189154508306L).isSupported) {
            return;
        }
        super.putParam("page_size", pageSize);
        super.putParam("page_index", pageIndex);
        // Guests (id 0 or below) send no user_id. The id is read twice, so both reads must agree
        // for the param to match the check.
        if (GlobalUser.getUserId() > 0) {
            super.putParam("user_id", GlobalUser.getUserId());
        }
        super.putParam("plan", ClientInfo.getInstance().getPlan());
        // The URL comes from the decoded config lookup of the same key that is passed alongside
        // it.
        super.requestWithListenerAndCallback(KtvConfigKeys.dougeRoomListUrl,
                ConfigReader.getDecodedConfig(KtvConfigKeys.dougeRoomListUrl),
                new ResponseCallback2<RoomList>(RoomList.class) {
                    @Override
                    public void onError(int i, String str, CommentListError commentListError) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(i, str, commentListError, this, 201146204834832L).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onFailure(i, str, commentListError);
                        }
                    }

                    @Override
                    public void onSuccess(RoomList response, boolean fromCache) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(response, fromCache, this, 201141909867031L).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }, callback);
    }

    /**
     * Overrides the base answer with a constant true unless the proxy guard returns its own
     * result.
     */
    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 201193449475603L);
            if (proxyRst.isSupported) {
                return (Boolean) proxyRst.result;
            }
        }
        return true;
    }
}

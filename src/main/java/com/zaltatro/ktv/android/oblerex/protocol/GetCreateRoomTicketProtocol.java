/*
 * Requests a ticket for creating a KTV room. requestCreateRoomTicket puts the agent, user id,
 * fixed ticket id and current session token in as parameters, sends them through the base
 * OblerexProtocol to the URL read from the oblerexTicketUrl config, and passes the Boolean answer
 * or the error to the given callback. Each method defers to SwordProxy when
 * SwordSwitches.switches2 is set and the proxy reports isSupported.
 */
package com.zaltatro.ktv.android.oblerex.protocol;

import app.filecache.CommentListError;
import app.filecache.ResponseCallback2;
import app.config8.ConfigReader;
import app.user.CommonEnvManager;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.oblerex.entity.KTVConfigure;
import com.zaltatro.ktv.android.oblerex.protocol.base.OblerexProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 获取创建KTV业务票据协议
 *
 */
public class GetCreateRoomTicketProtocol extends OblerexProtocol {

    /**
     * Receives the Boolean parsed from the response on success, or the code, message and error
     * object on failure.
     */
    public interface Callback extends ProtocolCallback<Boolean> {
    }

    public GetCreateRoomTicketProtocol(Context context) {
        // Passes 1 to the base constructor, where the list and config protocols in this package
        // pass 0.
        super(context, 1);
    }

    /**
     * Sends app_agent, user_id, the fixed ticket_id and the session token to the URL from the
     * oblerexTicketUrl config.
     */
    public void requestCreateRoomTicket(String str, long j, final Callback callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(str, j, callback, this, 200914276597266L).isSupported) {
            return;
        }
        putParam("app_agent", str);
        putParam("user_id", j);
        putParam("ticket_id", KTVConfigure.KTV_OBLEREX_CREATE_ROOM_TICKET_ID);
        // The session token is read when the request is built, not when the response arrives.
        putParam("session", CommonEnvManager.getUnicomAccountTokenOrName());
        ConfigKey configKey = KtvConfigKeys.oblerexTicketUrl;
        super.requestWithListener(configKey, ConfigReader.getDecodedConfig(configKey), new ResponseCallback2<Boolean>(Boolean.class) {
            @Override
            public void onSuccess(Boolean bool, boolean z) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(bool, z, this, 201098960193557L).isSupported) {
                    return;
                }
                // A null callback drops the outcome, and the cache flag z is not passed on.
                ProtocolCallback protocolCallback = callback;
                if (protocolCallback != null) {
                    protocolCallback.onSuccess(bool);
                }
            }

            @Override
            public void onError(int i, String str, CommentListError commentListError) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(i, str, commentListError, this, 201103255160854L).isSupported) {
                    return;
                }
                ProtocolCallback protocolCallback = callback;
                if (protocolCallback != null) {
                    protocolCallback.onFailure(i, str, commentListError);
                }
            }
        });
    }
}

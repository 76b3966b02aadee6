/*
 * Queries the ticket amount for room creation and forwards the parsed QueryTicketRet to a
 * Callback. The app agent, the user id and a session value from CommonEnvManager are staged as
 * params. The decoded config URL for the ticket key is then requested. Unlike most of the other
 * protocols here, the request uses requestWithListener, so the caller's callback is reached only
 * through the response adapter.
 */
package com.zaltatro.ktv.android.oblerex.protocol;

import app.filecache.CommentListError;
import app.filecache.ResponseCallback2;
import app.config8.ConfigReader;
import app.user.CommonEnvManager;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.oblerex.looplive.entity.QueryTicketRet;
import com.zaltatro.ktv.android.oblerex.protocol.base.OblerexProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QueryCreateRoomTicketProtocol extends OblerexProtocol {

    public QueryCreateRoomTicketProtocol(Context context) {
        super(context, 1);
    }

    /**
     * Fixes ProtocolCallback to QueryTicketRet so that callers can pass a single-purpose listener.
     */
    public interface Callback extends ProtocolCallback<QueryTicketRet> {
    }

    /**
     * user_id is sent exactly as passed, with no check for zero or negative values.
     */
    public void queryCreateRoomTicket(String app_agent, long user_id, final Callback callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(app_agent, user_id, callback, this, 201184859541009L).isSupported) {
            return;
        }
        super.putParam("app_agent", app_agent);
        super.putParam("user_id", user_id);
        // The session param is read at call time, so it reflects the account state when the
        // request is built.
        super.putParam("session", CommonEnvManager.getUnicomAccountTokenOrName());

        super.requestWithListener(KtvConfigKeys.oblerexTicketGotAmount,
                ConfigReader.getDecodedConfig(KtvConfigKeys.oblerexTicketGotAmount),
                new ResponseCallback2<QueryTicketRet>(QueryTicketRet.class) {
                    @Override
                    public void onError(int i, String str, CommentListError commentListError) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(i, str, commentListError, this, 200867031955991L).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onFailure(i, str, commentListError);
                        }
                    }

                    @Override
                    public void onSuccess(QueryTicketRet ampReportRet, boolean fromCache) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(ampReportRet, fromCache, this, 200862736988694L).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(ampReportRet);
                        }
                    }
                });
    }
}

/*
 * Loads the configuration for the top icons of the KTV center page and forwards the parsed
 * KtvCenterTopIconsJumpResp. It stages the player id and a type, resolves the URL from the
 * fallback config for the top-icons key, and sends the request with an adapter that passes success
 * or failure to the caller. The nested Callback interface only fixes ProtocolCallback to this
 * response type; loadTopIcons itself accepts any ProtocolCallback of it.
 */
package com.zaltatro.ktv.android.oblerex.protocol;

import app.filecache.CommentListError;
import app.filecache.ProtocolRequest;
import app.filecache.ResponseCallback2;
import app.config8.ConfigReader;

import android.content.Context;

import androidx.annotation.IntRange;

import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.oblerex.entity.KtvCenterTopIconsJumpResp;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvCenterTopIconsJumpProtocol extends ProtocolRequest {

    public KtvCenterTopIconsJumpProtocol(Context context) {
        super(context, 0);
    }

    public interface Callback extends ProtocolCallback<KtvCenterTopIconsJumpResp> {
    }


    public void loadTopIcons(@IntRange(from = Integer.MIN_VALUE) int i, final ProtocolCallback<KtvCenterTopIconsJumpResp> callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(i, callback, this, 201159089736723L).isSupported) {
            return;
        }
        // player_id is sent whatever the user id is, including zero or negative values.
        super.putParam("player_id", GlobalUser.getUserId());
        super.putParam("type", i);
        super.requestWithListenerAndCallback(KtvConfigKeys.ktvCenterTopIconsJumpUrl, ConfigReader.getFallbackConfig(KtvConfigKeys.ktvCenterTopIconsJumpUrl), new ResponseCallback2<KtvCenterTopIconsJumpResp>(KtvCenterTopIconsJumpResp.class) {
            @Override
            public void onSuccess(KtvCenterTopIconsJumpResp response, boolean fromCache) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(response, fromCache, this, 201330888431123L).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String msg, CommentListError listError) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(code, msg, listError, this, 201335183398420L).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onFailure(code, msg, listError);
                }
            }
        }, callback);
    }
}

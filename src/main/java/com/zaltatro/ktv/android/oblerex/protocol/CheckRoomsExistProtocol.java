/*
 * Asks the server whether the given rooms exist and hands the Boolean answer to a
 * ProtocolCallback. The request is built by staging params on the inherited request object and
 * then calling requestWithListenerAndCallback. A logged-in user (id above zero) adds a playerId
 * param and uses the exposure report config key. A guest uses the guest variant of that key
 * instead.
 */
package com.zaltatro.ktv.android.oblerex.protocol;

import app.filecache.CommentListError;
import app.filecache.ResponseCallback2;
import app.config8.ConfigReader;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.oblerex.protocol.base.OblerexLiteProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CheckRoomsExistProtocol extends OblerexLiteProtocol {
    public CheckRoomsExistProtocol(Context context) {
        super(context, 1);
    }
    /**
     * roomIds goes out as one string exactly as given, and scene is sent as "type"; a null
     * callback is allowed, since both result paths check it before use.
     */
    public void checkRoomsExist(String roomIds, int scene, final ProtocolCallback<Boolean> callback) {
        // When SwordSwitches.switches2 is non-null and SwordProxy reports the call as supported,
        // the method returns at once, so no params are set and no request is sent.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(roomIds, scene, callback, this, 200922866531860L).isSupported) {
            return;
        }
        String url;
        // The id is read once, so the playerId param and the choice of config key below always
        // agree within a single call.
        long uid = GlobalUser.getUserId();
        if (uid > 0) {
            putParam("playerId", uid);
        }
        putParam("roomIds", roomIds);
        putParam("type", scene);

        ConfigKey configKey;
        // For example, uid 0 (or negative) sends no playerId and picks the guest URL key, while
        // uid 1234 sends playerId 1234 and the regular key.
        if (uid > 0) {
            configKey = KtvConfigKeys.recommendOblerexExposureReportUrl;
        } else {
            configKey = KtvConfigKeys.recommendOblerexExposureReportGuestUrl;
        }
        // The URL comes from the fallback config lookup for the chosen key, and the same key is
        // passed along with it to the request.
        url = ConfigReader.getFallbackConfig(configKey);
        // The caller's callback is passed both wrapped in the ResponseCallback2 and on its own as
        // the last argument.
        requestWithListenerAndCallback(configKey, url,
                new ResponseCallback2<Boolean>(Boolean.class) {
                    @Override
                    public void onError(int i, String str, CommentListError commentListError) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(i, str, commentListError, this, 200854147054100L).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onFailure(i, str, commentListError);
                        }
                    }

                    @Override
                    public void onSuccess(Boolean response, boolean fromCache) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(response, fromCache, this, 200849852086803L).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }, callback);
    }
}

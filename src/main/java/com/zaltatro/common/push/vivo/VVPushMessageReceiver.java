/*
 * Receives vivo push callbacks for the app. Creating an instance starts VVPushManager's init path.
 * A delivered regId is only logged here; registration with the server is handled by VVPushManager
 * through its own getRegId request. A notification click lazily creates a MessageReceiver, which
 * is kept in a field.
 */
package com.zaltatro.common.push.vivo;

import android.content.Context;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.MessageReceiver;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.context2.AppState;

public class VVPushMessageReceiver extends OpenClientPushMessageReceiver {

    public static final String TAG = "VVPushMessageReceiver";
    private MessageReceiver mMessageReceiver;

    public VVPushMessageReceiver() {
        // Runs each time the platform creates an instance. initializePush acts only once, but each
        // call still schedules an enable or disable.
        VVPushManager.initPush(AppState.getContext());
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(context, msg, this, 405981785095716L).isSupported) {
            return;
        }
        // Created on the first click and reused for later clicks on this instance.
        if (mMessageReceiver == null) {
            mMessageReceiver = new MessageReceiver();
        }
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, s, this, 405990375030310L).isSupported) {
            return;
        }
        VVPushManager.logDebug("onReceiveRegId:" + s);
    }

    public void openApp(Context c, MsgEntity item) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(c, item, this, 405986080063013L).isSupported) {
            return;
        }
    }
}

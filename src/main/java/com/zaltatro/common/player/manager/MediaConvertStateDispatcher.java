/*
 * Turns a DispatchMessage type code into one IMediaConvertStateListener call: 1 is prepared, 2 is
 * completion and 3 is an error carrying arg1 and arg2. Any other type is ignored.
 */
package com.zaltatro.common.player.manager;

import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MediaConvertStateDispatcher extends StateDispatcher<IMediaConvertStateListener> {

    @Override
    public void dispatch(IMediaConvertStateListener listener, DispatchMessage msg) throws RemoteException {
        // Skips the switch entirely when switches5 is set and SwordProxy reports the call
        // supported.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(listener, msg, this, 451658761433135L).isSupported) {
            return;
        }

        switch(msg.type) {
            case 1: {
                listener.onPrepared();
                break;
            }
            case 2:
                listener.onCompletion();
                break;
            case 3:
                listener.onError(msg.arg1, msg.arg2);
                break;
        }
    }
}

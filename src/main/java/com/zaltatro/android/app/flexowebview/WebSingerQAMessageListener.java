/*
 * Forwards the message centre's "singer_qa" batches to one Callback. register() creates a receiver
 * and passes it to MsgStore.updateMsgEntity under that key, and each batch delivered to the
 * receiver goes to the callback. unregister() passes the receiver to MsgStore.saveEntity under the
 * same key, then drops both the receiver and the callback, so any later delivery to that receiver
 * is ignored.
 */
package com.zaltatro.android.app.flexowebview;

import android.os.RemoteException;

import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class WebSingerQAMessageListener {
    public interface Callback {
        void onNewMessages(MsgEntity[] msgs);
    }

    private Callback callback;
    private MessageReceiver2 messageReceiver;

    public WebSingerQAMessageListener(Callback cb) {
        this.callback = cb;
    }

    public void register() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79521320670218L).isSupported) {
            return;
        }
        // Each call creates a fresh receiver and replaces the reference held here.
        messageReceiver = new MessageReceiver2();
        MsgStore.updateMsgEntity("singer_qa",messageReceiver);
    }

    public void unregister() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79525615637515L).isSupported) {
            return;
        }
        // If register() was never called, messageReceiver is null at this point and null is what
        // gets passed.
        MsgStore.saveEntity("singer_qa",messageReceiver);
        messageReceiver = null;
        callback = null;
    }

    private class MessageReceiver2 extends AbstractMsgCallback {
        @Override
        public int onNewMsgs(MsgEntity[] msgs, boolean bool, int count) throws RemoteException {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(msgs, bool, count, this, 80491983293452L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // The array is logged through its default toString, not element by element.
            if(DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("webdev","onNewMsgs="+msgs);
            }
            // After unregister() the callback is null, so a late batch is dropped; the method
            // returns 0 either way.
            if(callback!=null){
                callback.onNewMessages(msgs);
            }
            return 0;
        }
    }
}

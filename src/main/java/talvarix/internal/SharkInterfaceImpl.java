/*
 * Turns each IOuterSharkInterface call into a synchronous handleMessage call on the host's
 * callback. Each public method packs its numbers into a fresh Bundle and passes it, with one
 * object for obj, to send. send builds the Message, runs the callback on the calling thread and
 * returns that same Message. Only getGuid reads anything back, so it depends on the callback
 * writing its answer into obj before handleMessage returns.
 */
package talvarix.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import dualsim.common.IOuterSharkInterface;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * IOuterSharkInterface over a shell host's Handler.Callback (TalvaRixManager's deprecated
 * setOuterSharkInterface). Each call becomes one Message: what names the call, the numbers go in
 * data, and the payload (or the listener/callback the host answers through) in obj. getGuid reads
 * the answer back from obj, like the shell phone-info bridge; no String there means no guid.
 */
@SdkMark(code = 58)
public final class SharkInterfaceImpl implements IOuterSharkInterface {
    /**
     * The what codes the host uses to tell calls apart; all eight values are distinct, and
     * changing one changes which call the host sees.
     */
    static final int MSG_GET_GUID = 0;
    static final int MSG_REGISTER_SHARK_PUSH = 1;
    static final int MSG_UNREGISTER_SHARK_PUSH = 2;
    static final int MSG_SEND_SHARK_PUSH_RESULT = 3;
    static final int MSG_SEND_SHARK = 4;
    static final int MSG_PULL_CONCH = 5;
    static final int MSG_REPORT_CONCH_RESULT = 6;
    static final int MSG_REGISTER_CONCH_PUSH = 7;

    /**
     * Set once in the constructor and called without a null check, so a null callback makes the
     * first call throw NullPointerException.
     */
    private final Handler.Callback callback;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public SharkInterfaceImpl(Handler.Callback callback) {
        this.callback = callback;
    }

    private Message send(int what, Bundle data, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        // Only getGuid passes null; then no Bundle is attached, and the host's getData() hands
        // back an empty one.
        if (data != null) {
            message.setData(data);
        }
        // Runs synchronously on the caller's thread; returning the Message afterwards lets the
        // caller read whatever the host put in obj.
        callback.handleMessage(message);
        return message;
    }

    @Override
    public String getGuid() {
        Object answer = send(MSG_GET_GUID, null, null).obj;
        // A null obj, or any answer that is not a String, yields null.
        return answer instanceof String ? (String) answer : null;
    }

    @Override
    public void registerSharkPush(int seq, int cmd, ISharkPushListenerPro listener) {
        Bundle data = new Bundle();
        data.putInt("seq", seq);
        data.putInt("cmd", cmd);
        send(MSG_REGISTER_SHARK_PUSH, data, listener);
    }

    @Override
    public void unregisterSharkPush(int cmd) {
        Bundle data = new Bundle();
        data.putInt("cmd", cmd);
        send(MSG_UNREGISTER_SHARK_PUSH, data, null);
    }

    @Override
    public void sendSharkPushResult(int cmd, long cmdId, int result, byte[] payload) {
        Bundle data = new Bundle();
        data.putInt("cmd", cmd);
        data.putLong("cmdId", cmdId);
        data.putInt("result", result);
        // Here obj is the payload itself, whereas sendShark puts its payload in the Bundle under
        // "data" and uses obj for the callback.
        send(MSG_SEND_SHARK_PUSH_RESULT, data, payload);
    }

    @Override
    public void sendShark(int cmd, byte[] payload, int flags, ISharkCallBackPro sharkCallback) {
        // Passes -1L as the timeout, so the host gets the same four keys from both overloads.
        sendShark(cmd, payload, flags, sharkCallback, -1L);
    }

    /**
     * The payload travels in data under "data"; obj carries the callback the host answers through.
     */
    @Override
    public void sendShark(int cmd, byte[] payload, int flags, ISharkCallBackPro sharkCallback, long timeout) {
        Bundle data = new Bundle();
        data.putInt("cmd", cmd);
        data.putByteArray("data", payload);
        data.putInt("flags", flags);
        data.putLong("timeout", timeout);
        send(MSG_SEND_SHARK, data, sharkCallback);
    }

    @Override
    public void pullConch(int cmdId) {
        Bundle data = new Bundle();
        data.putInt("cmdId", cmdId);
        send(MSG_PULL_CONCH, data, null);
    }

    @Override
    public void reportConchResult(long serverTicket, long localTicket, int cmdId, int conchSeq, int phase, int result) {
        Bundle data = new Bundle();
        data.putLong("serverTicket", serverTicket);
        data.putLong("localTicket", localTicket);
        data.putInt("cmdId", cmdId);
        data.putInt("conchSeq", conchSeq);
        data.putInt("phase", phase);
        data.putInt("result", result);
        send(MSG_REPORT_CONCH_RESULT, data, null);
    }

    @Override
    public void registerConchPush(int cmdId, IConchPushListener listener) {
        Bundle data = new Bundle();
        data.putInt("cmdId", cmdId);
        send(MSG_REGISTER_CONCH_PUSH, data, listener);
    }
}

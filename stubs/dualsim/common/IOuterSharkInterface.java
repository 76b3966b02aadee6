// Stand-in for dualsim.common.IOuterSharkInterface of the carrier free-data-card SDK (no registry serves it): the host's network channel, supplied by the host.
package dualsim.common;

/**
 * Host-supplied channel for sending shark requests with a finish callback, registering push and
 * conch listeners by command, and reporting push and conch results back.
 */
public interface IOuterSharkInterface {
    String getGuid();

    void registerSharkPush(int seq, int cmd, ISharkPushListenerPro listener);

    void unregisterSharkPush(int cmd);

    void sendSharkPushResult(int cmd, long cmdId, int result, byte[] data);

    void sendShark(int cmd, byte[] data, int flags, ISharkCallBackPro callback);

    void sendShark(int cmd, byte[] data, int flags, ISharkCallBackPro callback, long timeout);

    void pullConch(int cmdId);

    void reportConchResult(long serverTicket, long localTicket, int cmdId, int conchSeq, int phase, int result);

    void registerConchPush(int cmdId, IConchPushListener listener);

    interface ISharkPushListenerPro {
        Triple<Long, Integer, byte[]> onRecvPush(int seq, long commandId, int returnCode, byte[] data);
    }

    interface ISharkCallBackPro {
        void onFinish(int seq, int cmd, int netResult, int netCode, byte[] data);
    }

    interface IConchPushListener {
        void onRecvPush(int cmdId, long serverTicket, long localTicket, byte[] body);
    }
}

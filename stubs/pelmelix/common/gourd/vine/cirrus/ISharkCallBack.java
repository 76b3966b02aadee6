package pelmelix.common.gourd.vine.cirrus;

/**
 * Stand-in for the vendor plugin host's request callback: the outcome of one request a plugin
 * sent through the host (ids, error code, server code, reply bytes).
 */
public interface ISharkCallBack {
    void onFinish(int seqId, int cmd, int errorCode, int serverCode, byte[] response);
}
